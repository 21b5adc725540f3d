package com.videogo.androidpn;

import android.content.Context;

import com.videogo.util.ConnectionDetector;

/** Network check of the push client. */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }
}
