/*
 * Lets the user pick a wireless or wired setup for the device being added, using the device type
 * that onCreate reads from the ActivationSession singleton. Each choice records a connect type in
 * the session (0 for wireless, 1 for wired) before navigating. W2S devices take their own routes.
 * Wireless opens an ARouter path with the device id, session.macIp, the verification code and
 * config type 0 as extras, and wired opens W2sLinePrepareActivity. Other types go to
 * AutoWifiNetConfigActivity or WiredConnectConfirmActivity.
 */
package com.hikvision.hikconnect.add.choose

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.hikconnect.add.w2s.W2sLinePrepareActivity
import com.hikvision.hikconnect.add.wificonfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.devicemgt.AddDeviceType
import kotlinx.android.synthetic.main.auto_wifi_choose_mode_activity.*
import unnamed.ActivationSession
import com.hikvision.hikconnect.R

class DeviceModelChooseActivity : BaseActivity<BasePresenter>(), View.OnClickListener {

    /**
     * Read once in onCreate, so later changes to the session's type are not seen by onClick.
     */
    private var deviceType: AddDeviceType? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_wifi_choose_mode_activity)
        title_bar.setTitle(R.string.choose_model)
        title_bar.addBackButton(View.OnClickListener { onBackPressed() })
        lineConnect.setOnClickListener(this)
        wifiConnect.setOnClickListener(this)
        val session = ActivationSession.getInstance()
        deviceType = session.addDeviceType
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch, so the click does nothing.
        val viewId = v?.id
        when {
            viewId == R.id.wifiConnect -> {
                val session = ActivationSession.getInstance()
                // Stored before navigating so the next screens can read the connect type from the
                // session.
                session.setConnectType(0)
                deviceType?.let {
                    if (it == AddDeviceType.W2S) {
                        ARouter.getInstance().build("/device/add/w2s/wireless/config", "hcDeviceAdd")
                                .withString("com.videogo.EXTRA_DEVICE_ID", session.deviceId)
                                .withString("com.videogo.QR_SCAN_MAPIP", session.macIp)
                                .withString("com.videogo.EXTRA_VER_CODE", session.verifyCode)
                                .withInt("com.videogo.W2S_CONFIG_TYPE", 0)
                                .navigation()
                        // Returning here skips the generic Wi-Fi configuration screen below.
                        return
                    }
                }
                // Reached for any non-W2S type, and also when deviceType is null.
                openActivity(AutoWifiNetConfigActivity::class.java)
            }
            viewId == R.id.lineConnect -> {
                val session = ActivationSession.getInstance()
                session.setConnectType(1)
                deviceType?.let {
                    if (it == AddDeviceType.W2S) {
                        openActivity(W2sLinePrepareActivity::class.java)
                        // Returning keeps W2S devices out of the generic wired confirmation
                        // screen.
                        return
                    }
                }
                openActivity(WiredConnectConfirmActivity::class.java)
            }
        }
    }

}
