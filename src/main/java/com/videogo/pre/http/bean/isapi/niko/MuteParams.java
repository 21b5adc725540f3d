package com.videogo.pre.http.bean.isapi.niko;

/**
 * Mute control of a door station: whether the station is muted.
 */
public class MuteParams {
    private boolean mute;

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
