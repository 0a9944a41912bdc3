// Stand-in for DataFixerUpper's MapCodec: one named field of a saved map.
package com.mojang.serialization;

import java.util.*;

public record MapCodec<A>(String name, Codec<A> codec) {
    /**
     * Encodes to a plain one-entry map here, not through DynamicOps as in DataFixerUpper.
     */
    public Map<String, Object> encode(A value) { return Map.of(name, codec.encode().apply(value)); }
}
