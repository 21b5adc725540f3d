/*
 * Confirms and carries out the removal of one device, identified by the serial passed in as
 * KEY_DEVICE_ID. initViews resolves that serial to a DeviceInfoEx, which initData then uses for
 * the alert text, so initViews has to run first. Confirming asks DeviceResetPresenter to reset
 * that device. Completion arrives through onLoadFinished, which either returns to MainActivity or,
 * when no devices remain, starts a logout. The logout's callback, onLogout, then sends the user to
 * the login screen.
 */
package be.quanovik.accesscontrol.setting.manage

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import be.quanovik.accesscontrol.account.login.LoginActivity
import be.quanovik.accesscontrol.account.logout.LogoutPresenter
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.MainActivity
import be.quanovik.accesscontrol.setting.base.DeviceResetPresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.MyDeviceDoneEvent
import com.videogo.util.ConnectionDetector
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityStack
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.LoadingContract
import unnamed.ModeContract
import unnamed.R

class SettingsDeviceRemoveActivity : BaseNikoActivity<BaseContract.Presenter>() , LoadingContract.View2, ModeContract.View2 {
    private lateinit var deviceInfoEx: DeviceInfoEx

    /**
     * Both presenters get this activity as their view, so their results come back through the
     * callback methods below.
     */
    private val resetPresenter = DeviceResetPresenter(this)
    private val logoutPresenter = LogoutPresenter(this)

    override fun getLayoutId() = R.layout.settings_device_remove_activity

    override fun initViews(savedInstanceState: Bundle?) {

        val deviceId = intent.getStringExtra("KEY_DEVICE_ID")
        this.deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceId)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.alert_msg_tv).text = getString(R.string.settings_device_remove_alert, deviceInfoEx.getDisplayName())
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener { confirmReset() }
    }

    private fun confirmReset() {
        // When ConnectionDetector.isNetworkAvailable returns false, only a toast is shown and no reset is
        // requested.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.offline_warn_text)
            return
        }
        // The presenter takes a list, which here holds just this one device.
        resetPresenter.resetDevices(arrayListOf(deviceInfoEx))
    }

    override fun onLoadFinished() {
        showToast(R.string.detail_del_device_success)
        EventBus.getDefault().post(MyDeviceDoneEvent()) // notify that the devices have changed
        val deviceInfos = DeviceManager.getInstance().deviceList

        // take the user back to the main page
        if (deviceInfos.isNotEmpty()) {
            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
            // task, this screen included, instead of stacking another copy on top.
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            startActivity(intent)
            showToast(R.string.settings_device_deleted_alert)

        } else { // no devices left, we should log the user out.
            logoutPresenter.logout()
        }
    }

    override fun onLogout() {
        ActivityStack.getInstance().finishAll()
        openActivityDirect(LoginActivity::class.java)
    }

    /**
     * The mode value is passed as the count for the failure message.
     */
    override fun onModeChanged(mode: Int) {
        showToastWithCount(R.string.detail_modify_fail, mode)
    }
}
