/*
 * Shows a toggle for the device's function key unless the extended status reports -1, and
 * dispatches request code 9 to the host, with this holder as source, on each tap.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceExtStatus;
import com.videogo.device.DeviceInfoEx;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.RequestCode;

public class FuncKeyEnableHolder extends BaseDeviceHolder
        implements View.OnClickListener {

    @BindView(R.id.function_key_enable_button)
    Button mFunKeyEnableBtn;

    public FuncKeyEnableHolder(DeviceDetailHost presenter, View view) {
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
        DeviceExtStatus deviceExtStatus = deviceInfoEx.extStatus;
        // The row is hidden only when extStatus exists and funcKeyStatus is -1; a null extStatus
        // leaves the row visible.
        view.setVisibility(deviceExtStatus != null
                && deviceExtStatus.funcKeyStatus == -1 ? View.GONE : View.VISIBLE);
        // Reads back the visibility just set, so the button is styled and wired only when
        // extStatus is non-null and the row is shown. With a null extStatus the button keeps
        // whatever drawable and listener it had before.
        if (deviceExtStatus != null && view.getVisibility() == View.VISIBLE) {
            mFunKeyEnableBtn.setBackgroundResource(deviceExtStatus.funcKeyStatus == 1
                    ? R.drawable.autologin_on : R.drawable.autologin_off);
            mFunKeyEnableBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (presenter != null) {
            presenter.dispatchAction(new RequestCode(9), this);
        }
    }
}
