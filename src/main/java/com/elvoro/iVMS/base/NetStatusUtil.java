/*
 * Answers three connectivity questions from the active network that ConnectivityManager reports,
 * fetched anew on each call through the application instance. A missing manager or no active
 * network makes every answer false.
 */
package com.elvoro.iVMS.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvoro.iVMS.app.CustomApplication;

/**
 * Network state of the device the app runs on.
 */
public class NetStatusUtil {

    private NetStatusUtil() {
    }

    private static NetworkInfo activeNetwork() {
        // CustomApplication.getInstance throws when no application object exists yet, so these
        // calls need the running app.
        ConnectivityManager manager = (ConnectivityManager) CustomApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Adds isAvailable to the test isConnected makes.
        return info != null && info.isAvailable() && info.isConnected();
    }

    /** Connected through a local network (Wi-Fi or Ethernet), where local devices can be reached. */
    public static boolean isLanConnected() {
        NetworkInfo info = activeNetwork();
        // A connection over mobile data gives false here.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }
}
