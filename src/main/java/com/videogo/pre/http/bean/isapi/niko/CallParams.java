package com.videogo.pre.http.bean.isapi.niko;

/**
 * Call settings of a door station: whether calls to the app are enabled.
 */
public class CallParams {
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
