// Stand-in for the native network SDK, which can't be had here: a device's Wi-Fi settings.
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CFG {
    public byte[] sEssid = new byte[32];
    public int dwMode;
    public int dwSecurity;
    public WPA_PSK wpa_psk = new WPA_PSK();

    public static class WPA_PSK {
        public int dwKeyLength;
        public byte[] sKeyInfo = new byte[64];
    }
}
