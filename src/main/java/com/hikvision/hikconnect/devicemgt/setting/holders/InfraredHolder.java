/*
 * Shows the infrared light switch for online cameras that report support for closing the light,
 * choosing the drawable and tip from the current light status. A tap on the button dispatches
 * request code 8 to the host with this holder as source.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.RequestCode;

public class InfraredHolder extends BaseDeviceHolder
        implements View.OnClickListener {

    @BindView(R.id.infrared_button)
    Button mInfraredButton;
    @BindView(R.id.infrared_tip)
    TextView mInfraredTip;

    public InfraredHolder(DeviceDetailHost presenter, View view) {
        super(presenter, view);
    }

    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }
        DeviceInfoEx deviceInfoEx = presenter.getDeviceInfo();
        if (deviceInfoEx == null) {
            return;
        }
        // Support must be exactly 1; for example, 0 or 2 hides the row. Because of short-circuit
        // evaluation, isCamera() is only reached for a supported, online device.
        int value = deviceInfoEx.getSupportInt("support_close_infrared_light");
        if (value != 1 || !deviceInfoEx.isOnline()
                || !deviceInfoEx.getDeviceModel().isCamera()) {
            view.setVisibility(View.GONE);
            return;
        }

        view.setVisibility(View.VISIBLE);
        // Status 1 gives the on drawable and the first tip; any other value gives the off drawable
        // and the second tip.
        mInfraredButton.setBackgroundResource(deviceInfoEx.infraredLightStatus == 1
                        ? R.drawable.autologin_on
                        : R.drawable.autologin_off);

        mInfraredTip.setText(deviceInfoEx.infraredLightStatus == 1 ? R.string.infrared_light_tip1
                : R.string.infrared_light_tip2);
        mInfraredButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infrared_button:
                if (presenter != null) {
                    presenter.dispatchAction(new RequestCode(8), this);
                }
                break;
        }
    }
}
