package com.videogo.device;

/**
 * A device found by serial number before it is added: what the server knows of it and whether it can be
 * added (addStatus, bindMode).
 */
public class SearchDeviceInfo {

    public String deviceSerial;
    public String subSerial;
    public String displayName;
    public String model;
    public String deviceType;
    public String releaseVersion;
    /** Above 0 when the device can be added; 0 or -1 when it is already added to an account. */
    public int addStatus;
    /** 1 when the device must be bound on the device itself. */
    public int bindMode;
    /** Above 0 when the device can be unbound over Wi-Fi. */
    public int supportUnbind;
    public int userCount;
    /** 1 online, 0 offline, -1 unknown. */
    private int status = -1;

    /** The serial the search asked for. */
    public String getDeviceSerial() {
        return deviceSerial;
    }

    /** The online state of the device: 1 online, 0 offline, -1 unknown. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** 1 when the device is offline and has to come online before it can be added. */
    public int i() {
        return status == 0 ? 1 : 0;
    }
}
