// Stand-in for Minecraft's RegistryFriendlyByteBuf: wraps a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public record RegistryFriendlyByteBuf(ByteBuf buf) {
    public void writeInt(int value) { buf.writeInt(value); }
    public int readInt() { return buf.readInt(); }
    public void writeLong(long value) { buf.writeLong(value); }
    public long readLong() { return buf.readLong(); }
    public void writeByte(int value) { buf.writeByte(value); }
    public byte readByte() { return buf.readByte(); }
}
