/*
 * Read-only bean for push registration: user name, a push token, a hardware code, an app type, an
 * int device type, a SIM string, a tag and a position. Only getters are declared.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

/**
 * Registers the handset for push messages.
 */
public class PushRegist extends BaseInfo {
    private String userName;
    private String token;
    private String hardCode;
    private String appType;
    private int deviceType;
    private String sim;
    private String tag;
    /**
     * Latitude and longitude are strings here, unlike the doubles in ClientReport, so no numeric
     * check is made on them.
     */
    private String latitude;
    private String longitude;

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getHardCode() {
        return hardCode;
    }

    public String getAppType() {
        return appType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getSim() {
        return sim;
    }

    public String getTag() {
        return tag;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
