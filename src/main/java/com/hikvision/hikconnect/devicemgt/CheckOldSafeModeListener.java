/*
 * A dialog button handler that opens CheckOldSafeModeActivity for the activity's device serial
 * with a fade transition. The button index is ignored, so every button wired to this listener
 * behaves the same.
 */
package com.hikvision.hikconnect.devicemgt;

import android.content.DialogInterface;
import android.content.Intent;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.safemode.CheckOldSafeModeActivity;

final class CheckOldSafeModeListener implements DialogInterface.OnClickListener {
  CheckOldSafeModeListener(final DeviceSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    final DeviceSettingActivity ac = activity;
    Intent oldMode = new Intent(ac, CheckOldSafeModeActivity.class);
    oldMode.putExtra("com.videogo.EXTRA_DEVICE_ID", ac.deviceInfo.getDeviceSerial());
    ac.startActivity(oldMode);
    ac.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
  }

  final DeviceSettingActivity activity;
}
