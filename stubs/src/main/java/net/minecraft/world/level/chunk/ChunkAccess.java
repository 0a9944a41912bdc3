// Stand-in for Minecraft's ChunkAccess: four sections of block states from y -16, one biome, data attachments.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.levelgen.*;
import net.neoforged.neoforge.attachment.*;

public class ChunkAccess implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final ChunkPos pos;
    private final int minY = -16;
    private final LevelChunkSection[] sections = new LevelChunkSection[4];
    private Holder<Biome> biome;
    private boolean unsaved;

    public ChunkAccess(ChunkPos pos) {
        this.pos = pos;
        Arrays.setAll(sections, i -> new LevelChunkSection());
    }

    public Map<AttachmentType<?>, Object> attachments() { return attachments; }
    public ChunkPos getPos() { return pos; }
    public int getMinY() { return minY; }
    public int getMaxY() { return minY + sections.length * 16 - 1; }
    public int getSectionsCount() { return sections.length; }
    public LevelChunkSection getSection(int index) { return sections[index]; }
    public int getSectionYFromSectionIndex(int index) { return (minY >> 4) + index; }
    public void setBiome(Holder<Biome> biome) { this.biome = biome; }
    /**
     * The coordinates are ignored and one biome covers the whole chunk, unlike Minecraft's
     * per-quart biomes.
     */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) { return biome; }
    public void markUnsaved() { unsaved = true; }
    public boolean isUnsaved() { return unsaved; }

    public BlockState getBlockState(BlockPos pos) {
        int index = (pos.getY() - minY) >> 4;
        return index < 0 || index >= sections.length ? Blocks.AIR.defaultBlockState()
            : sections[index].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        sections[(pos.getY() - minY) >> 4].setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
    }

    // The height above the column's top block that is neither air nor leaves.
    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = getMaxY(); y >= minY; y--) {
            Block block = getBlockState(new BlockPos(x, y, z)).getBlock();
            if (block != Blocks.AIR && !block.isLeaves()) {
                return y + 1;
            }
        }
        return minY;
    }
}
