// Stand-in for Minecraft's RegistryFriendlyByteBuf: a byte buffer read in the order it was written.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] bytes = new byte[0];
    private int readIndex;

    public void writeBoolean(boolean value) {
        written.write(value ? 1 : 0);
    }

    /** Seven bits a byte, low bits first, the top bit set on every byte but the last. */
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            written.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write(value);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public int readableBytes() {
        return written.size() - readIndex;
    }

    private byte readByte() {
        if (bytes.length != written.size()) {
            bytes = written.toByteArray();
        }
        if (readIndex >= bytes.length) {
            throw new IndexOutOfBoundsException("No bytes left to read");
        }
        return bytes[readIndex++];
    }
}
