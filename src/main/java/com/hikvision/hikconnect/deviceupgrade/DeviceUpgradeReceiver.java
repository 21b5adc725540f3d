/*
 * Decides, for each broadcast it gets, whether DeviceUpgradeService should stop, start or be left
 * alone. Stop actions stop the service with no further check. Start actions, and a connectivity
 * change that leaves the phone on Wi-Fi, start it only while LocalInfo's auto-download setting is
 * on.
 */
package com.hikvision.hikconnect.deviceupgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;

import unnamed.LocalInfo;

/**
 * Starts and stops the automatic firmware download of DeviceUpgradeService: it runs while the
 * setting is on, the storage card is mounted and the phone is on Wi-Fi.
 */
public class DeviceUpgradeReceiver extends BroadcastReceiver {

    /**
     * Action strings matched exactly in onReceive's switch.
     */
    static final String ACTION_AUTO_DOWNLOAD_START = "com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START";

    static final String ACTION_AUTO_DOWNLOAD_STOP = "com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP";

    static final String ACTION_AUTO_START = "com.vedeogo.action.DEVICE_UPGRADE_AUTO_START";

    /** The flags value DeviceUpgradeService starts an upgrade on. */
    private static final int FLAG_START_UPGRADE = 1000;

    /** ConnectionDetector's type of a Wi-Fi connection. */
    private static final int CONNECTION_WIFI = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a null String throws, so intents without an action are dropped first.
        if (action == null) {
            return;
        }
        LogUtil.debugLog("DeviceUpgradeReceiver", "onReceive " + action);
        // The same explicit intent is used both to stop and to start the service.
        Intent service = new Intent(context, DeviceUpgradeService.class);
        switch (action) {
            case ACTION_AUTO_DOWNLOAD_STOP:
            case Intent.ACTION_MEDIA_UNMOUNTED:
            case Intent.ACTION_MEDIA_REMOVED:
            case Intent.ACTION_MEDIA_BAD_REMOVAL:
            case Intent.ACTION_MEDIA_EJECT:
                context.stopService(service);
                return;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // A connectivity change to anything but Wi-Fi stops the service; a change to Wi-Fi
                // falls through to the start check below.
                if (ConnectionDetector.getConnectionType(context) != CONNECTION_WIFI) {
                    context.stopService(service);
                    return;
                }
                break;
            case ACTION_AUTO_DOWNLOAD_START:
            case ACTION_AUTO_START:
            case Intent.ACTION_MEDIA_MOUNTED:
                break;
            default:
                // Any other action is ignored.
                return;
        }
        // The setting guards only starting; stop actions have already returned above.
        if (!LocalInfo.getInstance().deviceUpgradeAutoDownload) {
            return;
        }
        // setFlags replaces all flags of the intent with this value.
        service.setFlags(FLAG_START_UPGRADE);
        context.startService(service);
    }
}
