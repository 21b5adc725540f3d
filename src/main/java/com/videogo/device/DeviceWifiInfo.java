package com.videogo.device;

/** The network a device is on: netType "wireless" or "wire", the Wi-Fi name and signal (0-100). */
public class DeviceWifiInfo {
    public String netType;
    public String ssid;
    public int signal;
}
