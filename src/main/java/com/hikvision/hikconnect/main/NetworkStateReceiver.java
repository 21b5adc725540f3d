/*
 * Handles connectivity broadcasts by rebuilding local playback when the network changes. If a
 * network is present and the user is logged in with cloud disabled, it compares the current
 * network name and address with the pair last saved in AppManager. On a difference it saves the
 * new pair, resets each device's play-path checks and restarts previews on a background pool. On
 * no difference it only restarts the reverse direct server and the previews. Each available pass
 * that is not throttled broadcasts the online state, records the area domain and restarts live
 * view. On loss, local mode tears down streams and devices, and an offline broadcast is always
 * sent.
 */
package com.hikvision.hikconnect.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.AppManager;
import unnamed.AreaIdCache;
import unnamed.CameraListController;
import unnamed.DeviceManager;
import unnamed.EzStreamManager;
import unnamed.LocalInfo;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Elapsed-realtime millis of the last handled change on an unchanged network name. A name
     * change resets it to zero, so the next same-name change is measured from boot.
     */
    private long lastNetworkChangeTime;
    /**
     * Singletons are fetched once, when the receiver is constructed, and the background tasks
     * below reuse them.
     */
    private final AppManager netInfoManager = AppManager.getInstance();
    private final DeviceManager deviceManager = DeviceManager.getInstance();
    private final CameraListController cameraListManager = CameraListController.getInstance();
    private final EzStreamManager taskManager = EzStreamManager.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action is ignored, as is a null intent.
        if(intent == null || !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        boolean isNetworkAvailable = ConnectionDetector.isNetworkAvailable(context);

        LocalInfo localInfo = LocalInfo.getInstance();
        // Local mode needs an instance, a logged-in session and cloud disabled. Only in this mode
        // does the receiver do stream and device work.
        boolean isLocalMode = (localInfo != null && LocalInfo.hasLoggedInSession() && !localInfo.enableCloud);

        if(isNetworkAvailable) {
            if(isLocalMode) {
                LogUtil.logDebug("NetworkStateReceiver", "网络状态改变");

                String newNetworkName = ConnectionDetector.getNetworkName(context);
                String newPublicIp = ConnectionDetector.getNetworkAddress(context);
                // Computed once and captured by the task below, which releases devices only when
                // the name changed.
                final boolean isNetworkNameChanged = !TextUtils.equals(newNetworkName, netInfoManager.lastNetworkName);
                // Either difference triggers this branch, e.g. the same Wi-Fi name with a new
                // address.
                if(isNetworkNameChanged || !TextUtils.equals(newPublicIp, netInfoManager.lastNetworkAddress)) {
                    Utils.onNetworkChanged();
                    // The pair is saved before the throttle check, so a throttled change still
                    // updates it, and a repeat of the same broadcast falls to the unchanged
                    // branch.
                    netInfoManager.saveNetworkInfo(newNetworkName, newPublicIp);

                    if(isNetworkNameChanged){
                        // A name change is never throttled.
                        lastNetworkChangeTime = 0;
                    }else{
                        // 同一网络下一分钟内只处理一次
                        if(SystemClock.elapsedRealtime() - lastNetworkChangeTime < 60*1000){
                            return;
                        }
                        lastNetworkChangeTime = SystemClock.elapsedRealtime();
                    }

                    LogUtil.logInfo("NetworkStateReceiver", "切换网络");
                    // Runs on the network pool, separate from the default pool below, so no order
                    // with the restart task is guaranteed. A failure is only printed.
                    ThreadManager.getNetworkPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logDebug("NetworkStateReceiver", "onReceive start refreshNetInfo");
                            try {
                                netInfoManager.refreshNetInfo();
                            } catch (VideoGoNetSDKException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    //播放策略
                    List<DeviceInfoEx> list = deviceManager.getSortedDeviceList();
                    LogUtil.logDebug("DeviceManager", "clearDevicePlayType:" + list.size());
                    // All four play checks are cleared before each device updates its play type,
                    // so no flag from the old network carries over.
                    for (int i = 0; i < list.size(); i++) {
                        DeviceInfoEx device = list.get(i);
                        device.localPlayChecked = false;
                        device.innerPlayChecked = false;
                        device.outerPlayChecked = false;
                        device.relayPlayChecked = false;
                        device.updatePlayType();
                    }

                    // Order: stop previews, clear preconnects, restart the reverse server, then
                    // start previews. Device release comes last, and only after a name change.
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            //停止预览
                            cameraListManager.stopAllPreRealPlay();
                            //清理连接
                            deviceManager.clearAllPreconnects();
                            taskManager.startReverseDirectServer();
                            //预览
                            cameraListManager.startAllPreRealPlay();

                            if(isNetworkNameChanged){
                                deviceManager.releaseAllDevices();
                            }
                        }
                    });
                } else {
                    // Unchanged network: nothing is torn down. The server and previews are only
                    // started again and refreshed.
                    ThreadManager.getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            taskManager.startReverseDirectServer();
                            cameraListManager.startAllPreRealPlay();
                            cameraListManager.updateAllPreRealPlay();
                        }
                    });
                }

                // Sent in local mode whether or not the network changed, unless the throttle
                // returned early.
                Intent localIntent = new Intent();
                localIntent.setAction("com.vedeogo.action.BROADCAST_NETWORK_CHANGE_ACTION");
                context.sendBroadcast(localIntent);
            }

            // 发送判断有无网路的广播
            sendCameraListBroadcast(context, true);
            // The area domain is set to the network address string that ConnectionDetector
            // returns.
            AreaIdCache.getInstance().areaDomain = ConnectionDetector.getNetworkAddress(context);
            LiveViewManager.INTANCE.startLiveViewAllChennals();
        } else {
            if(isLocalMode) {
                // Teardown order: play types cleared, reverse server stopped, previews stopped,
                // preconnects cleared, devices released.
                ThreadManager.getDefaultPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        deviceManager.clearStreamPlayTypes();
                        taskManager.stopReverseDirectServer();
                        cameraListManager.stopAllPreRealPlay();
                        deviceManager.clearAllPreconnects();
                        deviceManager.releaseAllDevices();
                    }
                });
            }

            // Sent on every disconnect, in local mode or not.
            sendCameraListBroadcast(context, false);
            Utils.onNetworkDisconnected(context);
        }
    }

    /**
     * Boolean extra "network" carries availability to camera-list listeners.
     */
    private static void sendCameraListBroadcast(Context context, boolean isNetworkAvailable) {
        Intent localIntent = new Intent();
        localIntent.setAction("com.vedeogo.action.SEND_BROARDCAST_CAMERALIST_ACTION");
        localIntent.putExtra("network", isNetworkAvailable);
        context.sendBroadcast(localIntent);
    }
}
