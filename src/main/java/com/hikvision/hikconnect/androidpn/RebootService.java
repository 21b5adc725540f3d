package com.hikvision.hikconnect.androidpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.hikvision.hikconnect.R;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.util.LogUtil;

import unnamed.LocalInfo;

/**
 * Started by AndroidpnReceiver after the phone booted: starts the push service again when a user
 * is logged in and message push is on, then stops. From API 26 it runs as a foreground service
 * for that short time, as a service started from the background must.
 */
public class RebootService extends Service {

    private static final String CHANNEL_ID = "be.quanovik.accesscontrol.reboot";

    private static final int NOTIFICATION_ID = 0x2001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_MIN));
            }
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        LocalInfo localInfo = LocalInfo.getInstance();
        if (LocalInfo.hasLoggedInSession() && localInfo.isMessagePush()) {
            LogUtil.debugLog("RebootService", "restart push after boot");
            AndroidpnUtils.startPushService(this);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
