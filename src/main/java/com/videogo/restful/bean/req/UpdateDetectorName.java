/*
 * Same four fields as UpdateCameraName: a camera id, a device serial, a channel serial and the new
 * name, each stored by a setter with no checks; only the class differs.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * New name of a detector.
 */
public class UpdateDetectorName extends BaseInfo {
    private String cameraID;
    private String deviceSerial;
    private String channelSerial;
    private String name;

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setChannelSerial(String channelSerial) {
        this.channelSerial = channelSerial;
    }

    public void setName(String name) {
        this.name = name;
    }
}
