package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A camera (IPC) linked to a storage device: the storage device's serial, the camera device's
 * serial and the channel.
 */
public class AddIpc extends BaseInfo {
    private String deviceSerial;
    private String ipcSerial;
    private int channelNo;

    public AddIpc(String deviceSerial, String ipcSerial, int channelNo) {
        this.deviceSerial = deviceSerial;
        this.ipcSerial = ipcSerial;
        this.channelNo = channelNo;
    }
}
