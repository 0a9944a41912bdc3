/*
 * Asks the biome whether it is cold enough to snow at a position, with the level's sea level as
 * the height reference.
 */
package snownee.snow.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class CommonProxy {
    public static boolean coldEnoughToSnow(Level level, BlockPos pos, Holder<Biome> biome) {
        return biome.value().coldEnoughToSnow(pos, level.getSeaLevel());
    }
}
