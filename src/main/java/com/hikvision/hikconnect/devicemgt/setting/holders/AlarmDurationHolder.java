/*
 * Shows a device-settings row with the device's alarm duration in seconds, and opens the
 * alarm-time setting screen when the row is tapped. refreshView reads the device from the
 * presenter and hides the row unless the device has an extended status with a non-negative
 * duration. It attaches the click handler only when the row is visible. onClick passes the current
 * duration and the device serial to the next screen.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.pre.alarmhost.activity.AlarmTimeSettingActivity;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceExtStatus;
import com.videogo.device.DeviceInfoEx;

import java.util.Locale;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;

public class AlarmDurationHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(com.hikvision.hikconnect.R.id.alarming_continue_time_tv)
    TextView mAlarmingTimeContinueTv;

    public AlarmDurationHolder(DeviceDetailHost presenter, View itemView) {
        super(presenter, itemView);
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

        boolean isShow;

        DeviceExtStatus status = deviceInfo.extStatus;
        // A duration of 0 still shows the row; only a negative value or a missing extended status
        // hides it.
        isShow = status != null && status.alarmDuration >= 0;
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (status != null) {
            if (view.getVisibility() == View.VISIBLE) {
                // Uses the default locale's digits, so a duration of 30 is shown as "30s".
                mAlarmingTimeContinueTv.setText(String.format(Locale.getDefault(), "%ds", status.alarmDuration));
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        BaseActivity activity = presenter.getActivity();

        // Once attached, the listener stays on the row, so the extended status is checked again at
        // click time.
        if (deviceInfo != null && deviceInfo.extStatus != null) {
            Intent intent = new Intent(activity, AlarmTimeSettingActivity.class);
            // The receiving activity reads these values by these exact keys; the start value is
            // the duration shown in the row.
            intent.putExtra("key_des_type", 3);
            intent.putExtra("key_origin_value", deviceInfo.extStatus.alarmDuration);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            activity.startActivity(intent);
        }
    }
}
