/*
 * Holds snow levels in a map from packed block positions to bytes, with two ways to convert it.
 * CODEC saves each key as its decimal string and reads it back with Long.valueOf. STREAM_CODEC
 * writes an entry count, then one long and one byte per entry, and reads them back in that order.
 */
package snownee.snow;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteMaps;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record SnowAccumulationData(Long2ByteMap states) {
    /**
     * This map is shared and immutable, so putting into it throws; editable data needs a map made
     * through wrap.
     */
    public static final SnowAccumulationData EMPTY = new SnowAccumulationData(Long2ByteMaps.EMPTY_MAP);
    public static final Codec<SnowAccumulationData> CODEC = Codec.unboundedMap(Codec.STRING.xmap(Long::valueOf, String::valueOf), Codec.BYTE)
        .xmap(states -> wrap(new Long2ByteOpenHashMap(states)), SnowAccumulationData::states);
    public static final StreamCodec<RegistryFriendlyByteBuf, SnowAccumulationData> STREAM_CODEC = StreamCodec.of((buf, data) -> {
        buf.writeInt(data.states().size());
        data.states().forEach((pos, state) -> {
            buf.writeLong(pos);
            buf.writeByte(state);
        });
    }, buf -> {
        Long2ByteOpenHashMap states = new Long2ByteOpenHashMap();
        // A count of zero or less gives an empty map. A position that appears twice keeps its last
        // byte.
        for (int i = buf.readInt(); i > 0; i--) {
            states.put(buf.readLong(), buf.readByte());
        }
        return wrap(states);
    });

    public static SnowAccumulationData wrap(Long2ByteOpenHashMap states) {
        return new SnowAccumulationData(states);
    }
}
