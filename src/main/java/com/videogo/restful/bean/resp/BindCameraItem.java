package com.videogo.restful.bean.resp;

/**
 * A camera bound to a detector.
 */
public class BindCameraItem {
    private String devSubSerial;

    public String getDevSubSerial() {
        return devSubSerial;
    }
}
