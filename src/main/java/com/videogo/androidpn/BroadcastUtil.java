package com.videogo.androidpn;

import android.content.Context;
import android.content.Intent;

/** Broadcasts of the push client, kept inside this app. */
public class BroadcastUtil {

    public static void sendBroadcast(Context context, String action) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
