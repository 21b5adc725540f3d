/*
 * Request bean naming a camera by device serial and channel number, both filled through setters;
 * channelNo stays 0 if it is never set.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Cloud storage state of a camera.
 */
public class GetCloudDevice extends BaseInfo {
    private String serial;
    private int channelNo;

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
