// Stand-in for NeoForge's LevelTickEvent.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.level.*;

public interface LevelTickEvent {
    class Post extends net.neoforged.bus.api.Event {
        private final Level level;

        /**
         * Carries no has-time supplier, unlike NeoForge's event.
         */
        public Post(Level level) { this.level = level; }
        public Level getLevel() { return level; }
    }
}
