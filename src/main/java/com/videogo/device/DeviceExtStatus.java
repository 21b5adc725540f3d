package com.videogo.device;

/** Extra state of a device: alarm duration (s, -1 none), function key (-1 none), door open time (s), encryption. */
public class DeviceExtStatus {
    public int alarmDuration = -1;
    public int functionKeyStatus = -1;
    /** The function key state under the name the newer screens read. */
    public int funcKeyStatus = -1;
    public int openDoorTime;
    public int encryptStatus;
    /** State of the secondary (linked) unit. */
    public int secondaryStatus;
}
