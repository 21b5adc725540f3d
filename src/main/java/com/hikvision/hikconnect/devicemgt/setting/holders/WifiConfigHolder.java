/*
 * Shows a device's Wi-Fi row in device settings. refreshView hides the row unless the device's
 * Wi-Fi config type is 3; for an online wireless device it then picks a signal icon and shows the
 * SSID. Tapping the row logs a stat event and opens ResetIntroduceActivity with the device serial.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.reset.ResetIntroduceActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceWifiInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

import unnamed.CloudFileClient;
import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;

public class WifiConfigHolder extends BaseDeviceHolder implements View.OnClickListener {

    @BindView(R.id.wifi_state_singnal)
    ImageView mWifiStateSingnal;
    @BindView(R.id.wifi_state)
    TextView mWifiStateView;

    public WifiConfigHolder(DeviceDetailHost host, View rootView) {
        super(host, rootView);
    }

    @Override
    public final void refreshView() {
        // A missing presenter or device leaves the views exactly as the last refresh set them.
        if (presenter == null) {
            return;
        }
        DeviceInfoEx device = presenter.getDeviceInfo();
        if (device == null) {
            return;
        }
        if (device.getWifiConfigType() != 3) {
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        }
        DeviceWifiInfo wifi = device.wifiInfo;
        if (device.isOnline() && wifi!=null && "wireless".equals(wifi.netType)) {
            // 70 is the fallback when the remote "wifi_threshold" value is missing or not an
            // integer, since parseInt throws NumberFormatException for null as well.
            int yellow = 70;
            try {
                String value = CloudFileClient.getInstance().getConfigValue("wifi_threshold");
                yellow = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // keep the default threshold
            }
            mWifiStateSingnal.setVisibility(View.VISIBLE);
            // The 90 check runs first, so it wins even when the threshold is above 90; with the
            // default 70, signal 95 gives device_wifi, 80 gives device_wifi3 and 50 gives
            // device_wifi2.
            if (wifi.signal >= 90) {
                mWifiStateSingnal.setImageResource(R.drawable.device_wifi);
            } else if (wifi.signal < yellow) {
                mWifiStateSingnal.setImageResource(R.drawable.device_wifi2);
            } else {
                mWifiStateSingnal.setImageResource(R.drawable.device_wifi3);
            }
            mWifiStateView.setText(wifi.ssid);
        } else {
            // Offline, non-wireless or absent Wi-Fi info clears both views so an earlier SSID does
            // not linger.
            mWifiStateSingnal.setVisibility(View.GONE);
            mWifiStateView.setText(null);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = presenter.getActivity();
        DeviceInfoEx device = presenter.getDeviceInfo();
        if (device == null) {
            return;
        }
        HikStat.onEvent(HikAction.DD_wifiConfig);
        // The type is checked again because refreshView does not remove the listener when it hides
        // the row.
        if (device.getWifiConfigType() == 3) {
            final Intent intent = new Intent(activity, ResetIntroduceActivity.class);
            // 设备设置wifi用上此参数
            intent.putExtra("key_is_from_device_setting", true);
            intent.putExtra("SerialNo", device.getDeviceSerial());
            activity.startActivity(intent);
        }
    }
}
