// Stand-in for Minecraft's Biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.*;

public record Biome(ClimateSettings getModifiedClimateSettings) {
    public boolean hasPrecipitation() { return getModifiedClimateSettings.hasPrecipitation(); }

    // Above sea level the air cools by 0.05 every 40 blocks; it snows below 0.15.
    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
        // No temperature noise or 17-block offset here, unlike Minecraft.
        return getModifiedClimateSettings.temperature() - Math.max(0, pos.getY() - seaLevel) * 0.05F / 40F < 0.15F;
    }

    public record ClimateSettings(boolean hasPrecipitation, float temperature, float downfall) {}
}
