/*
 * Shows the defence row in device settings and opens DetectionAlertActivity when the row is
 * tapped. refreshView shows the row only for an online device that reports defence support and is
 * not a W2S model. Models A1, A1C, R1 and R2 show a three-way defence mode in a fixed text color.
 * Other models show on/off with a color state list. The row view's tag records which of the two
 * layouts was used.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DetectionAlertActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

import unnamed.AppUserActionEvent;
import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;

public class DefendHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(R.id.defence)
    TextView mDefenceView;
    @BindView(R.id.defence_state)
    TextView mDefenceStateView;

    public DefendHolder(DeviceDetailHost presenter, View itemView) {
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

        DeviceModel deviceModel = deviceInfo.getDeviceModel();
        // All three conditions must hold; a W2S device stays hidden even when it reports defence
        // support and is online.
        isShow = deviceInfo.getSupportInt("support_defence") != 0 && deviceInfo.isOnline() && DeviceModel.W2S != deviceInfo.getDeviceModel();
        if (isShow) {
            boolean isA1Series = deviceModel == DeviceModel.A1
                    || deviceModel == DeviceModel.A1C
                    || deviceModel == DeviceModel.R1
                    || deviceModel == DeviceModel.R2;
            if (isA1Series) {
                mDefenceView.setText(R.string.detail_defend_a1);
                mDefenceStateView.setTextColor(presenter.getActivity().getResources().getColor(R.color.common_sub_text));
                // Mode 8 shows in-home and 16 shows out-of-home; any other value, 0 for example,
                // shows closed.
                if (deviceInfo.getDefenceMode() == 8) {
                    mDefenceStateView.setText(R.string.defend_mode_inhome);
                } else if (deviceInfo.getDefenceMode() == 16) {
                    mDefenceStateView.setText(R.string.defend_mode_outhome);
                } else {
                    mDefenceStateView.setText(R.string.defend_mode_close);
                }
            } else {
                mDefenceView.setText(R.string.detail_defend_c1_c2_f1);
                // The state text's enabled flag follows isDefenceOn, so the color state list can
                // pick a color for on or off; the A1 branch sets a single color instead.
                mDefenceStateView.setTextColor(presenter.getActivity().getResources().getColorStateList(R.color.on_off_text_selector));
                mDefenceStateView.setText(deviceInfo.isDefenceOn() ? R.string.on : R.string.off);
                mDefenceStateView.setEnabled(deviceInfo.isDefenceOn());
            }
            view.setVisibility(View.VISIBLE);
            view.setTag(Boolean.valueOf(isA1Series));
            view.setOnClickListener(this);
            return;
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Activity activity = presenter.getActivity();
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo != null) {
            // Logs user-action event 140001 before starting the screen; nothing is logged or
            // started when the device is null.
            EzvizLog.log(new AppUserActionEvent(140001));
            Intent intent = new Intent(activity, DetectionAlertActivity.class);
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
            activity.startActivity(intent);
        }
    }
}
