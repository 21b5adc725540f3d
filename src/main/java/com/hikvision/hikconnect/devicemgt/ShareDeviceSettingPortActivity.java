package com.hikvision.hikconnect.devicemgt;

import android.os.Bundle;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;

import unnamed.DeviceManager;

/**
 * The domain and ports of a device shared with the user, to read only: the ports of the manual
 * mapping when the mapping mode is 1, of the automatic one otherwise.
 */
public class ShareDeviceSettingPortActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_device_setting_port_page);
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID"));
        if (deviceInfo == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        DeviceInfoEx.HiddnsInfo hiddns = deviceInfo.hiddnsInfo;
        if (hiddns == null) {
            return;
        }
        boolean manual = hiddns.mappingMode == 1;
        ((TextView) findViewById(R.id.share_port_domain_tv)).setText(hiddns.domainName);
        ((TextView) findViewById(R.id.share_port_mapping_tv)).setText(manual ? R.string.port_mapping_manual : R.string.port_mapping_auto);
        ((TextView) findViewById(R.id.share_port_server_tv)).setText(String.valueOf(manual ? hiddns.manualServerPort : hiddns.autoServerPort));
        ((TextView) findViewById(R.id.share_port_http_tv)).setText(String.valueOf(manual ? hiddns.manualHttpPort : hiddns.autoHttpPort));
    }
}
