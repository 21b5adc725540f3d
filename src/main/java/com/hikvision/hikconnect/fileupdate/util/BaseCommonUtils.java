/*
 * Formats a Date with a given pattern in the default locale, and a byte count as a size string in
 * B, KB, MB, GB or TB.
 */
package com.hikvision.hikconnect.fileupdate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseCommonUtils {
    public static String formatDate(Date date, String format) {
        SimpleDateFormat formater = new SimpleDateFormat(format, Locale.getDefault());
        return formater.format(date);
    }

    public static String formatSize(double aSize) {
        boolean isNegitive = false;
        // Negative sizes are formatted by magnitude and get a leading minus sign at the end.
        if (aSize < 0) {
            aSize = 0 - aSize;
            isNegitive = true;
        }
        // T = G * 1024 MB = M * 1024 KB = K * 1024 restrict format to 0.0
        double TB = 1024.0 * 1024 * 1024 * 1024;
        double GB = 1024.0 * 1024 * 1024;
        double MB = 1024.0 * 1024;
        double KB = 1024.0;
        String unit = "B";

        String ret;
        // Each unit below TB is chosen from a tenth of it upward, so small values show as
        // fractions. For example, 200000 bytes is at least 0.1 MB (104857.6) but under 0.1 GB,
        // giving 0.19 and so "0.2 MB". Exact multiples print without a decimal, so 2048 gives "2
        // KB", and anything below 102.4 bytes prints in B.
        if (aSize >= TB) {
            if (aSize % TB == 0)
                ret = String.format("%.0f", aSize / TB) + " TB";
            else
                ret = String.format("%.1f", aSize / TB) + " TB";
        } else if (aSize >= GB * 0.1) {

            if (aSize % GB == 0)
                ret = String.format("%.0f", aSize / GB) + " GB";
            else
                ret = String.format("%.1f", aSize / GB) + " GB";
        } else if (aSize >= MB * 0.1) {

            if (aSize % MB == 0)
                ret = String.format("%.0f", aSize / MB) + " MB";
            else
                ret = String.format("%.1f", aSize / MB) + " MB";
        } else if (aSize >= KB * 0.1) {
            if (aSize % KB == 0)
                ret = String.format("%.0f", aSize / KB) + " KB";
            else
                ret = String.format("%.1f", aSize / KB) + " KB";
        } else {
            ret = String.format("%.0f", aSize) + " " + unit;
        }
        if (isNegitive) {
            ret = "-" + ret;
        }
        return ret;
    }
}
