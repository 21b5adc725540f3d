package com.hikvision.hikconnect.remoteplayback.manager;

/**
 * Play state of one playback window.
 */
public enum PlayBackEnum {
    PLAYBACK_ADD_STATUS,
    PLAYBACK_READY_STATUS,
    PLAYBACK_PLAYING_STATUS,
    PLAYBACK_PAUSE_STATUS,
    PLAYBACK_STOP_STATUS
}
