/*
 * Fills the header row of device settings with the device image, its name and a "model(serial)"
 * line. Tapping the row opens ModifyDeviceNameActivity for a result. refreshView reads everything
 * from the presenter's device and returns early when the presenter or device is null. onClick
 * sends the device serial and request code 0.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.ModifyDeviceNameActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;

public class DeviceInfoHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(R.id.device_image)
    ImageView mDeviceImageView;
    @BindView(R.id.device_name)
    TextView mDeviceNameView;
    @BindView(R.id.device_type_sn)
    TextView mDeviceTypeSnView;
    @BindView(R.id.device_info_arrow)
    View mDeviceInfoArrowView;

    public DeviceInfoHolder(DeviceDetailHost presenter, View itemView) {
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

        DeviceModel deviceModel = deviceInfo.getDeviceModel();

        // Devices in category "SCP" get a fixed alarm-host image in place of the model's image.
        if (deviceInfo.deviceCategory.equals("SCP")) {
            mDeviceImageView.setImageResource(R.drawable.ic_alarm_host);
        } else {
            mDeviceImageView.setImageResource(deviceModel.getDrawable1ResId());
        }

        // Uses the model's display name, or the device's model name when that is empty; a display
        // name CAM with serial 123 gives "CAM(123)".
        String tvDeviceInfo = String.format("%s(%s)", TextUtils.isEmpty(deviceModel.getDisplay()) ? deviceInfo.getModelName() : deviceModel.getDisplay(), deviceInfo.getDeviceSerial());
        mDeviceNameView.setText(deviceInfo.getName());
        // If the device name already equals that text, the second line is hidden so the same text
        // does not show twice.
        if (tvDeviceInfo.equals(deviceInfo.getName())) {
            mDeviceTypeSnView.setVisibility(View.GONE);
        } else {
            mDeviceTypeSnView.setText(tvDeviceInfo);
            mDeviceTypeSnView.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(this);
        mDeviceInfoArrowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        Activity activity = presenter.getActivity();
        Intent intent = new Intent(activity, ModifyDeviceNameActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", presenter.getDeviceInfo().getDeviceSerial());
        // Started for a result with request code 0, so the outcome comes back to the hosting
        // activity's onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}
