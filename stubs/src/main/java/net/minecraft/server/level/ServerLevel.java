// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.tick.*;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel() { super(false); }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    protected LevelChunk loadedChunk(int chunkX, int chunkZ) { return chunkSource.getChunkNow(chunkX, chunkZ); }
    /**
     * Posts only LevelTickEvent.Post; the game also posts Pre and ticks the world.
     */
    public void tick() { NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this)); }
}
