/*
 * Builds a device tag from the model and the telephony device id, reinterprets string bytes
 * between charsets, and formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time
 * zone.
 */
package com.hikvision.hikconnect.fileupdate.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {
    public static String getDeviceTag(Context context) {
        TelephonyManager phoneMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String android = Build.MODEL;
        String deviceid = phoneMgr.getDeviceId();
        // A null device id is appended as the text "null"; spaces become underscores in the whole
        // tag.
        android += "_" + deviceid;
        android = android.replace(" ", "_");
        return android;
    }

    public static String convertToUtf8(String str) {
        String newStr = "";
        try {
            // Encodes as ISO-8859-1 and decodes as UTF-8; returns "" if the conversion throws.
            newStr = new String(str.getBytes("iso-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return newStr;
    }

    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }
}
