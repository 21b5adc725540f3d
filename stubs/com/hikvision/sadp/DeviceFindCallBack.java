// Stand-in for the native SADP device-discovery SDK, which can't be had here: the callback for each device found.
package com.hikvision.sadp;

public interface DeviceFindCallBack {
    void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo);
}
