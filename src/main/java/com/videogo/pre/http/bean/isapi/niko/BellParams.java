/*
 * Holds a bell's on/off flag, which defaults to false, and a ring duration. The duration is a
 * boxed Integer, so it can stay null when unset.
 */
package com.videogo.pre.http.bean.isapi.niko;

public class BellParams {
    private boolean enable;
    private Integer ringDuration;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Integer getRingDuration() {
        return ringDuration;
    }

    public void setRingDuration(Integer ringDuration) {
        this.ringDuration = ringDuration;
    }
}
