// Stand-in for the game's packet buffer: bytes written, then read back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    /**
     * A fixed 64 KiB buffer, so writing past it throws, where the game's Netty buffer grows.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);
    private int reader;

    public void writeByte(int value) { bytes.put((byte) value); }
    public void writeBoolean(boolean value) { writeByte(value ? 1 : 0); }
    public void writeDouble(double value) { bytes.putDouble(value); }
    public void writeVarInt(int value) { while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; } writeByte(value); }
    public byte readByte() { return bytes.get(reader++); }
    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public boolean readBoolean() { return readByte() != 0; }
    public double readDouble() { double value = bytes.getDouble(reader); reader += 8; return value; }
    public int readVarInt() { int value = 0; byte b; for (int shift = 0; ; shift += 7) { b = readByte(); value |= (b & 0x7F) << shift; if (b >= 0) return value; } }
}
