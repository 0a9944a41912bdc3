/*
 * Adds a map of pending snow edits, keyed by long, to every ServerLevel. SnowAccumulation reaches
 * the map by casting the level to PendingHolder. Values in the map may be null.
 */
package snownee.snow.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.server.level.ServerLevel;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import snownee.snow.SnowAccumulation;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin implements SnowAccumulation.PendingHolder {
    @Unique
    private final Long2ObjectOpenHashMap<SnowAccumulation.@Nullable Pending> srm$pendingSnow = new Long2ObjectOpenHashMap<>();

    @Override
    public Long2ObjectMap<SnowAccumulation.@Nullable Pending> srm$pendingSnow() {
        return srm$pendingSnow;
    }
}
