package com.videogo.androidpn;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.videogo.util.LogUtil;

import unnamed.XmppManager;

/** The push service: keeps the XMPP client connected while push is on. */
public class NotificationService extends Service {

    private static final String TAG = "NotificationService";
    private static final String RECONNECT_COUNT = "RECONNECT_COUNT";

    /** Saves how many reconnections were tried since the last success. */
    public static void saveReconnectCount(Context context, int count) {
        context.getSharedPreferences(AndroidpnUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putInt(RECONNECT_COUNT, count).apply();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand");
        XmppManager manager = XmppManager.getInstance(getApplicationContext());
        if (!manager.isConnected()) {
            manager.connect2();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
