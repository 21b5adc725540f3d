/*
 * Drives the on-screen progress of a device firmware upgrade by polling its upgrade status every
 * three seconds and mapping each reported stage onto a stepper image, a progress bar and one of
 * three panels. UpgradeStatusPresenter delivers either a status to showUpgradeStatus or an error
 * code to showProgress, and each of these schedules the next poll on a shared Handler. The retry
 * button asks UpgradePresenter to send its device request, and an accepted reply restarts polling.
 * A success status hands over to SettingsUpgradeRestartActivity.
 */
package be.quanovik.accesscontrol.setting.upgrade

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity

import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.UpgradeStatus

import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.ToggleContract
import unnamed.UpgradeContract

class SettingsUpgradeExecuteActivity : BaseNikoActivity<BaseContract.Presenter>(), ToggleContract.View2, UpgradeContract.View2 {


    /**
     * Counts consecutive failed status loads; any delivered status resets it, so only three
     * failures in a row stop polling.
     */
    private var retryCount = 0
    /**
     * The first device in the shared list, read at construction; an empty list or an entry of
     * another type throws here before the screen opens.
     */
    private val deviceInfo = DeviceManager.getInstance().deviceList[0] as DeviceInfoEx
    private val statusPresenter = UpgradeStatusPresenter(this)
    private val upgradePresenter = UpgradePresenter(this)
    /**
     * Nullable so that onDestroy can clear it, after which any callback's post becomes a no-op.
     */
    private var handler: Handler? = Handler()

    override fun getLayoutId(): Int {
        return R.layout.settings_upgrade_execute_activity
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.retry_tv).setOnClickListener {
            // Sends the upgrade request; the result comes back through onUpgradeAccepted or onUpgradeFailed.
            upgradePresenter.upgradeDevice(deviceInfo)
        }
    }


    override fun loadData() {
        // Starts the poll chain; each response schedules the next load itself.
        statusPresenter.loadStatus(deviceInfo.deviceID)

    }

    /**
     * Shows only the upgrading panel, with the bar at the given percentage and the stage text
     * below it.
     */
    private fun showUpgradingProgress(percent: Int, percentTextRes: Int) {
        findViewById<LinearLayout>(R.id.upgrading_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.upgrade_success_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.upgrade_failed_layout).visibility = View.GONE

        findViewById<ProgressBar>(R.id.progress_bar).progress = percent
        findViewById<TextView>(R.id.upgrade_status_tv).setText(percentTextRes)
    }

    override fun onDestroy() {
        // Queued polls are dropped, and once the handler is null no new polls are posted.
        handler?.removeCallbacksAndMessages(null)
        handler = null;
        super.onDestroy()
    }


    override fun showUpgradeStatus(status: UpgradeStatus) {
        retryCount = 0
        // Every status other than success, including unknown or failed ones, queues another poll
        // in 3000 ms; success stops polling and opens the restart screen.
        if (!status.status.equals("success", ignoreCase = true)) {
            handler?.postDelayed({
                statusPresenter.loadStatus(deviceInfo.deviceID)
            }, 3000)
        } else {
            openActivityDirect(SettingsUpgradeRestartActivity::class.java)
        }

        var upgradeStatus = status.status
        val upgradePercent = status.percent

        if (upgradeStatus.equals("success", ignoreCase = true)) {
            upgradeStatus = "success"
        }

        when {
            // Stages map to fixed progress values: downloading 25, upgradingInternal 50,
            // upgradingExternal 75; any unmatched value shows the failed panel while polling
            // continues.
            upgradeStatus.equals("downloading", ignoreCase = true) -> {
                findViewById<ImageView>(R.id.step_iv).setImageResource(R.drawable.stepper_3_1)
                showUpgradingProgress(25, R.string.settings_upgrade_step_1)
            }

            upgradeStatus.equals("upgradingInternal", ignoreCase = true) -> {
                findViewById<ImageView>(R.id.step_iv).setImageResource(R.drawable.stepper_3_2)
                showUpgradingProgress(50, R.string.settings_upgrade_step_2)
            }

            upgradeStatus.equals("upgradingExternal", ignoreCase = true) -> {
                findViewById<ImageView>(R.id.step_iv).setImageResource(R.drawable.stepper_3_3)
                showUpgradingProgress(75, R.string.settings_upgrade_step_3)
            }

            upgradeStatus.equals("success", ignoreCase = true) -> {
                findViewById<LinearLayout>(R.id.upgrading_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.upgrade_success_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.upgrade_failed_layout).visibility = View.GONE
            }

            else -> {
                findViewById<LinearLayout>(R.id.upgrading_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.upgrade_success_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.upgrade_failed_layout).visibility = View.VISIBLE
            }
        }

    }

    /**
     * Called on a failed status load. Starting from a retryCount of 0, the first and second
     * failures repoll after 3000 ms, and the third shows the error toast and ends polling until
     * the retry button's request is accepted.
     */
    override fun showProgress(errorCode: Int) {
        retryCount++
        if (retryCount >= 3) {
            showToastWithCount(R.string.device_upgrade_fail_desc, errorCode)
        } else {
            handler?.postDelayed({
                statusPresenter.loadStatus(deviceInfo.deviceID)
            }, 3000)
        }
    }

    override fun onUpgradeAccepted() {
        showToast(R.string.upgrade_now)
        // Clears polls still queued so that the load below starts the only poll chain.
        handler?.removeCallbacksAndMessages(null)
        statusPresenter.loadStatus(deviceInfo.deviceID)
    }

    override fun onUpgradeFailed() {
        showToast(R.string.device_upgrade_fail)
    }


}
