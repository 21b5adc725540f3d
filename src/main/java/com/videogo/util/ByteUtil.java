package com.videogo.util;

/** Numbers in byte arrays. */
public class ByteUtil {

    /** The little-endian 16-bit value at offset. */
    public static short toShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xff) | (data[offset + 1] << 8));
    }
}
