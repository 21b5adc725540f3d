/*
 * Request bean carrying a single device serial, set by its one setter; the class declares no
 * getter.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * A device, by serial.
 */
public class BaseDevInfo extends BaseInfo {
    private String deviceSerial;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
