package com.videogo.restful.bean.resp;

/**
 * A camera a detector can be bound to.
 */
public class ConnectCameraItem {
    private String deviceSubSerial;

    public String getDeviceSubSerial() {
        return deviceSubSerial;
    }
}
