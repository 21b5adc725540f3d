package com.videogo.pre.http.bean.isapi.niko;

/**
 * Time zone of the device, in the device's own notation (for example "CST-1:00:00").
 */
public class DeviceTimezone {
    private String timezone;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
