// Stand-in for NeoForge's AttachmentType.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;
import java.util.function.Supplier;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record AttachmentType<T>(Supplier<T> defaultValue, MapCodec<T> serializer, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(defaultValue, null, null); }

    public record Builder<T>(Supplier<T> defaultValue, MapCodec<T> serializer, StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) {
        public Builder<T> serialize(MapCodec<T> codec) { return new Builder<>(defaultValue, codec, streamCodec); }
        public Builder<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) { return new Builder<>(defaultValue, serializer, codec); }
        public AttachmentType<T> build() { return new AttachmentType<>(defaultValue, serializer, streamCodec); }
    }
}
