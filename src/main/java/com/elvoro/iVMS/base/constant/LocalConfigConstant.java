package com.elvoro.iVMS.base.constant;

/**
 * Constants of the local settings: Wi-Fi password encryption types.
 */
public class LocalConfigConstant {

    /** Encryption of a Wi-Fi network; the order indexes the two arrays below. */
    public enum PASSWORD_ENCRYPTION_TYPE_INDEX {
        NONE,
        WEP,
        WPA
    }

    /** The type names of the Wi-Fi QR code format (WIFI:T:...;). */
    public static final String[] ENCRYPTION_TYPE_NAMES = {"nopass", "WEP", "WPA"};

    /** The type names shown to the user. */
    public static final String[] PASSWORD_ENCRYPTION_TYPE_NAME_ARRAY = {"NONE", "WEP", "WPA/WPA2"};
}
