// Stand-in for NeoForge's DeferredRegister.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.neoforged.bus.api.*;

public record DeferredRegister<R>(List<DeferredHolder<R, ?>> entries) {
    /**
     * The key and namespace are ignored in this stub.
     */
    public static <R> DeferredRegister<R> create(ResourceKey<? extends Registry<R>> key, String namespace) {
        return new DeferredRegister<>(new ArrayList<>());
    }

    public <I extends R> DeferredHolder<R, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<R, I> holder = new DeferredHolder<>(factory);
        entries.add(holder);
        return holder;
    }

    /**
     * Binds every entry on each RegisterEvent without checking its registry, unlike NeoForge.
     */
    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, event -> entries.forEach(DeferredHolder::bind)); }
}
