/*
 * Unlinks the phone. Tapping the button hands every device in DeviceManager's list to
 * DeviceResetPresenter.resetDevices. The work then runs through view callbacks: onLoadFinished
 * starts the logout, and onLogout finishes the activities tracked by ActivityStack and opens the
 * login screen. onModeChanged shows a failure toast with the code it receives.
 */
package be.quanovik.accesscontrol.setting.system.reset

import android.widget.TextView
import be.quanovik.accesscontrol.account.login.LoginActivity
import be.quanovik.accesscontrol.account.logout.LogoutPresenter
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.setting.base.DeviceResetPresenter
import com.videogo.device.DeviceInfoEx
import unnamed.ActivityStack
import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.LoadingContract
import unnamed.ModeContract

class SettingsSystemUnlinkPhoneActivity: BaseNikoActivity<BaseContract.Presenter>(), LoadingContract.View2,
    ModeContract.View2 {
    override fun onLoadFinished() {
        logoutPresenter.logout()
    }

    override fun onLogout() {
        // Every activity tracked by the stack is finished before the login screen opens, so none
        // of the earlier screens stay behind it.
        ActivityStack.getInstance().finishAll()
        openActivityDirect(LoginActivity::class.java)
    }
    override fun onModeChanged(index: Int) {
        showToastWithCount(R.string.detail_modify_fail, index)
    }

    private val resetPresenter: DeviceResetPresenter
    private val logoutPresenter: LogoutPresenter
    private var devices: List<DeviceInfoEx>
    init {
        // The full device list, not only the online devices, is taken once at construction and
        // passed to resetDevices as a whole.
        devices = DeviceManager.getInstance().deviceList
        resetPresenter = DeviceResetPresenter(this)
        logoutPresenter = LogoutPresenter(this)
    }
    companion object {
        fun getResetPresenter(activity: SettingsSystemUnlinkPhoneActivity): DeviceResetPresenter {
            return activity.resetPresenter
        }

        fun getDevices(activity: SettingsSystemUnlinkPhoneActivity): List<DeviceInfoEx> {
            return activity.devices
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.settings_unlink_phone_activity
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.unlink_tv).setOnClickListener {
            val presenter = getResetPresenter(this)
            presenter.resetDevices(getDevices(this))
        }
    }
}
