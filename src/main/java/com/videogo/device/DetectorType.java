package com.videogo.device;

import be.quanovik.accesscontrol.R;

/** The kinds of detector an alarm device can have, by the type name devices and QR codes give. */
public enum DetectorType {
    MAGNETOMETER("magnetometer"),
    MOVE_MAGNETOMETER("movemagnetometer"),
    PIR("infrared"),
    CURTAIN("curtain"),
    FIRE("smoke"),
    GAS("gas"),
    WATERLOGGING("water"),
    CALLHELP("callhelp"),
    TELECONTROL("remotecontrol"),
    KEYBOARD("keyboard"),
    ALERTOR("alertor"),
    UNKNOWN("unknown");

    private final String type;

    DetectorType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getDrawableResId() {
        return R.drawable.probe_load;
    }

    /** The kind named type (case ignored), UNKNOWN when there is none. */
    public static DetectorType getDetectorType(String type) {
        if (type != null) {
            for (DetectorType item : values()) {
                if (item.type.equalsIgnoreCase(type.trim())) {
                    return item;
                }
            }
        }
        return UNKNOWN;
    }

    public static boolean isDetectorType(String type) {
        return getDetectorType(type) != UNKNOWN;
    }
}
