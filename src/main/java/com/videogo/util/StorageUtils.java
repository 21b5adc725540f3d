package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/** The phone's external storage: whether it can be written and how much room is left. */
public class StorageUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSDCardUsable() {
        File dir = Environment.getExternalStorageDirectory();
        return isExternalStorageAvailable() && dir != null && dir.canWrite();
    }

    /** Free bytes on the external storage, 0 when it is not mounted. */
    public static long getSDCardFreeSize() {
        if (!isExternalStorageAvailable()) {
            return 0;
        }
        return freeBytes(Environment.getExternalStorageDirectory());
    }

    public static long getFreeSpace() {
        return getSDCardFreeSize();
    }

    public static long getAvailableSpace() {
        return getSDCardFreeSize();
    }

    static long freeBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
