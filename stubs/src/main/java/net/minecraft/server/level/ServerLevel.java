// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(int minY, int height, int seaLevel) { super(false, minY, height, seaLevel); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    protected LevelChunk loadedChunk(int chunkX, int chunkZ) { return chunkSource.getChunkNow(chunkX, chunkZ); }
    public void tick() { NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this)); }
}
