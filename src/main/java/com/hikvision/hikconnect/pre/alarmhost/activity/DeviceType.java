package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.hikvision.hikconnect.R;

/**
 * Kinds of device that can be added to an alarm host: the name shown (a string resource) and the
 * type value the host uses.
 */
public enum DeviceType {
    Detector(R.string.alarm_device_detector, 1),
    RemoteControl(R.string.alarm_device_remote_control, 2),
    OutputModule(R.string.alarm_device_output_module, 3),
    Repeaters(R.string.alarm_device_repeater, 4),
    RadioAlarm(R.string.alarm_device_radio_alarm, 5);

    private final int name;

    private final int type;

    DeviceType(int name, int type) {
        this.name = name;
        this.type = type;
    }

    public int getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /** The kind with this type value, or null for an unknown one. */
    public static DeviceType getDeviceType(int type) {
        for (DeviceType deviceType : values()) {
            if (deviceType.type == type) {
                return deviceType;
            }
        }
        return null;
    }
}
