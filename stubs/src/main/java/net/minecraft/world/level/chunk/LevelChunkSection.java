// Stand-in for Minecraft's LevelChunkSection: its palette keeps every state ever set.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private final Set<BlockState> palette = new HashSet<>();

    public LevelChunkSection() { Arrays.fill(states, Blocks.AIR.defaultBlockState()); palette.add(states[0]); }
    public BlockState getBlockState(int x, int y, int z) { return states[x | z << 4 | y << 8]; }
    public void setBlockState(int x, int y, int z, BlockState state) { states[x | z << 4 | y << 8] = state; palette.add(state); }
    public boolean maybeHas(Predicate<BlockState> predicate) { return palette.stream().anyMatch(predicate); }
}
