/*
 * Static launchers that build an Intent for one screen, attach the extras that screen reads, and
 * start it from the caller's activity or context. Most device screens take the serial under the
 * shared com.videogo.EXTRA_DEVICE_ID key. The live view launchers wrap channels in BaseDmInfo
 * entries under live_view_datas. The web page launchers build URLs from LocalInfo's server URL.
 * The login and main tab flows check LocalInfo tokens and the mainTabActivity reference held by
 * CustomApplication to decide which screen to start and what to finish.
 */
package com.hikvision.hikconnect.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import be.quanovik.accesscontrol.account.LoginOrRegisterActivity;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.complete.AddDeviceCompleteActivity;
import com.hikvision.hikconnect.discovery.CommonWebActivity;
import com.hikvision.hikconnect.camera.MultiChannelActivity;
import com.hikvision.hikconnect.devicemgt.DeviceDefenceWarningToneActivity;
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity;
import com.hikvision.hikconnect.devicemgt.safemode.DeviceSafeModePlanActivity;
import com.hikvision.hikconnect.devicemgt.storage.StorageStateActivity;
import com.hikvision.hikconnect.deviceupgrade.UpgradeOneDeviceActivity;
import com.hikvision.hikconnect.pre.doorbell.MicphoneVoiceActivity;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.pre.login.LoginActivity;
import com.hikvision.hikconnect.login.VerifyHardwareSignatresActivity;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.main.EmptyActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;

import unnamed.ActivationSession;
import unnamed.ActivityStack;
import unnamed.LocalInfo;

/**
 * Holds no state; all methods are static, and the caller passes the activity or context that
 * starts each screen.
 */
public class ActivityUtils {

    // ------------------------------------------------------------ device screens

    public static void goModifyDeviceName(Activity activity, String deviceSerial) {
        Intent intent = new Intent(activity, ModifyDeviceNameActivity.class);
        // The serial goes under the shared device-id key that the other device launchers here also
        // use.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
        activity.startActivity(intent);
    }

    /** The defence (safe mode) plans of a device; animate adds the screen's slide-in. */
    public static void openDefencePlan(Activity activity, String deviceSerial, boolean animate) {
        Intent intent = new Intent(activity, DeviceSafeModePlanActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
        activity.startActivity(intent);
        if (animate) {
            // overridePendingTransition applies to the transition just requested, so it must come
            // right after startActivity to affect this screen.
            activity.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
        }
    }

    public static void openDeviceUpgrade(Activity activity, String deviceSerial, String deviceId) {
        Intent intent = new Intent(activity, UpgradeOneDeviceActivity.class);
        // Falls back to deviceId only when deviceSerial is null, e.g. (null, "D1") sends D1 while
        // ("S1", "D1") sends S1.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial != null ? deviceSerial : deviceId);
        // This launcher always sets the boolean deviceInfo extra to true.
        intent.putExtra("deviceInfo", true);
        activity.startActivity(intent);
    }

    /** Volume of a door station's microphone (0) or loudspeaker (1). */
    public static void openMicaVolumn(Activity activity, String deviceSerial, int voiceType) {
        Intent intent = new Intent(activity, MicphoneVoiceActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
        // No range check is made, so a value other than 0 or 1 reaches the screen unchanged.
        intent.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", voiceType);
        activity.startActivity(intent);
    }

    /** The storage state of a device. */
    public static void openDeviceInfo(Activity activity, String deviceSerial, String deviceId) {
        Intent intent = new Intent(activity, StorageStateActivity.class);
        // Same null fallback as openDeviceUpgrade: the serial wins whenever it is non-null.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial != null ? deviceSerial : deviceId);
        activity.startActivity(intent);
    }

    /** The cameras connected to a device. */
    public static void openDeviceSetting(Activity activity, String deviceSerial) {
        Intent intent = new Intent(activity, MultiChannelActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceSerial);
        activity.startActivity(intent);
    }

    /** The alarm (warning tone) sound of a device. */
    public static void openAlarmSoundSetting(Activity activity, String deviceSerial, int active) {
        Intent intent = new Intent(activity, DeviceDefenceWarningToneActivity.class);
        // Uses the serialno and active keys rather than the shared device-id key used by the other
        // device launchers.
        intent.putExtra("serialno", deviceSerial);
        intent.putExtra("active", active);
        activity.startActivity(intent);
    }

    public static void openMainTab(AppCompatActivity appCompatActivity) {
        // Not forced, so when a main tab instance is already recorded this starts EmptyActivity
        // instead.
        openMainTabOrEmpty(appCompatActivity, false);
    }

    public static void openMainTabOrEmpty(Activity activity,boolean isStartCustomApplicatuin) {
        // The cast requires the application class to be CustomApplication; its mainTabActivity
        // field being non-null decides the branch below.
        CustomApplication app = (CustomApplication) activity.getApplication();
        try {
            // MainTabActivity is started when forced or when no instance is recorded; CLEAR_TOP
            // closes the activities above an existing instance in the task instead of stacking a
            // second one.
            if (isStartCustomApplicatuin || app.mainTabActivity == null) {
                Intent intent = new Intent(activity, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } else {
                // Otherwise EmptyActivity is started with no flags.
                activity.startActivity(new Intent(activity, EmptyActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openLogin(Activity activity) {
        // Delegates, so this login screen gets both closable and quick-add set to true, plus
        // CLEAR_TOP.
        openClosableLogin(activity);
    }

    public static void openClosableLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("com.videogo.EXTRA_CLOSABLE", true);
        intent.putExtra("com.videogo.EXTRA_SHOW_QUICK_ADD", true);
        // CLEAR_TOP brings back an existing LoginActivity in the task by closing whatever sits
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void openLoginWithoutQuickAdd(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("com.videogo.EXTRA_CLOSABLE", true);
        // Differs from openClosableLogin only in quick add being false and in setting no
        // CLEAR_TOP, so the login screen stacks on top of the current one.
        intent.putExtra("com.videogo.EXTRA_SHOW_QUICK_ADD", false);
        activity.startActivity(intent);
    }

    public static void openSingleLiveView(AppCompatActivity appCompatActivity, String str, int i) {
        BaseDmInfo baseDmInfo = new BaseDmInfo();
        // One entry for channel i of the device named by str. Type 35 is the value CameraListUtils
        // uses for itemType 1 entries, which carry mDeviceId.
        baseDmInfo.mDeviceType = 35;
        baseDmInfo.mChannelNo = i;
        baseDmInfo.mChannelType = 0;
        baseDmInfo.mDeviceId = str;
        baseDmInfo.mDeviceDbId = -1;
        ArrayList arrayList = new ArrayList();
        arrayList.add(baseDmInfo);
        Intent intent = new Intent(appCompatActivity, MultiLiveViewActivity.class);
        intent.putParcelableArrayListExtra("live_view_datas", arrayList);
        // Passes 0 here, while CameraListUtils.openMultiLiveView passes 1.
        intent.putExtra("is_receive_all_datats", 0);
        appCompatActivity.startActivity(intent);
    }

    public static void openDeviceLiveView(Activity activity, LocalDevice localDevice) {
        ArrayList arrayList = new ArrayList();
        // One entry per channel, each carrying the device's database id and serial; a device with
        // no channels still opens the screen with an empty list.
        for (LocalChannel localChannel : localDevice.getChannels()) {
            BaseDmInfo baseDmInfo = new BaseDmInfo();
            // Type 36 is the value CameraListUtils gives entries resolved through
            // LocalDeviceManagerImpl.
            baseDmInfo.mDeviceType = 36;
            baseDmInfo.mChannelType = localChannel.getChannelType();
            baseDmInfo.mChannelNo = localChannel.getChannelNo();
            baseDmInfo.mDeviceDbId = localDevice.getDbId();
            baseDmInfo.mDeviceId = localDevice.getDeviceSerial();
            arrayList.add(baseDmInfo);
        }
        Intent intent = new Intent(activity, MultiLiveViewActivity.class);
        intent.putParcelableArrayListExtra("live_view_datas", arrayList);
        intent.putExtra("is_receive_all_datats", 0);
        activity.startActivity(intent);
    }

    public static void openShareWeb(Activity activity, String str) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        // The URL is read from LocalInfo at call time and gets the share path appended.
        intent.putExtra("com.videogo.EXTRA_URL", LocalInfo.getInstance().getServerUrl() + "/mobile/share/page");
        // Post data is attached only when str is non-null and non-empty; TextUtils.isEmpty treats
        // null as empty.
        if (!TextUtils.isEmpty(str)) {
            intent.putExtra("com.videogo.EXTRA_POST_DATA", str);
        }
        intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
        activity.startActivity(intent);
    }

    public static void openLiveViewKeyDesc(Activity activity) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        // Same pattern as openShareWeb with a fixed help page path and no post data.
        intent.putExtra("com.videogo.EXTRA_URL", LocalInfo.getInstance().getServerUrl() + "/views/terms/docs/index.html?page=liveViewKeyDesc");
        intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
        activity.startActivity(intent);
    }

    public static void openPortConfigureDesc(AppCompatActivity appCompatActivity) {
        Intent intent = new Intent(appCompatActivity, CommonWebActivity.class);
        intent.putExtra("com.videogo.EXTRA_URL", LocalInfo.getInstance().getServerUrl() + "/views/terms/docs/basic/portConfigureDesc.html");
        intent.putExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", true);
        appCompatActivity.startActivity(intent);
    }

    public static void openVerifySignature(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VerifyHardwareSignatresActivity.class);
        // A null bundle adds no extras, and the screen still opens.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // context must be an AppCompatActivity. Otherwise the cast for the transition throws
        // ClassCastException after the screen has already been started.
        context.startActivity(intent);
        ((AppCompatActivity) context).overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }

    public static void openAddDeviceComplete(Context context, DeviceInfoEx deviceInfoEx, boolean z) {
        if (z) {
            // When z is true, the activation session state is reset to 0 before the intent is
            // started.
            ActivationSession.getInstance().setState(0);
        }
        Intent intent = new Intent(context, AddDeviceCompleteActivity.class);
        // deviceInfoEx must be non-null; only its serial is passed on.
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfoEx.getDeviceSerial());
        context.startActivity(intent);
    }

    public static void redirectToLogin(Activity activity) {
        LocalInfo instance = LocalInfo.getInstance();
        // With no access token, the method returns without starting anything.
        if (TextUtils.isEmpty(LocalInfo.getAccessToken())) {
            return;
        }
        // Without an OAuth token, LoginOrRegisterActivity is pushed on top and nothing is
        // finished.
        if (TextUtils.isEmpty(instance.oauthToken)) {
            activity.startActivity(new Intent(activity, LoginOrRegisterActivity.class));
            return;
        }

        CustomApplication customApplicatuin = (CustomApplication) activity.getApplication();
        // Otherwise the named activities and the recorded main tab are finished first. Then the
        // login screen starts with CLEAR_TOP and the caller finishes too, so none of them stays
        // behind it.
        ActivityStack.getInstance().finishNamedActivities();
        if (customApplicatuin.mainTabActivity != null) {
            customApplicatuin.mainTabActivity.finish();
        }
        Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
