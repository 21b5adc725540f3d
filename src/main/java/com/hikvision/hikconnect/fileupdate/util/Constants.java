/*
 * Mutable shared statics: a flag, -1 for unknown type, the device model.
 */
package com.hikvision.hikconnect.fileupdate.util;

import android.os.Build;

public class Constants {
    public static boolean enabled = false;
    public static int unknownType = -1;
    public static String deviceModel = Build.MODEL;
}
