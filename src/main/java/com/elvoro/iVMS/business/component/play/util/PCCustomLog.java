/*
 * Passes player-component log messages straight to Android's Log at debug, info or error level,
 * under the caller's tag.
 */
package com.elvoro.iVMS.business.component.play.util;

import android.util.Log;

/** Log of the player components. */
public class PCCustomLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
