package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Cloud files of a device, by file ids, or those of a channel between two times ("yyyy-MM-dd HH:mm:ss").
 */
public class CloudDetailInfo extends BaseInfo {
    private String deviceSerial;
    private String fileIds;
    private int channelNo;
    private String startTime;
    private String stopTime;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
}
