// Stand-in for the native network SDK, which can't be had here: the device info a login fills in.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
    public byte byChanNum;
    public byte byStartChan;
    public byte byDVRType;
    public byte byAlarmOutPortNum;
}
