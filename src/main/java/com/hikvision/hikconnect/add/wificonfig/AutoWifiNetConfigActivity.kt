/*
 * Collects the Wi-Fi name and password that a device will be configured with, and then hands them
 * to the next add-device step. The screen reads its mode from the launching intent and from the
 * shared ActivationSession singleton, and those values decide which alternative paths (wired, QR
 * code) are offered. On API levels above O, the SSID is only read once coarse location permission
 * is held. The permission result is routed through EasyPermissions back into refreshWifiSsid. The
 * three small listener classes hold a reference to this activity and act on its views.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.netconnect.WiredConnectConfirmActivity
import com.hikvision.wifi.configuration.BaseUtil
import com.elvoro.iVMS.ui.component.ClearEditText
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.devicemgt.AddDeviceType
import com.videogo.util.ConnectionDetector
import com.videogo.util.WifiInfoUtils
import com.videogo.widget.BottomLineTextView
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import unnamed.ActivationSession
import androidx.appcompat.app.AlertDialog
import com.hikvision.hikconnect.R

class AutoWifiNetConfigActivity : BaseActivity<BasePresenter>(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Set once in onCreate from the intent. It switches the title, hides the alternative paths,
     * and sends "Next" through the ARouter route instead of SmartAddCameraActivity.
     */
    private var isFromDeviceSetting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_wifi_net_config)

        isFromDeviceSetting = intent.getBooleanExtra("key_is_from_device_setting", false)

        if (isFromDeviceSetting) {
            // In the device-setting flow the title gets a step suffix appended, so it reads as the
            // second of three screens.
            findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.auto_wifi_cer_config_title1) + "(2/3)"
        } else {
            findViewById<TextView>(R.id.tvTitle).setText(R.string.auto_wifi_cer_config_title2)
        }
        // This is a first read. onResume and refreshWifiSsid overwrite it later, depending on
        // Wi-Fi state and permission.
        findViewById<TextView>(R.id.tvSSID).text = BaseUtil.getWifiSSID(this)

        // Checked means masked. The initial mode follows the checkbox's layout state, because the
        // listener only fires on later changes.
        findViewById<ClearEditText>(R.id.edtPassword).transformationMethod =
            if (findViewById<CheckBox>(R.id.pwd_status_cb).isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        // Prefills the password that the "Next" handler saved for this SSID earlier, so returning
        // users do not retype it.
        findViewById<ClearEditText>(R.id.edtPassword).setText(WifiInfoUtils.getWifiPassword(this, BaseUtil.getWifiSSID(this)))

        // Wireless doorbells cannot use the wired path, so the wired option is hidden for them.
        if (ActivationSession.getInstance().getAddDeviceType() == AddDeviceType.WIRELESS_DOORBELL) {
            findViewById<BottomLineTextView>(R.id.wired_btn).visibility = View.GONE
        } else {
            findViewById<BottomLineTextView>(R.id.wired_btn).visibility = View.VISIBLE
        }


        // Runs after the doorbell check, so in the device-setting flow the wired button stays
        // hidden whatever the device type.
        if (isFromDeviceSetting) {
            findViewById<TextView>(R.id.tipTop).visibility = View.GONE
            findViewById<BottomLineTextView>(R.id.wired_btn).visibility = View.GONE
            findViewById<BottomLineTextView>(R.id.qrcode_configwifi_tv).visibility = View.GONE
        }

        if (ActivationSession.getInstance().isQrCodeConfigHidden()) { // 不显示二维码配网
            findViewById<BottomLineTextView>(R.id.qrcode_configwifi_tv).visibility = View.GONE
        }
        findViewById<Button>(R.id.btnNext).setOnClickListener(this)
        findViewById<Button>(R.id.btnBack).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.wired_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.qrcode_configwifi_tv).setOnClickListener(this)
        // The listener swaps the password field's transformation each time the box is toggled.
        findViewById<CheckBox>(R.id.pwd_status_cb).setOnCheckedChangeListener(PasswordToggleListener(this))
        // On API levels above O without location permission, this starts the permission request
        // instead of reading the SSID.
        refreshWifiSsid()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back from the system Wi-Fi settings re-tests the
        // connection.
        val connected = ConnectionDetector.getConnectionType(this)
        if (connected != 3) {
            // not connect to wifi
            findViewById<TextView>(R.id.tvSSID).setText(R.string.unknow_ssid)
            // Because the dialog is not cancelable, the user must either open the Wi-Fi settings
            // or leave the screen through BackClickListener. Returning early skips the SSID read,
            // so the placeholder text stays.
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.auto_wifi_dialog_title_wifi_required)
                .setMessage(R.string.please_open_wifi_network)
                .setNegativeButton(R.string.auto_wifi_dialog_btn_wifi, WifiSettingsClickListener(this))
                .setPositiveButton(R.string.cancel, BackClickListener(this))
                .setCancelable(false)
                .create()
                .show()
            return
        }
        // check required permission
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // Without the permission the field keeps its previous text. refreshWifiSsid and the
            // permission callbacks fill it in later.
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                val ssid = BaseUtil.getWifiSSID(this)
                findViewById<TextView>(R.id.tvSSID).text = ssid
            }
        } else {
            val ssid = BaseUtil.getWifiSSID(this)
            findViewById<TextView>(R.id.tvSSID).text = ssid
        }
    }

    /**
     * Either asks for coarse location or shows the current SSID, never both. It is safe to call
     * repeatedly, because once permission is granted it only reads the SSID.
     */
    private fun refreshWifiSsid() {
        // Both conditions must hold to ask. Older API levels fall through to a direct read.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION) && Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            val permissionInfo = getString(R.string.open_location_permission_for_wifi)
            EasyPermissions.requestPermissions(
                pub.devrel.easypermissions.PermissionRequest.Builder(
                    this,
                    TO_REQUEST_ACCESS_COARSE_LOCATION_PERMISSION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ).setRationale(permissionInfo)
                    .setPositiveButtonText(R.string.permission_granted)
                    .setNegativeButtonText(R.string.permission_not_yet).build()
            )
            return
        } else {
            val ssid = BaseUtil.getWifiSSID(this)
            findViewById<TextView>(R.id.tvSSID).text = ssid
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A permanent denial cannot be re-prompted, so the user is sent to the app's system
        // settings page instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
            return
        }
        // Some permissions have been denied
        if (EasyPermissions.somePermissionDenied(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // The SSID is still read and shown even though location was refused.
            findViewById<TextView>(R.id.tvSSID).text = BaseUtil.getWifiSSID(this)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only the SSID request code triggers a refresh. Any other grant handled here is ignored.
        if (requestCode == TO_REQUEST_ACCESS_COARSE_LOCATION_PERMISSION) {
            refreshWifiSsid()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the raw result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the activity started with request code 0x3ebd returns, the permission state is
        // re-checked. The screen then either asks again or shows the SSID.
        if (requestCode == 0x3ebd) {
            refreshWifiSsid()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnNext -> {
                // The SSID comes from the label, not from a fresh system query, so whatever text
                // is currently shown there is what gets saved and passed on.
                val ssid = findViewById<TextView>(R.id.tvSSID).text.toString()
                val password = findViewById<ClearEditText>(R.id.edtPassword).text.toString()
                // Stored under this SSID. onCreate reads it back on later visits.
                WifiInfoUtils.saveWifiPassword(this, ssid, password)
                // Config mode 0 marks the Wi-Fi path on the shared session. The wired button
                // writes 1 instead.
                ActivationSession.getInstance().setConfigMode(0)
                var intent: Intent? = null
                if (isFromDeviceSetting) {
                    // The device-setting flow sends serial number, verify code and device type
                    // from the session, together with the entered credentials, through the router.
                    // The local intent stays unused in this branch.
                    ARouter.getInstance().build("/autowifi/offline", "hcDeviceAdd")
                        .withString("com.videogoEXTRA_SERIAL_NO", ActivationSession.getInstance().getSerialNo())
                        .withString("com.videogoEXTRA_VERIFY_CODE", ActivationSession.getInstance().getVerifyCode())
                        .withString("com.videogo.EXTRA_DEVICE_TYPE", ActivationSession.getInstance().getDeviceType())
                        .withString("com.videogoEXTRA_WIFI_SSID", ssid)
                        .withString("com.videogoEXTRA_WIFI_PWD", password)
                        .withBoolean("com.videogoEXTRA_DEVICE_IS_FROM_DEVICE_SETTING", true)
                        .navigation()
                } else {
                    intent = Intent(this, SmartAddCameraActivity::class.java)
                    // CLEAR_TOP reuses an existing SmartAddCameraActivity in the task instead of
                    // stacking another one.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    ActivationSession.getInstance().setConfigStatus(0)
                    intent.putExtra("key_wifi_ssid", ssid)
                    intent.putExtra("key_wifi_password", password)
                    intent.putExtra("key_is_from_device_settting", false)
                    startActivity(intent)
                }
            }
            R.id.btnBack -> {
                onBackPressed()
            }
            R.id.qrcode_configwifi_tv -> {
                val intent = Intent(this@AutoWifiNetConfigActivity, WiFiQRGenerateActivity::class.java)
                // Mode 0 is passed to the QR generator, and the SSID and password are not passed
                // with it.
                intent.putExtra("key_mode", 0)
                startActivity(intent)
            }
            R.id.wired_btn -> {
                // Writes the wired mode to the session before opening the wired confirmation
                // screen.
                ActivationSession.getInstance().setConfigMode(1)
                val intent = Intent(this, WiredConnectConfirmActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
    }

    override fun onBackPressed() {
        // The keyboard is hidden before the activity finishes. The dialog's cancel button also
        // ends up here through BackClickListener.
        hideKeyboard()
        super.onBackPressed()
    }

    companion object {
        /**
         * Matched in onPermissionsGranted to tell the SSID permission request apart from others.
         */
        private const val TO_REQUEST_ACCESS_COARSE_LOCATION_PERMISSION = 2 // 获取WiFi名称所需权限的requestCode
    }
}
