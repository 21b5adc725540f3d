/*
 * Holds the identity a door station reports in plain private strings read through getters. Only
 * the name has a setter, so every other field keeps whatever value the object was filled with, or
 * null by default.
 */
package com.videogo.pre.http.bean.isapi.niko;

/**
 * Identity of a door station as the device reports it.
 */
public class DeviceInfo {
    private String deviceName;
    private String deviceID;
    private String deviceDescription;
    private String firmwareVersion;
    private String firmwareReleasedDate;
    private String macAddress;
    private String ipAddress;

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * The one writable field; nothing else in this class changes the ID, firmware or address
     * values.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getFirmwareReleasedDate() {
        return firmwareReleasedDate;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
