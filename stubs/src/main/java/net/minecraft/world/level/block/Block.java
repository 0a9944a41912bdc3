// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;

public class Block {
    private final boolean leaves;
    private final BlockState defaultState = new BlockState(this);

    public Block(boolean leaves) { this.leaves = leaves; }
    public boolean isLeaves() { return leaves; }
    public BlockState defaultBlockState() { return defaultState; }
}
