package com.hikvision.hikconnect.liveview.manager;

/**
 * Play state of one live-view window.
 */
public enum LiveViewEnum {
    LIVEVIEW_INIT,
    LIVEVIEW_START,
    LIVEVIEW_LOADING,
    LIVEVIEW_PLAYING,
    LIVEVIEW_STOP,
    LIVEVIEW_FAILURE,
    LIVEVIEW_ENCTYPT,
    LIVEVIEW_OFFLINE
}
