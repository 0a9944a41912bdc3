// Stand-in for NeoForge's DeferredRegister.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<R> {
    private final String namespace;
    private final List<DeferredHolder<R, ?>> entries = new ArrayList<>();

    private DeferredRegister(String namespace) { this.namespace = namespace; }

    public static <R> DeferredRegister<R> create(ResourceKey<? extends Registry<R>> key, String namespace) {
        return new DeferredRegister<>(namespace);
    }

    public <I extends R> DeferredHolder<R, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<R, I> holder = new DeferredHolder<>(namespace + ":" + name, factory);
        entries.add(holder);
        return holder;
    }

    public void register(IEventBus bus) { bus.addListener(RegisterEvent.class, event -> entries.forEach(DeferredHolder::bind)); }
}
