/*
 * Shows the port-information row and opens DevicePortInfoActivity when it is tapped. The row is
 * visible only when the device is online, AppConfig.configType is not 2, port info is present and
 * the HiDDNS-config support flag is exactly 1. When visible, a "needs configuration" label appears
 * only if needPortConfig() returns true.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.devicelist.DevicePortInfoActivity;
import com.videogo.device.DeviceInfoEx;

import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;

public class DevicePortInfoHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(com.hikvision.hikconnect.R.id.need_config_port_tv)
    TextView mNeedConfigTv;

    public DevicePortInfoHolder(DeviceDetailHost presenter, View itemView) {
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

        if (deviceInfo.isOnline() && AppConfig.configType.getValue() != 2 && deviceInfo.portInfo != null) {
            // Unlike checks that only need a non-zero flag, this one needs exactly 1; any other
            // value, 2 for example, hides the row.
            if (deviceInfo.getSupportInt("support_hiddns_config") == 1) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
                if (deviceInfo.needPortConfig()) {
                    mNeedConfigTv.setVisibility(View.VISIBLE);
                } else {
                    mNeedConfigTv.setVisibility(View.GONE);
                }
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Event 140014 is logged on every tap, before the device null check, so it is logged even
        // when no screen opens.
        EzvizLog.log(new AppUserActionEvent(140014));
        Activity activity = presenter.getActivity();
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }

        Intent intent = new Intent(activity, DevicePortInfoActivity.class);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
        activity.startActivity(intent);
    }
}
