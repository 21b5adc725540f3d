package com.videogo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Decoding pictures at a size that fits, and saving them as JPEG. */
public class BitmapUtils {

    /**
     * The sample size that keeps the decoded picture within maxNumOfPixels pixels (and its shorter side
     * at least minSideLength, -1 for no limit), rounded up to a power of two up to 8.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upper = minSideLength == -1 ? 128
                : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initial = upper < lower ? lower : (maxNumOfPixels == -1 && minSideLength == -1 ? 1
                : (minSideLength == -1 ? lower : upper));
        if (initial <= 8) {
            int size = 1;
            while (size < initial) {
                size <<= 1;
            }
            return size;
        }
        return (initial + 7) / 8 * 8;
    }

    /** The picture in file decoded no larger than about width x height. */
    public static Bitmap decodeSampledBitmap(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /** Saves bitmap as a JPEG at path; false when there is no bitmap or it cannot be written. */
    public static boolean saveJpeg(Bitmap bitmap, String path) {
        return save(bitmap, path, 90);
    }

    /** Saves bitmap scaled to width x height as a JPEG of quality at path. */
    public static boolean saveJpeg(Bitmap bitmap, int width, int height, String path, Resources resources, int quality) {
        if (bitmap == null) {
            return false;
        }
        Bitmap scaled = bitmap.getWidth() == width && bitmap.getHeight() == height
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        return save(scaled, path, quality);
    }

    private static boolean save(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LogUtil.d("BitmapUtils", "save " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.d("BitmapUtils", "close " + path, e);
                }
            }
        }
    }
}
