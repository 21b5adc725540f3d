/*
 * Shows a reset-instructions screen whose texts and button behaviour depend on the
 * "key_is_from_device_setting" intent flag. onCreate reads the serial number and the flag, looks
 * the device up and sets the texts. onClick then either continues to AutoWifiNetConfigActivity
 * with the serial, a Wi-Fi flag and a network-support flag, or simply closes the screen.
 */
package com.hikvision.hikconnect.add.reset

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.hikvision.hikconnect.add.wificonfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.cameralist.CameraUtil
import com.videogo.device.DeviceInfoEx

import unnamed.ActivityStack
import unnamed.DeviceManager
import com.hikvision.hikconnect.R

class ResetIntroduceActivity : BaseActivity<BasePresenter>(), View.OnClickListener {

    private var fromDeviceSettings = false
    private var deviceInfo: DeviceInfoEx? = null
    private var serialNo: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this instance in ActivityStack under its class name.
        ActivityStack.getInstance().putNamedActivity(ResetIntroduceActivity::class.java.name, this)
        setContentView(R.layout.auto_wifi_reset_introduce)

        // getStringExtra returns null when the extra is absent, which replaces the "" default, and
        // the lookup below then receives null.
        serialNo = intent.getStringExtra("SerialNo")
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(serialNo)
        fromDeviceSettings = intent.getBooleanExtra("key_is_from_device_setting", false)

        // Both modes show the same tip. Only the title and the button label differ.
        if (fromDeviceSettings) {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.reset_device_offline)
            findViewById<TextView>(R.id.tvTip)
                    .setText(R.string.set_device_wifi_network_need_reset_the_device)
            findViewById<Button>(R.id.btnReset).setText(R.string.next_button_txt)
        } else {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.reset_device)
            findViewById<TextView>(R.id.tvTip)
                    .setText(R.string.set_device_wifi_network_need_reset_the_device)
            findViewById<Button>(R.id.btnReset).setText(R.string.already_reset)
        }

        findViewById<Button>(R.id.btnReset).setOnClickListener(this)
        findViewById<Button>(R.id.btnBack).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnReset -> {
                // Coming from device settings, the button moves forward. Otherwise it only
                // confirms that the user has reset the device and closes the screen, the same as
                // Back.
                if (fromDeviceSettings) {
                    val intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                    intent.putExtra("SerialNo", serialNo)
                    intent.putExtra("support_Wifi", true)
                    // deviceInfo is null when no device matched the serial, so in that case the
                    // support value passed on is null.
                    intent.putExtra(
                            "support_net_work",
                            CameraUtil.isSupportNetWork(deviceInfo?.deviceSupport)
                    )
                    intent.putExtra("key_is_from_device_setting", true)
                    startActivity(intent)
                } else {
                    finish()
                }
            }
            R.id.btnBack -> finish()
        }
    }

    companion object {}
}
