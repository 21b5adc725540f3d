package com.videogo.pre.http.bean.isapi.niko;

/**
 * Progress of an online upgrade: status is the state text ("success", "failed", ...), percent the
 * progress from 0 to 100.
 */
public class UpgradeStatus {
    private String status;
    private int percent;

    public String getStatus() {
        return status;
    }

    public int getPercent() {
        return percent;
    }
}
