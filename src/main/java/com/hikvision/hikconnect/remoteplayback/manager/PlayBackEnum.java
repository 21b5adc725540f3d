/*
 * Names the play states of one playback window; aPlayBackControl reads the current one from the
 * window's view, not from a field.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

/**
 * Play state of one playback window.
 */
public enum PlayBackEnum {
    PLAYBACK_ADD_STATUS,
    PLAYBACK_READY_STATUS,
    PLAYBACK_PLAYING_STATUS,
    PLAYBACK_PAUSE_STATUS,
    PLAYBACK_STOP_STATUS,
    PLAYBACK_FAIL_STATUS,
    PLAYBACK_EXTRA_STOP_STATUS,
    PLAYBACK_NO_PERMISSION_STATUS,
    /** 设备加密，需要输入密码 */
    PLAYBACK_ENCTYPT_STATUS
}
