// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.*;
import net.minecraft.world.level.block.*;

public final class BuiltInRegistries {
    /**
     * A plain registry here, so getKey gives null for unregistered blocks; Minecraft's block
     * registry defaults to air.
     */
    public static final Registry<Block> BLOCK = new Registry<>();
}
