/*
 * Request bean for a new camera share: the camera is picked by device serial and channel, with a
 * password and begin and end times held as strings. Only getters are declared, and the class puts
 * no format or order on the two times.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A new share of a camera for a time span.
 */
public class CreateCameraShareInfo extends BaseInfo {
    private String deviceSN;
    private int channelNo;
    private String password;
    private String beginTime;
    private String endTime;

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getPassword() {
        return password;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
