package com.videogo.devicemgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import be.quanovik.accesscontrol.R;

/** The kinds of device the user can choose from when adding one by hand. */
public enum AddDeviceType {
    W2S(1, "W2S", R.drawable.home_closedoor, R.drawable.home_closedoor, 0, false),
    WIRELESS_DOORBELL(2, "Wireless doorbell", R.drawable.home_closedoor, R.drawable.home_closedoor,
            R.string.add_device_reset_introduce_doorbell, true),
    WIRELESS_IPC(3, "Wireless camera", R.drawable.home_ipc, R.drawable.home_ipc,
            R.string.add_device_reset_introduce_ipc, true),
    WIRELESS_ALARMHOST(4, "Wireless alarm host", R.drawable.ic_alarm_host, R.drawable.ic_alarm_host,
            R.string.add_device_reset_introduce_alarmhost, true);

    public final int id;
    public final String deviceTypeName;
    public final int smallDeviceImage;
    /** The picture of the reset screens. */
    public final int bigDeviceImage;
    /** How to reset this kind of device (string id), 0 when the screen keeps its own text. */
    public final int initTroduce;
    /** The device joins the Wi-Fi itself once it is reset. */
    public final boolean isSupportWifi;

    AddDeviceType(int id, String deviceTypeName, int smallDeviceImage, int bigDeviceImage, int initTroduce,
                  boolean isSupportWifi) {
        this.id = id;
        this.deviceTypeName = deviceTypeName;
        this.smallDeviceImage = smallDeviceImage;
        this.bigDeviceImage = bigDeviceImage;
        this.initTroduce = initTroduce;
        this.isSupportWifi = isSupportWifi;
    }

    public static List<AddDeviceType> getDeviceTypeList() {
        return new ArrayList<AddDeviceType>(Arrays.asList(values()));
    }

    /** The type with id, or null. */
    public static AddDeviceType getDeviceTypeById(int id) {
        for (AddDeviceType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
