package com.hikvision.hikconnect.widget;

/**
 * Entries of the live view's "more" dialog.
 */
public enum LIVE_MORE_MODE {
    PLAYBACK,
    DEVICE_SHARE,
    DEVICE_SETTING,
    DEVICE_FAVOURITE,
    INSTRUCTION
}
