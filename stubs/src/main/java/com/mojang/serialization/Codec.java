// Stand-in for DataFixerUpper's Codec: the saved form is plain Java values.
package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

/**
 * Encoding and decoding here never report errors, and a bad value throws, unlike DataFixerUpper,
 * whose codecs return a DataResult.
 */
public record Codec<A>(Function<A, Object> encode, Function<Object, A> decode) {
    public static final Codec<String> STRING = new Codec<>(value -> value, String.class::cast);
    public static final Codec<Byte> BYTE = new Codec<>(value -> value, Byte.class::cast);

    public <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return new Codec<>(value -> encode.apply(from.apply(value)), saved -> to.apply(decode.apply(saved)));
    }

    public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>(map -> convert(map, keys.encode, values.encode), saved -> convert((Map<?, ?>) saved, keys.decode, values.decode));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Map convert(Map<?, ?> map, Function keys, Function values) {
        Map result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(keys.apply(key), values.apply(value)));
        return result;
    }

    public MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }
}
