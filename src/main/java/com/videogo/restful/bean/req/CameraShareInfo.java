/*
 * Request bean that names a camera both by id and by device serial plus channel number, alongside
 * a square id; all four fields are read through getters only.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * The shares of one camera.
 */
public class CameraShareInfo extends BaseInfo {
    private String cameraId;
    private String deviceSN;
    private int channelNo;
    private int squareId;

    public String getCameraId() {
        return cameraId;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getSquareId() {
        return squareId;
    }
}
