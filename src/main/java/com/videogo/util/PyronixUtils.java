package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.pyronix.bean.PyroLocalInfo;

import unnamed.PyroClientHelper;

/**
 * The alarm panels the user signed in to on this phone (kept in the preferences "pyronix_local" by device
 * id), and the end of their connections.
 */
public class PyronixUtils {

    private static final String PREFS = "pyronix_local";

    private static SharedPreferences prefs() {
        Context context = Utils.appContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePyroLocalInfo(PyroLocalInfo info) {
        SharedPreferences prefs = prefs();
        if (prefs != null && info != null && !TextUtils.isEmpty(info.deviceId)) {
            prefs.edit().putBoolean(info.deviceId, true).apply();
        }
    }

    /** The panel signed in to, or null. */
    public static PyroLocalInfo getPyroLocalInfo(String deviceId) {
        SharedPreferences prefs = prefs();
        if (prefs == null || deviceId == null || !prefs.getBoolean(deviceId, false)) {
            return null;
        }
        PyroLocalInfo info = new PyroLocalInfo();
        info.deviceId = deviceId;
        return info;
    }

    /** Closes the connection to the panel. */
    public static void disconnect(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            PyroClientHelper.getInstance().disconnect(deviceId);
        }
    }

    /** The panel was removed: its connection is closed and what the phone kept of it is forgotten. */
    public static void deleteDevice(String deviceSerial) {
        disconnect(deviceSerial);
        SharedPreferences prefs = prefs();
        if (prefs != null && deviceSerial != null) {
            prefs.edit().remove(deviceSerial).apply();
        }
    }
}
