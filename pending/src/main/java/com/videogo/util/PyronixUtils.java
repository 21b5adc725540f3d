package com.videogo.util;

import android.text.TextUtils;

import com.videogo.pyronix.bean.PyroLocalInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.PyroClientHelper;

/** The alarm panels the user signed in to on this phone, and the end of their connections. */
public class PyronixUtils {

    private static final Map<String, PyroLocalInfo> LOCAL_INFOS = new HashMap<String, PyroLocalInfo>();

    public static synchronized void savePyroLocalInfo(PyroLocalInfo info) {
        if (info != null && !TextUtils.isEmpty(info.deviceId)) {
            LOCAL_INFOS.put(info.deviceId, info);
        }
    }

    /** The panel signed in to, or null. */
    public static synchronized PyroLocalInfo getPyroLocalInfo(String deviceId) {
        return deviceId == null ? null : LOCAL_INFOS.get(deviceId);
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
        synchronized (PyronixUtils.class) {
            LOCAL_INFOS.remove(deviceSerial);
        }
    }
}
