package com.videogo.pre.model.device;

import java.io.Serializable;

/**
 * A device found on the local network by SADP: its serial, whether it is activated, whether its
 * platform access is open and enabled, and whether its verification code was changed.
 */
public class SadpDeviceInfo implements Serializable {
    private String deviceSerial;
    public int isActivated;
    public int isOpenHCPlatform;
    public int enableHCPlatform;
    public int modifyVerificationCode;

    public SadpDeviceInfo(String deviceSerial, byte isActivated, byte isOpenHCPlatform, byte enableHCPlatform,
                          byte modifyVerificationCode) {
        this.deviceSerial = deviceSerial;
        this.isActivated = isActivated;
        this.isOpenHCPlatform = isOpenHCPlatform;
        this.enableHCPlatform = enableHCPlatform;
        this.modifyVerificationCode = modifyVerificationCode;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }
}
