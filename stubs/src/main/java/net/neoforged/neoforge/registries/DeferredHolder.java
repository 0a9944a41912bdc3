// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final String id;
    private final Supplier<? extends T> factory;
    private T value;

    DeferredHolder(String id, Supplier<? extends T> factory) { this.id = id; this.factory = factory; }
    void bind() { value = factory.get(); }
    public T get() { return Objects.requireNonNull(value, () -> "Registry object not present: " + id); }
}
