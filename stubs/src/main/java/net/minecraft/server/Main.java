// Stand-in for Minecraft's server start: loads the mod, then builds, loads and ticks a small level.
package net.minecraft.server;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.chunk.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.attachment.*;
import net.neoforged.neoforge.registries.*;

public final class Main {
    // Usage: Main <mod class> [temperature] [downfall]; both apply to the first chunk's biome.
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        loadMod(args[0]);
        ServerLevel level = new ServerLevel();
        List<LevelChunk> chunks = List.of(chunk(level, 0, 0, new Biome.ClimateSettings(true,
                args.length > 1 ? Float.parseFloat(args[1]) : -0.5F, args.length > 2 ? Float.parseFloat(args[2]) : 0.8F)),
            chunk(level, 1, 0, new Biome.ClimateSettings(true, 0.8F, 0.4F)));
        chunks.forEach(level.getChunkSource()::load);
        level.tick();
        for (LevelChunk chunk : chunks) {
            System.out.print("chunk " + chunk.getPos() + ":");
            chunk.attachments().forEach((type, data) -> System.out.print(" " + ((AttachmentType<Object>) type).serializer().encode(data)));
            System.out.println();
        }
    }

    public static void loadMod(String className) throws Exception {
        Class<?> modClass = Class.forName(className);
        System.out.println("Loading mod " + modClass.getAnnotation(Mod.class).value());
        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor taking just an IEventBus is found here, while NeoForge also accepts
        // mod constructors that take a ModContainer or Dist.
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        // One RegisterEvent is posted here, whereas NeoForge posts one per registry.
        modBus.post(new RegisterEvent());
    }

    // A stone floor at y 0, and oak leaves at y 3 over the chunk's first 2x2 columns.
    public static LevelChunk chunk(Level level, int chunkX, int chunkZ, Biome.ClimateSettings climate) {
        LevelChunk chunk = new LevelChunk(level, new ChunkPos(chunkX, chunkZ));
        chunk.setBiome(Holder.direct(new Biome(climate)));
        for (int i = 0; i < 256; i++) {
            int x = chunkX * 16 + (i & 15), z = chunkZ * 16 + (i >> 4);
            chunk.setBlockState(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
            if (i < 32 && (i & 15) < 2) {
                chunk.setBlockState(new BlockPos(x, 3, z), Blocks.OAK_LEAVES.defaultBlockState());
            }
        }
        return chunk;
    }
}
