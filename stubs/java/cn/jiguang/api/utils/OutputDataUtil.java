package cn.jiguang.api.utils;

import java.util.Arrays;

/**
 * Stand-in for the JCore SDK's packet writer: writes big-endian unsigned values into a growing
 * byte array.
 */
public class OutputDataUtil {

    private byte[] buf;
    private int pos;

    public OutputDataUtil(int capacity) {
        buf = new byte[Math.max(capacity, 16)];
    }

    private void ensure(int more) {
        if (pos + more > buf.length) {
            buf = Arrays.copyOf(buf, Math.max(buf.length * 2, pos + more));
        }
    }

    private void writeBytes(long value, int count) {
        ensure(count);
        for (int i = count - 1; i >= 0; i--) {
            buf[pos++] = (byte) (value >>> (8 * i));
        }
    }

    public void writeU8(int value) {
        writeBytes(value, 1);
    }

    public void writeU16(int value) {
        writeBytes(value, 2);
    }

    public void writeU32(long value) {
        writeBytes(value, 4);
    }

    public void writeU64(long value) {
        writeBytes(value, 8);
    }

    /** Writes a 16-bit length, then the bytes. */
    public void writeByteArrayincludeLength(byte[] data) {
        writeU16(data.length);
        ensure(data.length);
        System.arraycopy(data, 0, buf, pos, data.length);
        pos += data.length;
    }

    /** Overwrites two bytes at offset with value, leaving the write position alone. */
    public void writeU16At(int value, int offset) {
        buf[offset] = (byte) (value >>> 8);
        buf[offset + 1] = (byte) value;
    }

    public int current() {
        return pos;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buf, pos);
    }
}
