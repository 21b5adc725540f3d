package com.videogo.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paths of captured pictures and recordings: root/yyyyMMdd/serial[_camera][_fec]_HHmmssSSS, with the
 * thumbnail in the thumbnails folder beside it. Callers add the extension.
 */
public class GenerateFilePath {

    /** Path part of the files saved from a device's own storage. */
    public static final String DEVICE_PATH = "/device/";
    /** Mark in the name of a file saved from a fisheye (corrected) view. */
    public static final String FEC_MARK = "_fec";
    private static final String THUMBNAILS = "thumbnails";
    private static final int THUMBNAIL_WIDTH = 320;

    /** A new base path under root, its folder made; null when root is empty or the folder cannot be made. */
    public static String generateFilePath(String root, String cameraId, String serial, boolean fec) {
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        File dir = new File(root, day);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        StringBuilder name = new StringBuilder(serial == null ? "" : serial);
        if (!TextUtils.isEmpty(cameraId)) {
            name.append('_').append(cameraId);
        }
        if (fec) {
            name.append(FEC_MARK);
        }
        name.append('_').append(new SimpleDateFormat("HHmmssSSS", Locale.US).format(now));
        return new File(dir, name.toString()).getPath();
    }

    public static String generatePictureFilePath(String root, String cameraId, String serial) {
        return generateFilePath(root, cameraId, serial, false);
    }

    /** The thumbnail base path of a base path, its folder made; null when it cannot be made. */
    public static String generateThumbnailPath(String basePath) {
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        File base = new File(basePath);
        File dir = new File(base.getParentFile(), THUMBNAILS);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, base.getName()).getPath();
    }

    /** Saves bitmap at fileName and a small copy at thumbnailFileName. */
    public static boolean saveCapturePicture(Bitmap bitmap, String fileName, String thumbnailFileName) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return false;
        }
        if (!BitmapUtils.saveJpeg(bitmap, fileName)) {
            return false;
        }
        int height = bitmap.getHeight() * THUMBNAIL_WIDTH / bitmap.getWidth();
        return BitmapUtils.saveJpeg(bitmap, THUMBNAIL_WIDTH, Math.max(1, height), thumbnailFileName, null, 80);
    }
}
