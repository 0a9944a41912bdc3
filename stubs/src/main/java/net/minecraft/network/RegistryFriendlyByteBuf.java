// Stand-in for Minecraft's RegistryFriendlyByteBuf: reads and writes through to a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.*;

@SuppressWarnings("deprecation")
public class RegistryFriendlyByteBuf extends DuplicatedByteBuf {
    /**
     * Unlike Minecraft's, this takes no RegistryAccess.
     */
    public RegistryFriendlyByteBuf(ByteBuf buf) { super(buf); }
}
