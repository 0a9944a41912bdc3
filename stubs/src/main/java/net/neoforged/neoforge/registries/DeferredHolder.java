// Stand-in for NeoForge's DeferredHolder.
package net.neoforged.neoforge.registries;

import java.util.*;
import java.util.function.*;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Supplier<? extends T> factory;
    private T value;

    DeferredHolder(Supplier<? extends T> factory) { this.factory = factory; }
    /**
     * NeoForge binds by registry key; this runs the factory.
     */
    void bind() { value = factory.get(); }
    public T get() { return Objects.requireNonNull(value, "Registry object not present yet"); }
}
