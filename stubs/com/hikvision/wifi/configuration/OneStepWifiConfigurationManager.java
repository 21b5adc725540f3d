// Stand-in for the one-step Wi-Fi configuration SDK, which can't be had here: it keeps the network it is asked to send.
package com.hikvision.wifi.configuration;

import android.content.Context;

public class OneStepWifiConfigurationManager {
    public static final int SENDING = 1;
    public static final int START_SENDING = 2;
    public static final int PARAM_ERROR = 3;

    private final Context context;
    private final String gatewayAddress;
    private String ssid;
    private String password;

    public OneStepWifiConfigurationManager(Context context, String gatewayAddress) {
        this.context = context;
        this.gatewayAddress = gatewayAddress;
    }

    /**
     * Nothing is transmitted in this stub; the SSID and password are only kept.
     */
    public synchronized int startConfig(String ssid, String password) {
        if (ssid == null || ssid.isEmpty() || gatewayAddress == null || gatewayAddress.isEmpty()) {
            return PARAM_ERROR;
        }
        if (ssid.equals(this.ssid)) {
            return SENDING;
        }
        this.ssid = ssid;
        this.password = password == null ? "" : password;
        return START_SENDING;
    }

    public synchronized void stopConfig() {
        ssid = null;
        password = null;
    }
}
