/*
 * Runs the manual add-device screen. It takes the LocalDevice staged in LocalDeviceHolder and
 * shows one of three form fragments chosen by that device's registration mode. The title bar's
 * right button drives the flow. For DDNS and Pyronix it requires a logged-in session and passes
 * the typed serial (and name) to the presenter. For IP/domain it builds a LocalDevice from the
 * form, validates it and saves it through the fragment's presenter. The state and mAction fields
 * set the title, the button icon and the IP fragment's view state, and presenter callbacks later
 * open the search screen, show toasts, or register the device and go home.
 */
package com.hikvision.hikconnect.add.manual.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.manual.fragment.AddTypeChooseFragmentDialog
import com.hikvision.hikconnect.add.manual.fragment.HikDomainFragment
import com.hikvision.hikconnect.add.manual.fragment.IPDomainFragment
import com.hikvision.hikconnect.add.manual.fragment.IPDomainPresenter
import com.hikvision.hikconnect.add.manual.fragment.PyronixDomainFragment
import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.ui.component.ClearEditText
import com.elvoro.iVMS.ui.control.util.WidgetHelper
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.util.LogUtil
import com.videogo.widget.TitleBar

import org.greenrobot.eventbus.EventBus

import unnamed.AppErrorManager
import unnamed.DeviceAddContract
import unnamed.DeviceManager
import unnamed.LocalDeviceHolder
import unnamed.LocalDeviceManagerImpl
import unnamed.LocalInfo
import unnamed.R
import unnamed.RegModeSelectorView

/**
 * 根据不同的类型选择不同的入口
 * 手动添加设备类
 */
@Route(path = "/device/add/manual", group = "addModule")
class AddDeviceHomeActivity : BaseActivity<AddDeviceHomePresenter>(),
    View.OnClickListener,
    DeviceAddContract.DeviceAddView<AddDeviceHomePresenter>, RegModeSelectorView {
    /**
     * Each fragment is created at most once by its getter, which also wires this activity as its
     * callback, so switching modes back and forth reuses the same instance.
     */
    private var mHikDomainFragment: HikDomainFragment? = null
    private var mIPDomainFragment: IPDomainFragment? = null
    private var mPryNoxFragment: PyronixDomainFragment? = null

    private var mTitleBarButton: Button? = null

    private var mLocalDevice: LocalDevice? = null

    /**
     * 1 shows the save icon and an add/edit title; 2 shows the edit icon and the device-info
     * title. Both this and mAction start from intent extras, defaulting to 1.
     */
    private var state = 1
    /**
     * Only affects the title: with 1 or 2, a device id of 0 and state 1, the title reads as adding
     * a device.
     */
    private var mAction: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_device_home)
        // The device must already be staged in LocalDeviceHolder before this activity starts;
        // without it or its regMode the activity finishes and throws, so nothing below runs.
        mLocalDevice = LocalDeviceHolder.localDevice

        if (mLocalDevice == null || mLocalDevice!!.regMode == null) {
            finish()
            throw Exception("localDevice不能为空！！！")
        }

        state = intent.getIntExtra("key_state", 1)
        mAction = intent.getIntExtra("key_action", 1)

        findViewById<TitleBar>(R.id.title_bar)
            .addBackButton(this)
        // The right button must be assigned before updateTitleBarButton runs, since that method
        // only changes its background.
        mTitleBarButton =
            findViewById<TitleBar>(R.id.title_bar).addRightButton(R.drawable.edit_pen_selector, this)

        updateTitleText()

        setPresenter(AddDeviceHomePresenter(this))

        updateTitleBarButton()

        showDomainFragment()
    }

    /**
     * The getter never returns null once it has run; the nullable return type is why callers use
     * !!.
     */
    private fun getHikDomainFragment(): HikDomainFragment? {
        if (mHikDomainFragment == null) {
            mHikDomainFragment = HikDomainFragment()
            mHikDomainFragment!!.listener = this
        }
        return mHikDomainFragment
    }

    private fun getIPDomainFragment(): IPDomainFragment? {
        if (mIPDomainFragment == null) {
            mIPDomainFragment = IPDomainFragment()
            mIPDomainFragment!!.stateController = this
        }
        return mIPDomainFragment
    }

    private fun getPyroNoxDomainFragment(): PyronixDomainFragment? {
        if (mPryNoxFragment == null) {
            mPryNoxFragment = PyronixDomainFragment()
            mPryNoxFragment!!.regModeSelectorView = this
        }
        return mPryNoxFragment
    }

    private fun showDomainFragment() {
        // A null mode leaves the screen as it is, and modes other than the three listed also
        // change nothing, so the previous fragment stays. Each call replaces the content
        // container, so calling again after a mode change swaps the form.
        when (mLocalDevice?.regMode ?: return) {
            REG_MODE_TYPE_ENUM.DDNS -> supportFragmentManager.beginTransaction()
                .replace(R.id.content_fragment, getHikDomainFragment()!!, "hik_domain").commit()

            REG_MODE_TYPE_ENUM.IP_DOMAIN -> supportFragmentManager.beginTransaction()
                .replace(R.id.content_fragment, getIPDomainFragment()!!, "ip_domain").commit()

            REG_MODE_TYPE_ENUM.PRYNOX -> supportFragmentManager.beginTransaction()
                .replace(R.id.content_fragment, getPyroNoxDomainFragment()!!, "pyronix_domain")
                .commit()
            else -> {}
        }

    }

    /**
     * Example: state 2 gives the edit-pen drawable. Any state other than 1 or 2 leaves resDrawable
     * at -1, so the current icon stays.
     */
    private fun updateTitleBarButton() {
        var resDrawable = -1
        when (state) {
            1 -> resDrawable = R.drawable.save_selector
            2 -> resDrawable = R.drawable.edit_pen_selector
        }

        if (resDrawable > 0) {
            mTitleBarButton?.setBackgroundResource(resDrawable)
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.title_bar_back_finish) {
            finish()

        } else if (id == R.id.title_bar_right_save) {
            // The same right button means different things per mode: a serial check for DDNS, save
            // or enter edit for IP/domain, and add for Pyronix.
            when (mLocalDevice?.regMode ?: return) {
                REG_MODE_TYPE_ENUM.DDNS -> {
                    // Without a session the user is sent to login and nothing is sent to the
                    // presenter.
                    if (!LocalInfo.hasLoggedInSession()) {
                        navigateToLogin()
                        return
                    }
                    // The serial is trimmed before the presenter verifies it; a positive result
                    // comes back through showName.
                    var verCode: String? = null
                    if (getHikDomainFragment() != null) {
                        val et_sno = mHikDomainFragment!!.requireView()
                            .findViewById<ClearEditText>(R.id.deviceedit_serno_editview)
                        verCode = et_sno.text.toString().trim()
                    }

                    presenter()?.verifyCode(this, verCode)
                }

                REG_MODE_TYPE_ENUM.IP_DOMAIN -> //手动添加
                    if (state == 1) {
                        hideKeyboard()
                        //保存or修改
                        if (getIPDomainFragment() != null) {
                            val localDevice = LocalDevice()
                            val cet_name =
                                mIPDomainFragment!!.requireView()
                                    .findViewById<ClearEditText>(R.id.deviceedit_devicename_editview)
                            val subscribeName = cet_name.text.toString()
                            val tv_reg_mode =
                                mIPDomainFragment!!.requireView()
                                    .findViewById<TextView>(R.id.deviceedit_deviceregtype_textview)
                            val reg_mode_str = tv_reg_mode.text.toString()
                            val subscribeRegMode =
                                REG_MODE_TYPE_ENUM.getModeByModeStr(reg_mode_str)
                            val cet_address =
                                mIPDomainFragment!!.requireView()
                                    .findViewById<ClearEditText>(R.id.deviceedit_ipdomain_address_editview)
                            // Trims leading and trailing spaces and control characters from the
                            // address.
                            val netmap = cet_address.text
                                .toString()
                                .trim { it <= ' ' }
                            val cet_port =
                                mIPDomainFragment!!.requireView()
                                    .findViewById<ClearEditText>(R.id.deviceedit_ipdomain_port_editview)
                            val str_port = cet_port.text.toString()
                            // An empty port becomes 0. Text that is not an integer also becomes 0.
                            val subscribePort =
                                if (!TextUtils.isEmpty(str_port)) str_port.toIntOrNull() ?: 0 else 0
                            val cet_username =
                                mIPDomainFragment!!.requireView()
                                    .findViewById<ClearEditText>(R.id.deviceedit_username_editview)
                            val subscribeUserName = cet_username.text.toString()
                            val cet_pass =
                                mIPDomainFragment!!.requireView()
                                    .findViewById<ClearEditText>(R.id.deviceedit_password_editview)
                            val subscribePass = cet_pass.text.toString()
                            localDevice.setName(subscribeName)
                            localDevice.setRegMode(subscribeRegMode)
                            localDevice.setAddress(netmap)
                            localDevice.setPort(subscribePort)
                            localDevice.setUserName(subscribeUserName)
                            localDevice.setPassword(subscribePass)
                            //update or create
                            LogUtil.infoLog(
                                "IPDomain",
                                "Demon:" + (mIPDomainFragment!!.localDevice?.id as Long).toInt()
                            )
                            // A fragment device with a nonzero id is treated as an update: the id
                            // is copied onto the new object so checkDevice and saveDevice handle
                            // it as existing. A null or 0 id means a new device.
                            var createNewLocalDevice = true
                            if (mIPDomainFragment!!.localDevice?.id != null && mIPDomainFragment!!.localDevice?.id != 0L) {
                                localDevice.setId(mIPDomainFragment!!.localDevice?.id!!)
                                createNewLocalDevice = false
                            }
                            // On validation failure the last error from AppErrorManager is shown
                            // as a toast, and the method returns before anything is copied or
                            // saved.
                            if (!LocalDeviceManagerImpl.getInstance().checkDevice(localDevice, createNewLocalDevice)) {
                                WidgetHelper.showErrorToast(
                                    mIPDomainFragment!!.context,
                                    AppErrorManager.getInstance()
                                        .lastError
                                )
                                return
                            }
                            if (mIPDomainFragment!!.presenter() != null) {
                                // The copy is called with the form object and the fragment's
                                // device, and only when a presenter exists. saveDevice below
                                // receives the fragment's device, not the form object.
                                IPDomainPresenter.copyDeviceInfo(
                                    localDevice,
                                    mIPDomainFragment!!.localDevice
                                )
                            }

                            mIPDomainFragment!!.presenter()?.apply {
                                saveDevice(createNewLocalDevice, mIPDomainFragment!!.localDevice!!)
                            }
                        }
                    } else if (state == 2) {
                        setPortRange(1, mAction)
                    }

                REG_MODE_TYPE_ENUM.PRYNOX -> {
                    if (!LocalInfo.hasLoggedInSession()) {
                        navigateToLogin()
                        return
                    }
                    // Holds the trimmed device name first and the trimmed serial second for
                    // addPryNoxDevice.
                    var mConten: Pair<String, String>? = null
                    if (getPyroNoxDomainFragment() != null) {
                        val cet_name =
                            mPryNoxFragment!!.requireView().findViewById<ClearEditText>(R.id.deviceedit_devicename_editview)
                        val nameStr = cet_name.text.toString().trim()
                        val cet_sno =
                            mPryNoxFragment!!.requireView().findViewById<ClearEditText>(R.id.deviceedit_serno_editview)
                        val snoStr = cet_sno.text.toString().trim()
                        mConten = Pair(nameStr, snoStr)
                    }
                    if (mConten != null) {
                        presenter()?.addPryNoxDevice(mConten)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Opens the login route with the close-self flag set to true.
     */
    private fun navigateToLogin() {
        ARouter.getInstance()
            .build("/main/login")
            .withBoolean(
                "com.videogo.EXTRA_COLSE_SELF",
                true
            )
            .navigation()
    }


    /**
     * The activity acts as the dialog's listener, and the dialog is given the current mode.
     * setRegMode below stores a chosen mode and redraws the form.
     */
    override fun onModeChanged() {
        val reg_mode = mLocalDevice?.regMode!!
        val dialog = AddTypeChooseFragmentDialog()
        dialog.listener = this
        dialog.regMode = reg_mode
        dialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Changes the staged device's mode in place, so later clicks read the new mode too.
     */
    override fun setRegMode(regMode: REG_MODE_TYPE_ENUM?) {
        mLocalDevice?.setRegMode(regMode)
        showDomainFragment()
    }

    /**
     * Returns the screen state under the interface's name; getSelectedIndex does the same for
     * mAction.
     */
    override fun getItemCount(): Int {
        return state
    }

    override fun getSelectedIndex(): Int {
        return mAction
    }

    /**
     * Sole path that changes state and mAction after onCreate. It refreshes icon and title, and
     * tells the IP fragment to refresh only in IP/domain mode, because the other fragments do not
     * read this state.
     */
    override fun setPortRange(itemCount: Int, action: Int) {
        this.state = itemCount
        this.mAction = action
        updateTitleBarButton()
        updateTitleText()

        if (mLocalDevice?.regMode == REG_MODE_TYPE_ENUM.IP_DOMAIN) {
            getIPDomainFragment()?.refreshViewState()
        }
    }

    /**
     * Examples: mAction 1, id 0, state 1 gives the add-device title. Id 5 with state 1 gives edit
     * device. State 2 gives device info. State 3 with a nonzero id leaves the title unchanged.
     */
    private fun updateTitleText() {
        if ((mAction == 1 || mAction == 2)
            && mLocalDevice != null && mLocalDevice!!.id == 0L && state == 1
        ) {
            findViewById<TitleBar>(R.id.title_bar)
                .setTitle(R.string.auto_wifi_title_add_device)
        } else {
            when (state) {
                1 -> findViewById<TitleBar>(R.id.title_bar)
                    .setTitle(R.string.kEditDevice)
                2 -> findViewById<TitleBar>(R.id.title_bar)
                    .setTitle(R.string.kDeviceInfo)
                else -> {}
            }
        }
    }

    /**
     * Opens the search screen with type 1 and the verified code as serial. The very_code and
     * device_type extras are forwarded only when non-empty, the latter under the key
     * key_device_type.
     */
    override fun showName(code: String) {
        val cardSearch: Postcard =
            ARouter.getInstance().build("/device/add/search", "addModule")
                .withInt("type", 1)
                .withString("SerialNo", code)
        val mVeriCode = intent.getStringExtra("very_code")
        val mDeviceType = intent.getStringExtra("device_type")
        if (!TextUtils.isEmpty(mVeriCode)) {
            cardSearch.withString("very_code", mVeriCode)
        }
        if (!TextUtils.isEmpty(mDeviceType)) {
            cardSearch.withString("key_device_type", mDeviceType)
        }
        cardSearch.navigation(this)
    }

    override fun showMessage(id: Int, vararg msg: Any) {
        // Formats the string resource with the given arguments before showing it.
        showToastMessage(getString(id, *msg))
    }

    override fun showErrorRes(code: Int) {
        when (code) {
            // 105000 maps to the device-already-added message; every other code shows the generic
            // add-failure message.
            105000 -> showToast(R.string.auto_wifi_device_added_already)
            else -> showToast(R.string.auto_wifi_add_device_failed2)

        }

    }

    /**
     * After a successful add, stores the device info with DeviceManager, posts a channel-list
     * refresh event, opens the home screen and closes this one.
     */
    override fun showDeviceInfo(deviceInfoEx: DeviceInfoEx?) {
        DeviceManager.getInstance().addDeviceInfo(deviceInfoEx, false)
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        ARouter.getInstance().navigation(ActivityUtilsService::class.java).openHome(this)
        finish()
    }


    companion object {
    }
}
