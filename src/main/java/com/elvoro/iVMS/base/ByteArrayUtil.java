package com.elvoro.iVMS.base;

import java.util.Arrays;

/**
 * Helpers for the fixed-size byte arrays that native SDK structures fill.
 */
public class ByteArrayUtil {

    private ByteArrayUtil() {
    }

    /**
     * The bytes before the first 0 (the C string end); null stays null.
     */
    public static byte[] trim(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return Arrays.copyOf(bytes, length);
    }
}
