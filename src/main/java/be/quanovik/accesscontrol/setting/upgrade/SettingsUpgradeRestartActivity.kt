/*
 * Waits for the device to come back after an upgrade by polling its upgrade status every three
 * seconds, then returns to MainActivity. It navigates on the first status delivered after a
 * "failed" status or a load error, or on any response once three minutes have passed since
 * loadData.
 */
package be.quanovik.accesscontrol.setting.upgrade

import android.content.Intent
import android.os.Handler

import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.MainActivity

import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.MyDeviceDoneEvent
import com.videogo.pre.http.bean.isapi.niko.UpgradeStatus

import org.greenrobot.eventbus.EventBus

import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.UpgradeContract

class SettingsUpgradeRestartActivity : BaseNikoActivity<BaseContract.Presenter>(), UpgradeContract.View2 {

    private val deviceInfo = DeviceManager.getInstance().deviceList[0] as DeviceInfoEx
    private val statusPresenter = UpgradeStatusPresenter(this)
    private var startTime = 0L
    private var handler: Handler? = Handler()
    /**
     * Set by a "failed" status or a load error; the next delivered status then navigates instead
     * of polling.
     */
    private var upgradeFailed = false

    override fun getLayoutId(): Int {
        return R.layout.settings_upgrade_restarting_activity
    }

    override fun loadData() {
        // Marks every listed device with upgrade status 0 and status 2, then broadcasts
        // MyDeviceDoneEvent before polling starts.
        DeviceManager.getInstance().deviceList.forEach {
            it.setUpgradeStatus(0)
            it.setStatus(2)
        }
        EventBus.getDefault().post(MyDeviceDoneEvent())
        // Start of the three-minute window checked by both response handlers.
        startTime = System.currentTimeMillis()
        statusPresenter.loadStatus(deviceInfo.deviceID)
    }

    override fun onDestroy() {
        handler?.removeCallbacksAndMessages(null)
        handler = null;
        super.onDestroy()
    }


    override fun showUpgradeStatus(status: UpgradeStatus) {
        // 3 * 60 * 1000 = 180000 ms elapsed since loadData.
        val timeout = System.currentTimeMillis() - startTime >= 3 * 60 * 1000
        if (upgradeFailed || timeout) {
            navigateToMain()
        } else {
            // Exact, case-sensitive match; the flag only takes effect on the next response, after
            // one more poll.
            if (status.status == "failed") {
                upgradeFailed = true
            }
            handler?.postDelayed({
                statusPresenter.loadStatus(deviceInfo.deviceID)
            }, 3000)
        }
    }

    override fun showProgress(errorCode: Int) {
        upgradeFailed = true

        if (System.currentTimeMillis() - startTime >= 3 * 60 * 1000) {
            navigateToMain()
        } else {
            handler?.postDelayed({
                statusPresenter.loadStatus(deviceInfo.deviceID)
            }, 3000)
        }
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it, this one included, are
        // finished.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
}
