/*
 * Second EventBus subscriber index with the same layout as the first: a static map from subscriber
 * class to its handler list, filled once at class load and read through getSubscriberInfo. It
 * covers the access-control screens; six of its eight classes handle MyDeviceDoneEvent on the main
 * thread.
 */
package com.hikvision.hikconnect;

import be.quanovik.accesscontrol.call.CallActivity;
import be.quanovik.accesscontrol.main.MainActivity;
import be.quanovik.accesscontrol.main.MainDashboardFragment;
import be.quanovik.accesscontrol.main.MainHistoryFragment;
import be.quanovik.accesscontrol.qrcode.QrCodeCaptureActivity;
import be.quanovik.accesscontrol.setting.SettingsMenuActivity;
import be.quanovik.accesscontrol.setting.info.SettingsInfoActivity;
import be.quanovik.accesscontrol.setting.info.SettingsSystemInfoActivity;

import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.UpdateHistoryEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallEvent;
import unnamed.PreviewSizeEvent;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import unnamed.CountHolder;

// Subscriber index: maps each subscriber class to its event handler methods.
public class nikoappEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        // Each entry pairs a class with true for superclass lookup and one main-thread
        // onEventMainThread handler per event type. All entries here use the default priority 0
        // and no sticky delivery.
        register(new SimpleSubscriberInfo(CallActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", CallEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MainDashboardFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", MyDeviceDoneEvent.class, ThreadMode.MAIN)}));
        // MainActivity's first handler takes CountHolder, so any posted CountHolder object is
        // delivered to it; the method must accept exactly that type.
        register(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", CountHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", MyDeviceDoneEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(SettingsInfoActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", MyDeviceDoneEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MainHistoryFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UpdateHistoryEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", MyDeviceDoneEvent.class, ThreadMode.MAIN)}));
        // This is a different QrCodeCaptureActivity from the one in the other index, with the same
        // two event types; because keys are Class objects, the two entries do not clash.
        register(new SimpleSubscriberInfo(QrCodeCaptureActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", PreviewSizeEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(SettingsMenuActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", MyDeviceDoneEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(SettingsSystemInfoActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", MyDeviceDoneEvent.class, ThreadMode.MAIN)}));
    }

    /**
     * A second register call for the same class would replace its first entry.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        subscriberInfoByClass.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Returns null for any class not listed here, which leaves that class's handlers for EventBus
     * to find on its own.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfoByClass.get(subscriberClass);
        return info != null ? info : null;
    }
}
