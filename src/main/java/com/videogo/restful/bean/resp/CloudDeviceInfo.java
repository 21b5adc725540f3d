package com.videogo.restful.bean.resp;

/**
 * Cloud storage state of a camera.
 */
public class CloudDeviceInfo {
    private int status;

    public int getStatus() {
        return status;
    }
}
