// Stand-in for the native SADP device-discovery SDK, which can't be had here: a device's verification code.
package com.hikvision.sadp;

public class SADP_VERIFICATION_CODE_INFO {
    public int dwSize;
    public byte[] szPassword = new byte[16];
    public byte[] szVerificationCode = new byte[16];
}
