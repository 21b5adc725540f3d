/*
 * Stores and clears per-device passwords in private shared preferences. Each password is keyed by
 * serial and has a companion int keyed by the serial plus the suffix. Every overload and alias
 * passes through to the three-argument savePassword, which does the write.
 */
package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the passwords the user typed for devices, by serial, in the preferences "device_password", with
 * whether the device lets its password be changed (support_modify_pwd).
 */
public class DevPwdUtil {

    private static final String PREFS = "device_password";
    private static final String SUPPORT_SUFFIX = ".support_modify_pwd";

    private static SharedPreferences prefs() {
        Context context = Utils.appContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePassword(String serial, String password, int supportModifyPwd) {
        SharedPreferences prefs = prefs();
        if (prefs == null || TextUtils.isEmpty(serial)) {
            // Without a context or a serial the call silently does nothing.
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // An empty or null password removes both keys, so a support flag never outlives its
        // password.
        if (TextUtils.isEmpty(password)) {
            editor.remove(serial).remove(serial + SUPPORT_SUFFIX);
        } else {
            editor.putString(serial, password)
                    .putInt(serial + SUPPORT_SUFFIX, supportModifyPwd);
        }
        // apply() changes the in-memory values at once and writes to disk in the background, so
        // the caller does not block.
        editor.apply();
    }

    public static void savePassword(String serial, String password) {
        savePassword(serial, password, 0);
    }

    public static void savePassword(String serial, String password, boolean supportModifyPwd) {
        // true is stored as 1 and false as 0; the two-argument form stores 0.
        savePassword(serial, password, supportModifyPwd ? 1 : 0);
    }

    public static void saveDevicePassword(String serial, String password, int supportModifyPwd) {
        savePassword(serial, password, supportModifyPwd);
    }

    public static void savePwd(String serial, String password, int supportModifyPwd) {
        savePassword(serial, password, supportModifyPwd);
    }

    public static void addDevicePwd(String serial, String password, int supportModifyPwd) {
        savePassword(serial, password, supportModifyPwd);
    }
}
