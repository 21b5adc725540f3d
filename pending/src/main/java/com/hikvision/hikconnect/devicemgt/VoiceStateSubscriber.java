/*
 * Handles the asynchronous voice-prompt state query for DeviceSettingActivity. It hides the
 * loading spinner, then either shows the not-supported text or enables the toggle with the
 * background for the current sound status. Only a response with sound enabled is stored as the
 * activity's voiceState, which SettingClickListener requires before it will toggle.
 */
package com.hikvision.hikconnect.devicemgt;

import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

import rx.Subscriber;

final class VoiceStateSubscriber extends Subscriber {
  VoiceStateSubscriber(final DeviceSettingActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onCompleted() {
  }

  @Override
  public final void onError(Throwable e) {
    final DeviceSettingActivity ac = activity;
    ac.mVoicePromoteLoading.setVisibility(View.GONE);
    ac.mVoicePromoteTv.setVisibility(View.VISIBLE);
    // The error path ends like the unsupported path, with the toggle disabled and hidden, and also
    // sets the not-supported text explicitly.
    ac.mVoicePromoteTv.setEnabled(false);
    ac.mVoicePromoteTv.setVisibility(View.GONE);
    ac.mNotSupportVoiceTv.setText(ac.getResources().getString(R.string.not_support));
    ac.mNotSupportVoiceTv.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onNext(Object o) {
    final GetVoiceStateResp voiceStateResp = (GetVoiceStateResp) o;
    final DeviceSettingActivity ac = activity;
    ac.mVoicePromoteLoading.setVisibility(View.GONE);
    ac.mVoicePromoteTv.setVisibility(View.VISIBLE);
    // With soundEnable 0, voiceState is left as it was, so toggle clicks stay inert if it was
    // never set.
    if (voiceStateResp.getSoundEnable() == 0) {
      ac.mVoicePromoteTv.setEnabled(false);
      ac.mVoicePromoteTv.setVisibility(View.GONE);
      ac.mNotSupportVoiceTv.setVisibility(View.VISIBLE);
    } else {
      ac.mNotSupportVoiceTv.setVisibility(View.GONE);
      ac.voiceState = voiceStateResp;
      ac.mVoicePromoteTv.setEnabled(true);
      // Only soundStatus 1 shows the on background; any other value shows off.
      if (voiceStateResp.getSoundStatus() == 1) {
        ac.mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_on);
      } else {
        ac.mVoicePromoteTv.setBackgroundResource(R.drawable.autologin_off);
      }
    }
  }

  final DeviceSettingActivity activity;
}
