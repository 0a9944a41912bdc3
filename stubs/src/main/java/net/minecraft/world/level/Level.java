// Stand-in for Minecraft's Level: the sea is at y 0; only a server level has chunks here.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.levelgen.*;

public class Level {
    private final boolean clientSide;

    public Level(boolean clientSide) { this.clientSide = clientSide; }
    public boolean isClientSide() { return clientSide; }
    public int getSeaLevel() { return 0; }
    /**
     * With no chunk, getBlockState, getHeightmapPos and getBiome throw NullPointerException here;
     * Minecraft's Level does not.
     */
    protected LevelChunk loadedChunk(int chunkX, int chunkZ) { return null; }
    private LevelChunk chunkAt(BlockPos pos) { return loadedChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public BlockState getBlockState(BlockPos pos) { return chunkAt(pos).getBlockState(pos); }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), chunkAt(pos).getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return chunkAt(pos).getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ()));
    }
}
