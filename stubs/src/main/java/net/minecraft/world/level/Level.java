// Stand-in for Minecraft's Level: a client level has no chunks of its own here.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public class Level {
    private final boolean clientSide;
    private final int minY, height, seaLevel;

    public Level(boolean clientSide, int minY, int height, int seaLevel) {
        this.clientSide = clientSide;
        this.minY = minY;
        this.height = height;
        this.seaLevel = seaLevel;
    }

    public boolean isClientSide() { return clientSide; }
    public int getMinY() { return minY; }
    public int getHeight() { return height; }
    public int getSeaLevel() { return seaLevel; }
    protected LevelChunk loadedChunk(int chunkX, int chunkZ) { return null; }
    private LevelChunk chunkAt(BlockPos pos) { return loadedChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), chunkAt(pos).getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return chunkAt(pos).getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ()));
    }
}
