package com.videogo.androidpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.videogo.util.LogUtil;

import java.io.IOException;

/** Starts and stops the push service and hands out the push token. */
public class AndroidpnUtils {

    private static final String TAG = "AndroidpnUtils";
    /** Preferences of the XMPP push client. */
    public static final String PREFS = "androidpn";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    /** Preferences where the Firebase token is saved. */
    private static final String FCM_PREFS = "com.firebase.messaging";
    private static final String FCM_TOKEN = "fcm_token";

    /** The push service, started by name so this class stays free of the XMPP client. */
    private static final String SERVICE = "com.videogo.androidpn.NotificationService";

    /** A notification arrived while the app was not showing it. */
    public static boolean hasNewNotification = false;
    /** The last push was received while the app was in the background. */
    public static boolean isFromBackground = false;

    public static void startPush(Context context) {
        if (context == null) {
            return;
        }
        LogUtil.d(TAG, "startPush");
        Context app = context.getApplicationContext();
        app.startService(new Intent().setClassName(app.getPackageName(), SERVICE));
    }

    public static void startPushService(Context context) {
        startPush(context);
    }

    public static void startPushServer(Context context) {
        startPush(context);
    }

    public static void registerPush(Context context) {
        startPush(context);
    }

    public static void stopPush(Context context) {
        if (context == null) {
            return;
        }
        LogUtil.d(TAG, "stopPush");
        Context app = context.getApplicationContext();
        app.stopService(new Intent().setClassName(app.getPackageName(), SERVICE));
    }

    public static void unregisterPush(Context context) {
        stopPush(context);
    }

    /** Stops the push and forgets the token given to this account. */
    public static void unregisterPushAccount(Context context) throws IOException {
        stopPush(context);
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(DEVICE_TOKEN).apply();
        }
    }

    /** The push token in use: the Firebase token when there is one, otherwise the XMPP device token. */
    public static String getPushToken(Context context) {
        SharedPreferences fcm = context.getSharedPreferences(FCM_PREFS, Context.MODE_PRIVATE);
        String token = fcm.getString(FCM_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(DEVICE_TOKEN, "");
    }
}
