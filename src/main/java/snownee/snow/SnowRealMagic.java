/*
 * Mod entry point: it sets up SnowAccumulation and registers its types on the mod bus. After each
 * server level tick it flushes that level's pending snow edits, and when a full chunk loads it
 * seeds that chunk's initial snow.
 */
package snownee.snow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SnowRealMagic.MODID)
public class SnowRealMagic {
    public static final String MODID = "snowrealmagic";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public SnowRealMagic(IEventBus modEventBus) {
        SnowAccumulation.init();
        SnowAccumulation.register(modEventBus);
        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, event -> {
            // Client levels are skipped, because only ServerLevel carries the pending map.
            if (event.getLevel() instanceof ServerLevel level) {
                SnowAccumulation.flushPending(level);
            }
        });
        NeoForge.EVENT_BUS.addListener(ChunkEvent.Load.class, event -> {
            // getChunk is typed as ChunkAccess, so chunks that are not LevelChunk are passed over.
            if (event.getChunk() instanceof LevelChunk chunk) {
                SnowAccumulation.initializeChunk(chunk);
            }
        });
    }
}
