// Stand-in for NeoForge's AttachmentType, which is its own builder here.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;

public record AttachmentType<T>(Supplier<T> defaultValue, MapCodec<T> serializer, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
    public static <T> AttachmentType<T> builder(Supplier<T> defaultValue) { return new AttachmentType<>(defaultValue, null, null); }
    public AttachmentType<T> serialize(MapCodec<T> codec) { return new AttachmentType<>(defaultValue, codec, streamCodec); }
    public AttachmentType<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) { return new AttachmentType<>(defaultValue, serializer, codec); }
    public AttachmentType<T> build() { return this; }
}
