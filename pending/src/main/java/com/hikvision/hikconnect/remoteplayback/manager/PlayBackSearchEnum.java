package com.hikvision.hikconnect.remoteplayback.manager;

/**
 * State of the record-file search of one playback window.
 */
public enum PlayBackSearchEnum {
    PLAYBACK_SEARCH_INIT,
    PLAYBACK_SEARCHING,
    PLAYBACK_SEARCH_FAIL
}
