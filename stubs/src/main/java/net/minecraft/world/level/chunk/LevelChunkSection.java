// Stand-in for Minecraft's LevelChunkSection.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];

    public LevelChunkSection() { Arrays.fill(states, Blocks.AIR.defaultBlockState()); }
    public BlockState getBlockState(int x, int y, int z) { return states[x | z << 4 | y << 8]; }
    public void setBlockState(int x, int y, int z, BlockState state) { states[x | z << 4 | y << 8] = state; }
    /**
     * Exact here, unlike Minecraft's palette check, which can report absent states.
     */
    public boolean maybeHas(Predicate<BlockState> predicate) { return Arrays.stream(states).anyMatch(predicate); }
}
