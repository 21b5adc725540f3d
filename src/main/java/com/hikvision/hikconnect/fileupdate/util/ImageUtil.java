/*
 * Decodes an image file downsampled toward about 128×128 pixels: a bounds-only decode reads the
 * size, then a second decode applies the chosen sample size. It returns null if decoding fails.
 */
package com.hikvision.hikconnect.fileupdate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
    public static Bitmap loadSampledBitmap(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = calculateInSampleSize(opts);

        opts.inPreferQualityOverSpeed = true;
        opts.inJustDecodeBounds = false;

        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        return bmp;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options) {
        // aim for roughly 128 * 128 pixels
        int target = (int) Math.ceil(Math.sqrt(options.outWidth * 1.0
                * options.outHeight / 16384.0));

        // n is the per-side divisor. Up to 8 it rounds up to a power of two, above 8 to a multiple
        // of 8. For example, 1920×1080 gives sqrt(126.6) ≈ 11.25, so 12, then 16.
        int n = 1;
        if (target <= 8) {
            while (n < target)
                n <<= 1;
        } else
            n = (target + 7) / 8 * 8;
        return n;
    }
}
