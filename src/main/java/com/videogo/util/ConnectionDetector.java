/*
 * Reads the active network from the system connectivity service and reduces it to one of four
 * codes; the text forms, the P2P net type and the detail string are all derived from that code.
 * Every public query looks the network up again, so nothing is cached, and two calls may disagree
 * if the network changes between them. The local address is found separately, by walking the
 * network interfaces rather than through the connectivity service.
 */
package com.videogo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device: whether a network is up, its kind (-1 none, 1 2G, 2 3G/4G, 3 Wi-Fi),
 * its name and local address.
 */
public class ConnectionDetector {

    public static final int NONE = -1;
    public static final int MOBILE_2G = 1;
    public static final int MOBILE_3G = 2;
    public static final int WIFI = 3;

    /**
     * Returns null for a null context or a missing connectivity service, and every caller then
     * treats the device as offline.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    /**
     * Example: a connected mobile network of subtype EDGE gives MOBILE_2G (1). A connected LTE
     * network falls to the default branch and gives MOBILE_3G (2). No active network, or a
     * disconnected one, gives NONE (-1).
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Wired Ethernet is reported as WIFI, so every caller treats it as Wi-Fi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return MOBILE_2G;
                default:
                    return MOBILE_3G;
            }
        }
        // Any other connected type, such as Bluetooth or VPN, is also reported as MOBILE_3G.
        return MOBILE_3G;
    }

    /** Type name as reported to the servers: "wifi", "2g", "3g" or "" when offline. */
    public static String getNetworkType(Context context) {
        switch (getConnectionType(context)) {
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            default:
                return "";
        }
    }

    /**
     * The numeric code as text, for example "-1" when offline or "3" on Wi-Fi.
     */
    public static String getConnectionTypeText(Context context) {
        return String.valueOf(getConnectionType(context));
    }

    /** Refreshes the network state kept by the system before it is read again. */
    public static void refreshNetworkState(Context context) {
        activeInfo(context);
    }

    /** Wi-Fi SSID, or the mobile network type name, or null when offline. */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null && wifiInfo.getSSID() != null) {
                    // The SSID may come wrapped in double quotes, and every quote character is
                    // stripped from it.
                    return wifiInfo.getSSID().replace("\"", "");
                }
            }
        }
        // Reached for mobile and Ethernet networks, and when the Wi-Fi manager or its info is
        // unavailable; it gives the system's type name, such as MOBILE.
        return info.getTypeName();
    }

    /** First IPv4 address of an interface that is up, or null. */
    public static String getNetworkAddress(Context context) {
        try {
            // If the interface list comes back null, Collections.list throws, the catch logs it
            // and the method returns null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("ConnectionDetector", e.toString());
        }
        return null;
    }

    public static String getConnectionDetail(Context context) {
        String name = getNetworkName(context);
        String address = getNetworkAddress(context);
        return getNetworkType(context) + (name != null ? ":" + name : "") + (address != null ? "@" + address : "");
    }

    /** Net type handed to the P2P client: 1 Wi-Fi, 2 mobile, 0 unknown (the caller's default then applies). */
    public static int getP2PNetType(Context context, String serial) {
        // getConnectionType returns only NONE, MOBILE_2G, MOBILE_3G or WIFI, so 0 comes only from
        // NONE.
        int type = getConnectionType(context);
        if (type == WIFI) {
            return 1;
        }
        if (type == MOBILE_2G || type == MOBILE_3G) {
            return 2;
        }
        return 0;
    }
}
