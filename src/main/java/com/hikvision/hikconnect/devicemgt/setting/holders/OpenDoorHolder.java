/*
 * Shows the door-open duration row on a device settings screen, only for online devices whose
 * category is "DS-K", and hides it for every other device. refreshView reads the host's current
 * DeviceInfoEx on each call and prints dskConfig.openDuration with an "s" suffix. A click opens a
 * DskTimeDialog on that same DeviceInfoEx. When the dialog reports a save, the label is rewritten
 * from the same field, so the dialog must already have updated dskConfig by then.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.DskTimeDialog;
import com.videogo.app.BaseActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;

public class OpenDoorHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(R.id.open_door_info)
    TextView mOpenDoorInfo;

    public OpenDoorHolder(DeviceDetailHost presenter, View itemView) {
        super(presenter, itemView);
    }

    @Override
    public final void refreshView() {
        // Without a host there is no device to read, so the row keeps whatever visibility it had
        // before.
        if (presenter == null) {
            return;
        }
        final DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo.deviceCategory.equals("DS-K") && deviceInfo.isOnline()) {
            view.setVisibility(View.VISIBLE);
            // With no dskConfig the label keeps its previous text; for example, an openDuration of
            // 5 is shown as "5s".
            if (deviceInfo.dskConfig != null) {
                this.mOpenDoorInfo.setText(deviceInfo.dskConfig.openDuration + "s");
            }
        } else {
            view.setVisibility(View.GONE);
        }
        // The listener is attached on every refresh, including when the row is hidden.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        LogUtil.debugLog("open_door_layout", "open_door_layout");
        final DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        final BaseActivity baseActivity = presenter.getActivity();
        new DskTimeDialog(baseActivity, deviceInfo,
                new DskTimeDialog.OnTimeSavedListener() {
                    @Override
                    public final void onTimeSaved() {
                        // The toast is skipped when the host has no activity, but the label is
                        // still updated after a save.
                        if (baseActivity != null) {
                            baseActivity.showToast(R.string.save_encrypt_password_success);
                        }
                        OpenDoorHolder.this.mOpenDoorInfo.setText(deviceInfo.dskConfig.openDuration + "s");
                    }
                }).show();
    }
}
