/*
 * Dispatches clicks on the device settings screen by view id. Most rows open another activity and
 * pass the device serial or device id as an extra, and some first log a user-action event; other
 * rows call back into DeviceSettingActivity. It reads shared state from the activity (deviceInfo,
 * channelList, hasChannelInfo, voiceState, videoMode). The voice-prompt toggle calls the device
 * manager asynchronously and changes voiceState's sound status only when the call emits a result.
 * Ids with no matching case return without action.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.Intent;
import android.view.View;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.reset.ResetIntroduceActivity;
import com.hikvision.hikconnect.camera.MultiChannelActivity;
import com.hikvision.hikconnect.device.w2s.others.VideoModeActivity;
import com.hikvision.hikconnect.device.w2s.wirelessconfig.W2sWireLessConfigActivity;
import com.hikvision.hikconnect.devicemgt.safemode.DeviceSafeModePlanActivity;
import com.hikvision.hikconnect.devicemgt.storage.StorageStateActivity;
import com.hikvision.hikconnect.deviceupgrade.UpgradeOneDeviceActivity;
import com.hikvision.hikconnect.pre.doorbell.MicphoneVoiceActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.Utils;

import unnamed.AppUserActionEvent;
import rx.Observable;
import rx.Subscriber;
import unnamed.ExtraSerializer;

final class SettingClickListener implements View.OnClickListener {
  SettingClickListener(final DeviceSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    final DeviceSettingActivity ac = activity;
    switch (view.getId()) {
      // Java still tests every case label before falling back to default, so placing default first
      // only means unlisted ids are ignored.
      default:
        return;
      case R.id.device_info_layout:
        Intent deviceInfoIntent = new Intent(ac, ModifyDeviceNameActivity.class);
        // This screen is started for a result with request code 0 and receives the serial under
        // the device-id extra key.
        deviceInfoIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", ac.deviceInfo
            .getDeviceSerial());
        ac.startActivityForResult(deviceInfoIntent, 0);
        return;
      case R.id.connect_camera_layout:
        EzvizLog.log(new AppUserActionEvent(140027));
        Intent connectCamera = new Intent(ac, MultiChannelActivity.class);
        // Unlike the info and version rows, this row puts getDeviceId rather than the serial under
        // the same extra key, as the video-mode and advanced-LAN rows do.
        connectCamera.putExtra("com.videogo.EXTRA_DEVICE_ID", ac.deviceInfo
            .getDeviceId());
        ac.startActivity(connectCamera);
        return;
      case R.id.version_layout:
        Intent versionInfo = new Intent(ac, UpgradeOneDeviceActivity.class);
        versionInfo.putExtra("com.videogo.EXTRA_DEVICE_ID", ac.deviceInfo
            .getDeviceSerial());
        versionInfo.putExtra("deviceInfo", true);
        // The channel list is attached only when hasChannelInfo is set and the list is non-null
        // and non-empty. ChannelUpdateListener is one place that fills channelList; without it the
        // upgrade screen gets only the serial and the deviceInfo flag.
        if ((ac.hasChannelInfo) && (ac.channelList != null) && (!ac.channelList
            .isEmpty())) {
          versionInfo.putExtra("com.videogo.EXTRA_CHANNEL_INFO",
              ExtraSerializer.serialize(ac.channelList));
        }
        ac.startActivity(versionInfo);
        return;
      case R.id.encrypt_button:
        EzvizLog.log(new AppUserActionEvent(140012));
        ac.onEncryptClicked();
        return;
      case R.id.modify_password_layout:
        EzvizLog.log(new AppUserActionEvent(140013));
        ac.onModifyPasswordClicked();
        return;
      case R.id.defence_plan_retry:
        // SwitchStatusTask is an inner class of the activity, hence ac.new. The retry starts it
        // before reporting the click.
        ac.new SwitchStatusTask().execute(new Void[0]);
        ac.onDefencePlanClicked();
        return;
      case R.id.defence_plan_set_layout:
        // The plan screen opens only while defencePlanLayout is visible, but onDefencePlanClicked
        // runs in either case.
        if (ac.defencePlanLayout.getVisibility() == View.VISIBLE) {
          Intent defencePlan = new Intent(ac, DeviceSafeModePlanActivity.class);
          defencePlan.putExtra("com.videogo.EXTRA_DEVICE_ID", ac.deviceInfo.getDeviceSerial());
          ac.startActivity(defencePlan);
        }
        ac.onDefencePlanClicked();
        return;
      case R.id.defence_layout:
        EzvizLog.log(new AppUserActionEvent(140001));
        Intent defence = new Intent(ac, DetectionAlertActivity.class);
        defence.putExtra("com.videogo.EXTRA_DEVICE_ID", ac.deviceInfo
            .getDeviceSerial());
        ac.startActivity(defence);
        return;
      case R.id.alert_mode_layout:
        Intent deviceAlert = new Intent(ac, DeviceDefenceWarningToneActivity.class);
        deviceAlert.putExtra("serialno", ac.deviceInfo.getDeviceSerial());
        ac.startActivity(deviceAlert);
        // Uses the same fade transition as CheckOldSafeModeListener.
        ac.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
        return;
      case R.id.video_mode_layout:
        Intent videoIntent = new Intent(activity, VideoModeActivity.class);
        videoIntent.putExtra("com.videogo.VIDEO_MODE", ac.videoMode);
        videoIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", ac.deviceInfo
            .getDeviceId());
        // Request code 1004 is how the activity tells this result apart from the request-code-0
        // result of the info screen.
        activity.startActivityForResult(videoIntent, 1004);
        return;
      case R.id.video_mode_fail_layout:
        activity.retryVideoMode();
        return;
      case R.id.advance_lan_setting:
        Intent advanceLanIntent = new Intent(ac, W2sWireLessConfigActivity.class);
        advanceLanIntent.putExtra("com.videogo.W2S_CONFIG_TYPE", 1);
        advanceLanIntent.putExtra("com.videogo.EXTRA_DEVICE_ID", ac.deviceInfo
            .getDeviceId());
        ac.startActivity(advanceLanIntent);
        return;
      case R.id.micro_layout:
        Intent androidIntent = new Intent(ac, MicphoneVoiceActivity.class);
        // Both this row and loudspeak_layout open MicphoneVoiceActivity. Only the voice-type extra
        // differs: 0 here and 1 there.
        androidIntent.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);
        androidIntent.putExtra("com.videogo.EXTRA_DEVICE_ID",
            ac.deviceInfo.getDeviceSerial());
        ac.startActivity(androidIntent);
        return;
      case R.id.loudspeak_layout:
        Intent iosIntent = new Intent(ac, MicphoneVoiceActivity.class);
        iosIntent.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 1);
        iosIntent.putExtra("com.videogo.EXTRA_DEVICE_ID",
            ac.deviceInfo.getDeviceSerial());
        ac.startActivity(iosIntent);
        return;
      case R.id.storage_layout:
        EzvizLog.log(new AppUserActionEvent(140010));
        Intent storage = new Intent(ac, StorageStateActivity.class);
        storage.putExtra("com.videogo.EXTRA_DEVICE_ID",
            ac.deviceInfo.getDeviceSerial());
        ac.startActivity(storage);
        return;
      case R.id.voice_promote_tv:
        // Nothing happens until VoiceStateSubscriber has stored a voiceState, which it does only
        // when the device reports soundEnable other than 0.
        if(activity.voiceState != null){
          // the new status is the opposite of the current one
          boolean hasVoiceNotice = false;
          // The toggle is swapped for a spinner while the request runs; both onCompleted and
          // onError swap it back.
          ac.mVoicePromoteTv.setVisibility(View.GONE);
          ac.mVoicePromoteLoading.setVisibility(View.VISIBLE);
          // Worked case: a stored status of 0 gives a new status of 1, and a stored 1 (or any
          // non-zero value) gives 0.
          if(this.activity.voiceState.getSoundStatus() == 0){
            hasVoiceNotice = true;
          }
          // The status is final so the anonymous subscriber below can capture it and apply it in
          // onNext.
          final int status = hasVoiceNotice ? 1 : 0;
          Observable observable = ac.deviceManager.setVoicePromot(ac.deviceInfo.getDeviceSerial(), status)
              .compose(Utils.applySchedulers());
          observable.subscribe(new Subscriber() {
                @Override
                public final void onCompleted() {
                  ac.mVoicePromoteTv.setVisibility(View.VISIBLE);
                  ac.mVoicePromoteLoading.setVisibility(View.GONE);
                }

                @Override
                public final void onError(Throwable e) {
                  ac.mVoicePromoteTv.setVisibility(View.VISIBLE);
                  ac.mVoicePromoteLoading.setVisibility(View.GONE);
                  activity.showToastMessage(ac.getResources().getString(R.string.operational_fail));
                }

                @Override
                public final void onNext(Object o) {
                  // The stored status and the toggle background change only here, so a failed call
                  // keeps the previous state and just shows the failure toast.
                  ac.voiceState.setSoundStatus(status);
                  if(status == 0){
                    ac.mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_off);
                  }else {
                    ac.mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_on);
                  }
                }
              });
        }
        return ;
      case R.id.wifi_layout:
        HikStat.onEvent(HikAction.DD_wifiConfig);
        // Only wifiConfigType 3 opens the reset introduction; for other types the click only
        // records the stat event.
        if (ac.deviceInfo.getWifiConfigType() == 3) {
          Intent out = new Intent(ac, ResetIntroduceActivity.class);
          out.putExtra("key_is_from_device_setting", true);
          out.putExtra("SerialNo", ac.deviceInfo.getDeviceSerial());
          ac.startActivity(out);
        }
        return;
      case R.id.offline_notify_button:
        ac.onOfflineNotifyClicked();
        return;
    }
  }

  final DeviceSettingActivity activity;
}
