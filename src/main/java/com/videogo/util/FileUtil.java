package com.videogo.util;

import android.text.TextUtils;

import java.io.File;

/** Checks and removal of files the players write. */
public class FileUtil {

    /** A recording shorter than this holds no usable video. */
    private static final long MIN_RECORD_SIZE = 1024;

    /** The file at path is missing or too small to hold a recording. */
    public static boolean isRecordFileUnusable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.length() < MIN_RECORD_SIZE;
    }

    /** Deletes the file at path; true when it is gone. */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
