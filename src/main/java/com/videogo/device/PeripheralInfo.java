package com.videogo.device;

/** A detector (peripheral) bound to an alarm device, with its guard modes and states. */
public class PeripheralInfo {
    /** Serial of the device the detector is bound to. */
    public String deviceSerial;
    public String serial;
    public String peripheralSerial;
    public String detectorSerial;
    /** Serial of the channel the detector is linked to. */
    public String channelSerial;
    public String name;
    public String defaultName;
    public String type;
    public String peripheralType;
    public String detectorTypeName;
    public boolean homeDefence;
    public boolean outdoorDefence;
    public boolean sleepDefence;
    public boolean atHomeGuard;
    public boolean outsideGuard;
    public boolean sleepGuard;
    public int offlineState;
    public int alarmState;
    public int lowBatteryState;
}
