package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Cloud files of a device, by file ids.
 */
public class CloudDetailInfo extends BaseInfo {
    private String deviceSerial;
    private String fileIds;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
