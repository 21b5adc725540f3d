// Stand-in for the native SADP device-discovery SDK, which can't be had here: the cloud-platform switch of a device.
package com.hikvision.sadp;

public class SADP_HCPLATFORM_STATUS_INFO {
    public int dwSize;
    public byte byEnableHCPlatform;
    public byte[] szPassword = new byte[16];
}
