/*
 * Request bean asking which times of one day have cloud recordings for a camera, picked by device
 * serial and channel number, and narrowed by an int file type.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Which times of a day have cloud recordings.
 */
public class SearchCloudHasDateTime extends BaseInfo {
    private String deviceSerial;
    private int channelNo;
    private int fileType;
    /**
     * A date string the class never parses, so its format is left to the caller.
     */
    private String searchDate;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
}
