/*
 * Shows up to two entries, microphone volume and loudspeaker volume. Each appears for an online
 * device whose matching support value ("support_mcvolumn_set" or "support_volumn_set") is 1. Both
 * open MicphoneVoiceActivity for the device serial and differ only in the voice type extra: 0 for
 * the microphone, 1 for the loudspeaker. Only the two inner layouts change visibility here, not
 * the holder's item view.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.pre.doorbell.MicphoneVoiceActivity;
import com.videogo.device.DeviceInfoEx;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;

public class VoiceSpeakHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(R.id.loudspeak_layout)
    LinearLayout mLoudspeakLayout;
    @BindView(R.id.micro_layout)
    LinearLayout mMicroLayout;
    public VoiceSpeakHolder(DeviceDetailHost presenter, View view) {
        super(presenter, view);
    }

    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        // Each layout is decided on its own, so a device can show one, both or neither.
        if (deviceInfo.getSupportValue("support_mcvolumn_set") == 1 && deviceInfo.isOnline()) {
            mMicroLayout.setVisibility(View.VISIBLE);
            mMicroLayout.setOnClickListener(this);
        } else {
            mMicroLayout.setVisibility(View.GONE);
        }
        if (deviceInfo.getSupportValue("support_volumn_set") == 1 && deviceInfo.isOnline()) {
            mLoudspeakLayout.setVisibility(View.VISIBLE);
            mLoudspeakLayout.setOnClickListener(this);
        } else {
            mLoudspeakLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Activity activity = presenter.getActivity();
        final DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        // Without device info nothing is launched.
        if (deviceInfo == null) {
            return;
        }
        // Clicks from any view other than the two layouts are ignored.
        switch (view.getId()) {
            case R.id.micro_layout :
                Intent mirco = new Intent(activity, MicphoneVoiceActivity.class);
                mirco.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 0);
                mirco.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                activity.startActivity(mirco);
                break;
            case R.id.loudspeak_layout :
                Intent loudspeak = new Intent(activity, MicphoneVoiceActivity.class);
                loudspeak.putExtra("com.videogo.EXTRA_BEEL_VOICE_TYPE", 1);
                loudspeak.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                activity.startActivity(loudspeak);
                break;
        }
    }
}
