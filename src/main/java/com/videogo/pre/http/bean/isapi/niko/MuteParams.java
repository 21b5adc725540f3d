package com.videogo.pre.http.bean.isapi.niko;

/**
 * Body of the mute control request of a door station.
 */
public class MuteParams {
    private boolean mute;

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
