package com.videogo.cameralist;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

/** Kinds of device for the order of the device list, and comparison of message times. */
public class CameraUtil {

    /** Recorders (NVR, DVR, N1, R1, R2) come first. */
    public static final int TYPE_RECORDER = 1;
    public static final int TYPE_ALARM_HOST = 2;
    public static final int TYPE_DOOR_STATION = 3;
    public static final int TYPE_DOORBELL = 4;
    public static final int TYPE_CAMERA = 5;

    public static int getCameraType(DeviceInfoEx device) {
        if (device == null) {
            return TYPE_CAMERA;
        }
        switch (device.getDeviceModel()) {
            case NVR:
            case DVR:
            case N1:
            case R1:
            case R2:
                return TYPE_RECORDER;
            case A1:
            case A1C:
                return TYPE_ALARM_HOST;
            case W2S:
            case DOORDSK:
            case SCP:
                return TYPE_DOOR_STATION;
            case D1:
                return TYPE_DOORBELL;
            default:
                return TYPE_CAMERA;
        }
    }

    /** Orders times ("yyyy-MM-dd HH:mm:ss") newest first; a missing time comes last. */
    public static int compareTime(String time1, String time2) {
        if (TextUtils.isEmpty(time1)) {
            return TextUtils.isEmpty(time2) ? 0 : 1;
        }
        if (TextUtils.isEmpty(time2)) {
            return -1;
        }
        return time2.compareTo(time1);
    }

    /** The device support string names network (wired) configuration. */
    public static boolean isSupportNetWork(String deviceSupport) {
        return deviceSupport != null && deviceSupport.toLowerCase().contains("net");
    }
}
