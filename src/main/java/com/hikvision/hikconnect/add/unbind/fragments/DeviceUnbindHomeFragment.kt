/*
 * Screen that collects a device password and an image verification code and unbinds the device
 * that was found. onCreate attaches a DeviceUnbindHomePresenter, and onViewCreated wires the
 * buttons and loads the first code image, which arrives back through showQrCode. The ensure button
 * checks the inputs and asks the presenter to log in to deviceInfo's IPv4 address and port as
 * "admin". The presenter then calls onSuccess, which sends the unbind request through
 * UnbindDeviceRepository, or onFailure. deviceInfo and deviceSerialNo are lateinit, so they must
 * be set before the ensure button or onSuccess runs.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.elvoro.iVMS.entity.SADPDevice
import com.elvoro.iVMS.ui.component.ClearEditText
import com.videogo.app.BaseFragment
import com.videogo.arouter.ActivityUtilsService
import kotlinx.android.synthetic.main.fragment_device_unbind_home.*
import unnamed.QrCodeContract
import unnamed.R
import unnamed.UnbindDeviceRepository

class DeviceUnbindHomeFragment : BaseFragment<DeviceUnbindHomePresenter>(), View.OnClickListener, QrCodeContract.QrCodeView<DeviceUnbindHomePresenter> {

    companion object {}

    /**
     * 设备信息
     */
    lateinit var deviceInfo: SADPDevice
    /**
     * 设备序列号
     */
    lateinit var deviceSerialNo: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is set here so presenter() is available by onViewCreated, where
        // refreshVerifyCode uses it.
        setPresenter(DeviceUnbindHomePresenter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_device_unbind_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shown name is fixed to "admin", the same user name that onClick passes to
        // loginTheDevice.
        device_name_tv.setText("admin")
        ensure_btn.setOnClickListener(this)
        refresh_verify_code_btn.setOnClickListener(this)
        pwd_status_cb.setOnCheckedChangeListener(PasswordVisibilityListener(this))
        // 刷新验证码
        refreshVerifyCode()
    }

    private class PasswordVisibilityListener(private val fragment: DeviceUnbindHomeFragment) : CompoundButton.OnCheckedChangeListener {
        /**
         * Checked masks the password and unchecked shows it; the cursor is then moved to the end
         * of the text so typing continues after the last character.
         */
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            fragment.edit_device_password.apply {
                transformationMethod = if (isChecked) {
                    PasswordTransformationMethod.getInstance()
                } else {
                    HideReturnsTransformationMethod.getInstance()
                }
                setSelection(fragment.edit_device_password.text.toString().length)
            }
        }
    }

    /**
     * 刷新验证码
     */
    private fun refreshVerifyCode() {
        // 设置为空
        verify_code_image.setImageDrawable(null)
        // 显示loading
        verify_code_bar.visibility = View.VISIBLE
        // 加载图片验证码
        presenter()?.loadCoverImage()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ensure_btn -> {
                // 隐藏软键盘
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                // 关闭键盘
                val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
                // Both inputs are checked trimmed, so whitespace-only entries count as empty; the
                // password itself is sent as typed. The password
                // is checked first, and the first empty field stops here with a toast.
                val devicePwd = edit_device_password.text.toString()
                val verifyCode = edit_verify_code.text.toString().trim()
                if (TextUtils.isEmpty(devicePwd.trim())) {
                    showToast(R.string.kErrorDevicePasswordNull)
                    return
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast(R.string.kVerifyCodeNotNull)
                    return
                }
                // Only the IPv4 address and port of deviceInfo are used for login.
                val sadpDevice = deviceInfo
                val ip = sadpDevice.ipv4Address
                val port = sadpDevice.port
                presenter()?.loginTheDevice(ip, port, "admin", devicePwd)
            }
            R.id.refresh_verify_code_btn -> {
                refreshVerifyCode()
            }
        }
    }

    /**
     * Runs after a successful login; the verification code is read again from the field at this
     * moment, so an edit made after pressing ensure is what gets sent.
     */
    override fun onSuccess() {
        val deviceIp = deviceInfo.ipv4Address
        val deviceMac = deviceInfo.mac
        val deviceType = deviceInfo.deviceType
        val deviceVersion = deviceInfo.softwareVersion
        val deviceName = device_name_tv.text.toString().trim()
        val verifyCode = edit_verify_code.text.toString().trim()
        // 进行解绑
        presenter()?.let {p ->
            p.view.showLoading()
            // showLoading comes first, and the result is delivered to the presenter's
            // UnbindResultListener together with the presenter's timestamp.
            UnbindDeviceRepository.unbindDevice(
                    verifyCode,
                    deviceType,
                    deviceSerialNo,
                    deviceMac,
                    deviceIp,
                    deviceVersion,
                    p.timestamp
            ).asyncRemote(p.UnbindResultListener())
        }
    }

    override fun onFailure() {
        showToast(R.string.unbind_device_success)
        // The service is looked up by its ARouter path; if it is missing or the activity is not an
        // AppCompatActivity, no feedback screen opens.
        val startService = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
        startService?.apply {
            (activity as AppCompatActivity?)?.let { this.openFeedback(it) }
        }
    }

    /**
     * Hides the progress bar shown by refreshVerifyCode and shows the loaded image; a null
     * drawable leaves the image empty.
     */
    override fun showQrCode(bitmap: Drawable?) {
        verify_code_bar.visibility = View.GONE
        verify_code_image.setImageDrawable(bitmap)
    }
}
