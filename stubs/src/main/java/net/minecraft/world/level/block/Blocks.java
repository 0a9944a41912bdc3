// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.*;
import net.minecraft.resources.*;

public final class Blocks {
    public static final Block AIR = register("air", false), STONE = register("stone", false);
    public static final Block OAK_LEAVES = register("oak_leaves", true), BIRCH_LEAVES = register("birch_leaves", true);

    private static Block register(String path, boolean leaves) {
        return BuiltInRegistries.BLOCK.register(new Identifier("minecraft", path), new Block(leaves));
    }
}
