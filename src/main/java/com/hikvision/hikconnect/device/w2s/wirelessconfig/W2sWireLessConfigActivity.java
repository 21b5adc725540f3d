package com.hikvision.hikconnect.device.w2s.wirelessconfig;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.device.w2s.wirelesswebconfig.W2sConfigWebViewActivity;
import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.eventbus.W2sWifiConfigEvent;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First step of the repeater's wireless setup: the phone joins the repeater's Wi-Fi, then the
 * repeater's own pages open at the gateway of that Wi-Fi. The screen closes when the web setup
 * reports its end.
 */
@Route(path = "/device/add/w2s/wireless/config", group = "hcDeviceAdd")
public class W2sWireLessConfigActivity extends RootActivity {

    private String deviceId;

    private int configType;

    private TextView wifiNameText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w2s_wireless_config_page);
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        configType = getIntent().getIntExtra("com.videogo.W2S_CONFIG_TYPE", 0);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.w2s_wireless_config);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wifiNameText = (TextView) findViewById(R.id.wifi_name_tv);
        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConfigPage();
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone may have switched Wi-Fi in the system settings meanwhile.
        wifiNameText.setText(BaseUtil.getWifiSSID(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(W2sWifiConfigEvent event) {
        finish();
    }

    /**
     * The repeater serves its pages at the gateway of its own Wi-Fi; without a Wi-Fi connection
     * nothing opens.
     */
    private void openConfigPage() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int gateway = wifiManager == null ? 0 : wifiManager.getDhcpInfo().gateway;
        if (gateway == 0) {
            showToast(R.string.w2s_connect_wifi_first);
            return;
        }
        Intent intent = new Intent(this, W2sConfigWebViewActivity.class);
        intent.putExtra("com.videogo.EXTRA_URL", "http://" + Formatter.formatIpAddress(gateway));
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("com.videogo.W2S_CONFIG_TYPE", configType);
        startActivity(intent);
    }
}
