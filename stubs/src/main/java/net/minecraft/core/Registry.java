// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public class Registry<T> implements Iterable<T> {
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    public <V extends T> V register(Identifier id, V value) { keys.put(value, id); return value; }
    public Identifier getKey(T value) { return keys.get(value); }
    public Iterator<T> iterator() { return keys.keySet().iterator(); }
}
