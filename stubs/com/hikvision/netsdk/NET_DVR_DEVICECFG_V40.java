// Stand-in for the native network SDK, which can't be had here: a device's configuration.
package com.hikvision.netsdk;

public class NET_DVR_DEVICECFG_V40 {
    public int dwSoftwareVersion;
    public int dwSoftwareBuildDate;
}
