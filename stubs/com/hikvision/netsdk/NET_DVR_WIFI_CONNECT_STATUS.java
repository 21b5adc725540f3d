// Stand-in for the native network SDK, which can't be had here: a device's Wi-Fi connection state.
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CONNECT_STATUS {
    public byte byCurStatus;
    public int dwErrorCode;
}
