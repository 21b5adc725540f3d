/*
 * Lets the user confirm or type a Wi-Fi SSID, password and encryption type and shows a QR image of
 * them, which the presenter builds, in place of the input form. onCreate wires the listeners, sets
 * the presenter and asks for coarse location; once the permission is held, or on SDK O and below,
 * the presenter's loadWifiInfo runs. The presenter answers through the LoginView callbacks:
 * showUsername and saveEncryptedPassword fill the form, onLoginSuccess refreshes it, and
 * showCaptcha shows the image. The ssid, password and encryptionType fields are shared state: text
 * watchers and the type dialog write them, and the generate button reads them.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton

import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.elvoro.iVMS.base.constant.LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX
import com.elvoro.iVMS.base.constant.LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_NAME_ARRAY
import com.videogo.app.BaseActivity
import com.videogo.devicemgt.AddDeviceType
import com.videogo.util.ConnectionDetector
import com.videogo.util.LogUtil
import com.videogo.util.WifiInfoUtils

import kotlinx.android.synthetic.main.wifi_qr_config_layout.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import unnamed.ActivationSession
import androidx.appcompat.app.AlertDialog
import unnamed.LoginContract
import unnamed.R

class WiFiQRGenerateActivity : BaseActivity<WiFiQRGeneratePresenter>(), View.OnClickListener, EasyPermissions.PermissionCallbacks,
    LoginContract.LoginView<WiFiQRGeneratePresenter> {

    // 0 when opened from the add-device flow
    private var mode = 1

    /**
     * Current form values. The text watchers store trimmed text here, so these can differ from the
     * visible field by surrounding whitespace. They can be null when the presenter passes null.
     */
    var  ssid : String? = ""
    var  password : String? = ""
    var encryptionType : PASSWORD_ENCRYPTION_TYPE_INDEX? = PASSWORD_ENCRYPTION_TYPE_INDEX.NONE

    /**
     * Its only use is posting the delayed reset of the input form after leaving for
     * SmartAddCameraActivity in mode 0.
     */
    private val handler = Handler()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // EasyPermissions then dispatches to onPermissionsGranted or onPermissionsDenied below
        // with this activity as the callback.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The Wi-Fi info is loaded by the permission check in onResume, so nothing is needed here.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // do nothing
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A permanent denial can only be undone in system settings. A plain denial asks again, so
        // the prompt repeats until the user grants or permanently denies it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // -- 记录权限拒绝的结果
            LogUtil.debugLog("WiFiQRGenerateActivity", "somePermissionPermanentlyDenied")
            AppSettingsDialog.Builder(this).build().show()
            return
        }

        if (EasyPermissions.somePermissionDenied(this, *locationPermissions)) {
            LogUtil.debugLog("WiFiQRGenerateActivity", "somePermissionDenied")
            requestLocationPermission()
            return
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.wifi_qr_config_layout)

        // Without the extra the screen behaves as mode 1.
        mode = intent.getIntExtra("key_mode", 1)
        title_bar.addBackButton(TitleBarBackListener(this))
        title_bar.setTitle(R.string.kWiFiConfigTool)

        // Checked means the text is masked. This mapping must stay the same as in
        // PasswordVisibilityListener.
        wifi_password_edittext.transformationMethod =
            if (password_status_iv.isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
        // Mode 0 shows the doorbell hint only for a wireless doorbell, and mode 1 always hides it.
        // Any other mode keeps the layout's default visibility.
        when (mode) {
            0 -> {
                val activation = ActivationSession.getInstance()
                val deviceType = activation.getAddDeviceType()
                if (deviceType != null) {
                    if (deviceType === AddDeviceType.WIRELESS_DOORBELL) {
                        doorbell_hint.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                doorbell_hint.visibility = View.GONE
            }
            else -> {
            }
        }

        link_wifi_tips.visibility = if (mode == 0) View.VISIBLE else View.GONE

        wifi_name_edittext.addTextChangedListener(SsidWatcher(this))
        wifi_password_edittext.addTextChangedListener(PasswordWatcher(this))
        password_status_iv.setOnCheckedChangeListener(PasswordVisibilityListener(this))

        encryption_type_tablerow.setOnClickListener(this)
        wifi_generate_textview.setOnClickListener(this)
        scaned_btn.setOnClickListener(this)
        change_wifi_btn.setOnClickListener(this)

        // The presenter must be set before requestLocationPermission, because that call may go
        // straight to presenter()?.loadWifiInfo, and the null-safe call would skip it silently.
        setPresenter(WiFiQRGeneratePresenter(this))
        requestLocationPermission()
    }

    private class TitleBarBackListener(private val activity: WiFiQRGenerateActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }

    private class PasswordVisibilityListener(private val activity: WiFiQRGenerateActivity) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            activity.wifi_password_edittext.transformationMethod = if (isChecked){
                PasswordTransformationMethod.getInstance()
            }else{
                HideReturnsTransformationMethod.getInstance()
            }

        }
    }

    class PasswordWatcher(private val activity: WiFiQRGenerateActivity) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Trimmed on each keystroke, so " abc " is stored as "abc". The button state is then
            // recomputed from the new value.
            activity.password = s?.toString()?.trim()
            activity.refreshGenerateButton()
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    class SsidWatcher(private val activity: WiFiQRGenerateActivity) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Same trimming as the password. An SSID of only spaces counts as empty for the
            // generate button.
            activity.ssid = s?.toString()?.trim()
            activity.refreshGenerateButton()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    override fun onResume() {
        super.onResume()
        // 3: connected over Wi-Fi
        if (ConnectionDetector.getConnectionType(this) != 3) {
            // -- Wi-Fi网络未连接，请打开Wi-Fi网络
            AlertDialog.Builder(this)
                .setTitle(R.string.auto_wifi_dialog_title_wifi_required)
                .setMessage(R.string.please_open_wifi_network)
                .setNegativeButton(R.string.auto_wifi_dialog_btn_wifi, WifiSettingsDialogListener(this))
                .setPositiveButton(R.string.cancel, ExitDialogListener(this))
                .setCancelable(false)
                .create()
                .show()
            // Loading is skipped until a Wi-Fi connection exists. The dialog appears again on the
            // next resume if Wi-Fi is still off.
            return
        }
        // This runs on every resume, so the info is read again when returning from Wi-Fi settings.
        // Location is only required above SDK O.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O || EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            presenter()?.loadWifiInfo()
        }

    }

    /**
     * Opens system Wi-Fi settings. When the user comes back, onResume repeats the connection
     * check.
     */
    private class WifiSettingsDialogListener(private val activity: WiFiQRGenerateActivity) : DialogInterface.OnClickListener {
        override fun onClick(arg0: DialogInterface, arg1: Int) {
            arg0.dismiss()
            activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    private class ExitDialogListener(private val activity: WiFiQRGenerateActivity) : DialogInterface.OnClickListener {
        override fun onClick(arg0: DialogInterface, arg1: Int) {
            arg0.dismiss()
            // Values are cleared before finishing, so nothing read so far is kept.
            activity.reloadWifiState()
            activity.finish()
        }
    }

    /** Drops the network values read so far; they are read again from the connection next time. */
    fun reloadWifiState() {
        ssid = ""
        password = ""
        encryptionType = PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
    }

    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * Above SDK O a missing permission leads to a rationale request, and loading waits for a later
     * resume. Otherwise loading starts at once.
     */
    private fun requestLocationPermission() {
        if (!EasyPermissions.hasPermissions(this, *locationPermissions)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                val mes = getString(R.string.open_location_permission_for_wifi)
                // -- 此功能需要获取位置权限，当前权限不足，强制要求用户授予位置权限
                EasyPermissions.requestPermissions(
                    pub.devrel.easypermissions.PermissionRequest.Builder(this, REQUEST_EASY_PERMISSION_LOCATION, *locationPermissions)
                        .setRationale(mes)
                        .setPositiveButtonText(R.string.permission_granted).setNegativeButtonText(R.string.permission_not_yet).build()
                )
                return
            }
        }
        presenter()?.loadWifiInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.encryption_type_tablerow -> {
                // 选择加密方式
                val listener = object : EncyptionTypeChooseFragmentDialog.EncryptionTypeListener {
                    override fun onEncryptionTypeChanged(newEncryptionType: PASSWORD_ENCRYPTION_TYPE_INDEX?) {
                        encryptionType = newEncryptionType
                        refreshEncryptionViews()
                    }
                }
                val fragmentDialog = EncyptionTypeChooseFragmentDialog()
                fragmentDialog.selectedEncryptionType = encryptionType
                fragmentDialog.listener = listener
                fragmentDialog.show(supportFragmentManager, "select encryption type")
            }
            R.id.wifi_generate_textview -> {
                // 生成二维码图片
                WifiInfoUtils.saveWifiInfo(this, ssid, password)
                closeSoftInput(encryption_type_textview)
                val presenter = presenter()
                if (presenter != null) {
                    // Local copies let the smart cast work on these mutable properties.
                    val ssid = ssid
                    val password = password
                    val encryptionType = encryptionType
                    if (ssid != null && password != null && encryptionType != null) {
                        presenter.nextStep(encryptionType, ssid, password)
                    }
                }
            }
            R.id.scaned_btn -> {
                when (mode) {
                    // Before returning to SmartAddCameraActivity with CLEAR_TOP, the session's add
                    // and config modes are set. The delayed post restores the input form 400 ms
                    // later, so the screen no longer shows the QR if it is reached again.
                    0 -> {
                        handler.postDelayed(object : Runnable {
                            override fun run() {
                                input_layout.visibility = View.VISIBLE
                                qr_image_layout.visibility = View.GONE
                            }
                        }, 400)
                        ActivationSession.getInstance().setAddMode(1)
                        ActivationSession.getInstance().setConfigMode(0)
                        val intent = Intent(this, SmartAddCameraActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(intent)
                    }
                    1 -> {
                        finish()
                    }
                    else -> {
                    }
                }
            }
            R.id.change_wifi_btn -> {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    private fun closeSoftInput(view: View) {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only when the input method is active, using the window token of
        // the given view.
        if (inputMethodManager.isActive) {
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun refreshEncryptionViews() {
        val encryptionType = encryptionType
        if (encryptionType != null) {
            // The label is looked up by ordinal, so the name array must keep the enum's order. A
            // null type leaves the previous label.
            encryption_type_textview.text = PASSWORD_ENCRYPTION_TYPE_NAME_ARRAY[encryptionType.ordinal]
        }
        // NONE clears and disables the password, so no password is sent for an open network.
        if (this.encryptionType == PASSWORD_ENCRYPTION_TYPE_INDEX.NONE) {
            wifi_password_edittext.setText("")
            wifi_password_edittext.isEnabled = false
        } else {
            wifi_password_edittext.isEnabled = true
        }
    }

    private fun refreshGenerateButton() {
        val encryptionType = encryptionType
        // NONE needs only a non-empty SSID; any other type also needs a non-empty password. For
        // example, SSID "Home" with an empty password is enabled for NONE and disabled for other
        // types.
        if (encryptionType == PASSWORD_ENCRYPTION_TYPE_INDEX.NONE) {
            wifi_generate_textview.isEnabled = !(ssid == null || ssid!!.isEmpty())
        } else {
            wifi_generate_textview.isEnabled = ssid != null &&
                    password != null &&
                    ssid!!.isEmpty()
                        .not() && password!!.isEmpty()
                .not()
        }
    }

    override fun showUsername(username: String?) {
        ssid = username
        // setText fires SsidWatcher, which stores the trimmed text again and refreshes the button.
        // A null SSID shows as an empty field.
        wifi_name_edittext.setText(ssid)
    }

    override fun showCaptcha(captchaImage: Bitmap?) {
        // A null image leaves the input form in place.
        if (captchaImage == null) {
            return
        }
        // The hint dialog gets the same mode, then the form is swapped for the image.
        val hintDialog = ScanQRCodeHintDialogFragment()
        hintDialog.mode = mode
        hintDialog.show(supportFragmentManager, "scan hint")

        input_layout.visibility = View.GONE
        qr_image_layout.visibility = View.VISIBLE
        qr_image.setImageBitmap(captchaImage)
    }

    override fun onLoginSuccess() {
        refreshEncryptionViews()
        refreshGenerateButton()
    }

    override fun onBackPressed() {
        // Back from the QR view returns to the form rather than leaving the screen.
        if (qr_image_layout.visibility == View.VISIBLE) {
            qr_image_layout.visibility = View.GONE
            input_layout.visibility = View.VISIBLE
        } else {
            finish()
        }
    }

    override fun saveEncryptedPassword(ssid: String?, password: String?, encryptionTypeIndex: PASSWORD_ENCRYPTION_TYPE_INDEX?) {
        // The fields are set before setText, because the watchers fired by setText overwrite ssid
        // and password with trimmed copies. encryptionType must already be in place when they
        // refresh the button.
        this.ssid = ssid
        this.password = password
        this.encryptionType = encryptionTypeIndex
        wifi_name_edittext.setText(ssid)
        wifi_password_edittext.setText(password)
        refreshEncryptionViews()
        refreshGenerateButton()
    }

    companion object {
        /**
         * Identifies the location request in the EasyPermissions callbacks.
         */
        private const val REQUEST_EASY_PERMISSION_LOCATION = 2
    }

}
