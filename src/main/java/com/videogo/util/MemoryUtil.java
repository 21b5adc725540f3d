package com.videogo.util;

/** Memory of the app and room on the external storage. */
public class MemoryUtil {

    /** Bytes of heap the app uses. */
    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    public static long getAvailableSdCardSize() {
        return StorageUtils.getSDCardFreeSize();
    }
}
