// Stand-in for Minecraft's ServerChunkCache: holds the loaded chunks.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.level.*;

public class ServerChunkCache {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    public LevelChunk getChunkNow(int chunkX, int chunkZ) { return chunks.get(new ChunkPos(chunkX, chunkZ).pack()); }

    public LevelChunk load(LevelChunk chunk) {
        chunks.put(chunk.getPos().pack(), chunk);
        NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk));
        return chunk;
    }
}
