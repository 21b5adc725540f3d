package com.videogo.util;

import android.content.Context;
import android.text.TextUtils;

/** Wi-Fi passwords the user typed, kept by network name so they are offered again. */
public class WifiInfoUtils {

    private static final String PREFS = "wifi_info";

    public static void saveWifiPassword(Context context, String ssid, String password) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(ssid, password).apply();
    }

    public static void saveWifiInfo(Context context, String ssid, String password) {
        saveWifiPassword(context, ssid, password);
    }

    /** The password saved for ssid, or "". */
    public static String getWifiPassword(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ssid, "");
    }
}
