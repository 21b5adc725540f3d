/*
 * Maps a device model name to one of a fixed set of kinds. Each kind carries a prefix to match, a
 * camera flag, and online and offline icon resources. getDeviceModel turns a raw model string into
 * a kind, and the getters then supply its icons and flag, with OTHER as the fallback.
 */
package com.videogo.device;

import android.text.TextUtils;

import be.quanovik.accesscontrol.R;

/** The kinds of device the app tells apart by model name, with their icons. */
public enum DeviceModel {
    W2S("W2S", false, R.drawable.home_closedoor, R.drawable.home_closedoor_office),
    DOORDSK("DS-K", false, R.drawable.home_closedoor, R.drawable.home_closedoor_office),
    SCP("SCP", false, R.drawable.home_closedoor, R.drawable.home_closedoor_office),
    A1("A1", false, R.drawable.ic_alarm_host, R.drawable.ic_alarm_host),
    A1C("A1C", false, R.drawable.ic_alarm_host, R.drawable.ic_alarm_host),
    N1("N1", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    R1("R1", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    R2("R2", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    X2("X2", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    X3("X3", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    X4_116P("X4-116P", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    X4_108P("X4-108P", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    X5_116T("X5-116T", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    X5_108T("X5-108T", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    X5_104T("X5-104T", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    NVR("NVR", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    DVR("DVR", false, R.drawable.home_channel, R.drawable.home_channel_offline),
    D1("D1", true, R.drawable.home_ipc, R.drawable.home_ipc_offline),
    OTHER("", true, R.drawable.home_ipc, R.drawable.home_ipc_offline);

    /**
     * Prefix compared case-insensitively against the start of a model name by getDeviceModel.
     */
    private final String display;
    /**
     * True only for D1 and OTHER, so a model that matches no prefix is treated as a camera.
     */
    private final boolean camera;
    private final int drawable1ResId;
    private final int drawable2ResId;

    DeviceModel(String display, boolean camera, int drawable1ResId, int drawable2ResId) {
        this.display = display;
        this.camera = camera;
        this.drawable1ResId = drawable1ResId;
        this.drawable2ResId = drawable2ResId;
    }

    /** The kind of a model name: the kind whose name the model starts with, OTHER when none. */
    public static DeviceModel getDeviceModel(String model) {
        // Null or empty input returns OTHER at once, so trim is never called on null.
        if (TextUtils.isEmpty(model)) {
            return OTHER;
        }
        // Trimming and uppercasing both sides lets "  a1c-01" match A1C.
        String upper = model.trim().toUpperCase();
        DeviceModel best = OTHER;
        // Keeps the longest matching prefix, so an entry whose display is a prefix of another's
        // cannot shadow it. For example, "A1C-02" matches both A1 (length 2) and A1C (length 3),
        // and A1C wins whatever the declaration order.
        for (DeviceModel item : values()) {
            // OTHER is skipped here and serves only as the starting result, returned when no other
            // display starts the name.
            if (item != OTHER && upper.startsWith(item.display.toUpperCase())
                    && item.display.length() > best.display.length()) {
                best = item;
            }
        }
        return best;
    }

    public String getDisplay() {
        return display;
    }

    public boolean isCamera() {
        return camera;
    }

    /** Icon of a device of this kind online. */
    public int getDrawable1ResId() {
        return drawable1ResId;
    }

    /** Icon of a device of this kind offline. */
    public int getDrawable2ResId() {
        return drawable2ResId;
    }

    /**
     * Returns the online icon, the same value as getDrawable1ResId.
     */
    public int getDetailDrawableResId() {
        return drawable1ResId;
    }
}
