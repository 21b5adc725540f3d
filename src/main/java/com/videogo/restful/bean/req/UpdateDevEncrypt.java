/*
 * Request bean for a device's encryption settings: the device serial, a feature code, an int
 * encryption switch, the old and new passwords and a validate code. All six fields are set through
 * setters only.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Switches the video encryption of a device or changes its password.
 */
public class UpdateDevEncrypt extends BaseInfo {
    private String deviceSerial;
    private String featurCode;
    /**
     * An int switch rather than a boolean; setIsEncrypt stores any value.
     */
    private int isEncrypt;
    private String oldPassword;
    private String password;
    private String validateCode;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setFeaturCode(String featurCode) {
        this.featurCode = featurCode;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
