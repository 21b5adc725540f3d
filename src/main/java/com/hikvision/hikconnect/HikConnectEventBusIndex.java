/*
 * Gives greenrobot EventBus a prebuilt table of which activities and fragments handle which event
 * types, so the bus can find their handler methods without scanning each class. A static
 * initializer fills one map from subscriber class to its SimpleSubscriberInfo when this class is
 * first loaded. After that the map is only read, through getSubscriberInfo, which EventBus calls
 * for each class being registered. Every entry names the method onEventMainThread, overloaded by
 * event parameter type, with delivery on the Android main thread. For the table to be consulted at
 * all, it has to be passed to an EventBus builder as an index.
 */
package com.hikvision.hikconnect;

import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.cameralist.channellistfragment.cardchannelfragment.CardChannelFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragment;
import com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.NonVideoDeviceInfoActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateActivity;
import com.hikvision.hikconnect.devicemgt.sadp.SADPDeviceListActivity;
import com.hikvision.hikconnect.devicemgt.setting.DeviceSettingNewActiviy;
import com.hikvision.hikconnect.localmgt.main.LocalMgtActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.message.MessageTabActivity;
import com.hikvision.hikconnect.message.PyroMessageListActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmMainActivity;
import com.hikvision.hikconnect.pre.alarmhost.activity.UpdatSubSystemEvent;
import com.hikvision.hikconnect.pre.alarmhost.activity.UpdateCameraListEvent;
import com.hikvision.hikconnect.pre.videointercom.VideoIntercomActivity;
import com.hikvision.hikconnect.pyronix.PyroHistoryActivity;
import com.hikvision.hikconnect.pyronix.PyronixInputListActivity;
import com.hikvision.hikconnect.pyronix.PyronixMainActivity;
import com.hikvision.hikconnect.pyronix.PyronixOutputListActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.elvoro.iVMS.business.sadpdevice.RefreshSadpListEvent;
import com.videogo.eventbus.CameraDoneEvent;
import com.videogo.eventbus.ClearMessageActivityListEvent;
import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.MultiCameraDoneEvent;
import com.videogo.eventbus.MyDeviceDoneEvent;
import com.videogo.eventbus.PlayBackEvent;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.eventbus.SetRefreshingChannelListViewEvent;
import com.videogo.eventbus.SwitchRatingEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.eventbus.UnreadTabMessageEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateCameraAdapterEvent;
import com.videogo.eventbus.UpdateDeviceDoneEvent;
import com.videogo.eventbus.UpdateDeviceListEvent;
import com.videogo.eventbus.UpdateMainTabEvent;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.eventbus.W2sWifiConfigEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlarmMainUpdateEvent;
import unnamed.ConnectionEvent;
import unnamed.DeviceSettingEvent;
import unnamed.HistoryEvent;
import unnamed.InputBypassEvent;
import unnamed.PyronixOutputEvent;
import unnamed.PyronixStateEvent;
import unnamed.PyroMsgEvent;
import unnamed.ShareCountEvent;
import unnamed.CallEvent;
import unnamed.DeviceUpdateEvent;
import unnamed.PreviewSizeEvent;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

// Subscriber index: maps each subscriber class to its event handler methods.
public class HikConnectEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact runtime class, so a subclass is not found under its parent's key. It is
     * written only by register during static initialization and is never changed afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        // Each entry gives a subscriber class, true so that EventBus also looks at its
        // superclasses, and one SubscriberMethodInfo per handler. The string must match a method
        // on that class that takes exactly the listed event type, so renaming a handler or
        // changing its parameter type breaks the lookup. Here one class has two onEventMainThread
        // overloads, told apart only by their event class.
        register(new SimpleSubscriberInfo(MessageActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", PyroMsgEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", ClearMessageActivityListEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(LocalMgtActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UpdateMyTabEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(PyronixInputListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", InputBypassEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(MessageTabActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UnreadMessageEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", UnreadTabMessageEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(AlarmMainActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UpdatSubSystemEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", AlarmMainUpdateEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(PyroHistoryActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", HistoryEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(VideoIntercomActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", CallEvent.class, ThreadMode.MAIN)}));
        // This is the QR capture activity imported above; the other index registers a different
        // class with the same simple name, and because keys are Class objects the two entries do
        // not collide.
        register(new SimpleSubscriberInfo(QrCodeCaptureActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", PreviewSizeEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(CameraListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", ShareCountEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", SwitchRatingEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(DeviceSettingNewActiviy.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", DeviceSettingEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(SADPDeviceListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", RefreshSadpListEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(AddDeiceHomeActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(NonVideoDeviceInfoActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UpdateCameraListEvent.class, ThreadMode.MAIN)}));
        // The channel list fragment handles ten event types, the same set registered for
        // CardChannelFragment below. A handler added to either fragment needs its own entry here
        // as well as the method in that class.
        register(new SimpleSubscriberInfo(ChannelListFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UpdateCameraAdapterEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", UpdateCameraActivityLogoutEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", UpdateDeviceListEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", UpdateDeviceDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", MultiCameraDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", RefreshChannelListViewEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", SetRefreshingChannelListViewEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", MyDeviceDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(PyronixOutputListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", PyronixOutputEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", PyronixStateEvent.class, ThreadMode.MAIN)}));
        // DeviceUpdateEvent is also listed for AddDeiceHomeActivity, both channel fragments and
        // MainTabActivity, so one post of it reaches each of those that is registered at that
        // moment.
        register(new SimpleSubscriberInfo(NetUpdateActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN)}));
        // The UnreadMessageEvent entry uses the longer constructor with priority 0 and sticky
        // true. When MainTabActivity registers, it is therefore handed the last sticky
        // UnreadMessageEvent the bus holds, if any, besides later posts. Every other entry in this
        // table keeps the default priority 0 and no sticky delivery.
        register(new SimpleSubscriberInfo(MainTabActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UnreadMessageEvent.class, ThreadMode.MAIN, 0, true), new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", ConnectionEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", PlayBackEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", DeviceDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", UpdateMainTabEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN)}));
        // Has the same ten event types as ChannelListFragment, so a posted
        // UpdateCameraAdapterEvent, for example, reaches both fragments when both are registered.
        register(new SimpleSubscriberInfo(CardChannelFragment.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", UpdateCameraAdapterEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", UpdateCameraActivityLogoutEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", UpdateDeviceListEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", UpdateDeviceDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", MultiCameraDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", CameraDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", RefreshChannelListViewEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", SetRefreshingChannelListViewEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", MyDeviceDoneEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", DeviceUpdateEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(PyroMessageListActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", PyroMsgEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(PyronixMainActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", InputBypassEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onEventMainThread", PyronixStateEvent.class, ThreadMode.MAIN)}));
        register(new SimpleSubscriberInfo(W2sWireLessConfigActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", W2sWifiConfigEvent.class, ThreadMode.MAIN)}));
        // DeviceSettingEvent goes to both this activity and DeviceSettingNewActiviy; since lookup
        // is by exact class, each needs its own entry.
        register(new SimpleSubscriberInfo(DeviceSettingActivity.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onEventMainThread", DeviceSettingEvent.class, ThreadMode.MAIN)}));
    }

    /**
     * Stores the info under the class it reports. HashMap.put replaces an earlier value, so
     * registering one class twice would keep only the methods from the later call, whatever order
     * the calls above are in.
     */
    private static void register(SubscriberInfo subscriberInfo) {
        subscriberInfoByClass.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    /**
     * Called by EventBus while it looks up handlers for a class being registered. It returns the
     * entry stored above, or null for any class not listed, in which case EventBus falls back to
     * finding that class's handlers by itself.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfoByClass.get(subscriberClass);
        return info != null ? info : null;
    }
}
