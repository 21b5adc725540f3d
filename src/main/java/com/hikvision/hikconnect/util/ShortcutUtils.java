/*
 * Declares a static shortcut setup entry point and this class's tag string.
 */
package com.hikvision.hikconnect.util;

public class ShortcutUtils {
    private static String TAG = "ShortcutUtils";

    public static void initShortcuts() {
    }
}
