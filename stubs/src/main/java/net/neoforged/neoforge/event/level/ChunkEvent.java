// Stand-in for NeoForge's ChunkEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.chunk.*;

public interface ChunkEvent {
    class Load extends net.neoforged.bus.api.Event {
        private final ChunkAccess chunk;

        /**
         * Takes only the chunk and offers no new-chunk flag, unlike NeoForge's Load, which also
         * has isNewChunk.
         */
        public Load(ChunkAccess chunk) { this.chunk = chunk; }
        public ChunkAccess getChunk() { return chunk; }
    }
}
