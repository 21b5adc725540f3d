package com.hikvision.hikconnect.add.wificonfig

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.devicemgt.setting.DeviceSettingNewActiviy
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.widget.TitleBar
import com.hikvision.hikconnect.R

/**
 * Wi-Fi set again for a device from its settings: shows the device and the network that
 * AutoWifiNetConfigActivity hands on, and goes back to the device's settings.
 */
@Route(path = "/autowifi/offline", group = "hcDeviceAdd")
class AutoWifiOfflineActivity : BaseActivity<BasePresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_wifi_offline_activity)
        val serial = intent.getStringExtra("com.videogoEXTRA_SERIAL_NO") ?: ""
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        // The third step of setting Wi-Fi again, after the reset hint and the network screen.
        titleBar.setTitle(getString(R.string.auto_wifi_cer_config_title1) + "(3/3)")
        titleBar.addBackButton(View.OnClickListener { finish() })
        findViewById<TextView>(R.id.device_serial_tv).text = getString(R.string.device_serial_txt, serial)
        findViewById<TextView>(R.id.wifi_ssid_tv).text =
            getString(R.string.auto_wifi_offline_network, intent.getStringExtra("com.videogoEXTRA_WIFI_SSID"))
        findViewById<View>(R.id.done_btn).setOnClickListener {
            // The settings screen below takes the user back; the Wi-Fi screens above it close.
            startActivity(Intent(this, DeviceSettingNewActiviy::class.java)
                .putExtra("com.videogo.EXTRA_DEVICE_ID", serial)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
        }
    }
}
