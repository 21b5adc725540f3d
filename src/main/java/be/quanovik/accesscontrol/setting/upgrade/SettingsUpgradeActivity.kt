/*
 * Shows whether any managed device has a new version and lets the user start an upgrade. initData
 * checks every device once and switches between the upgrade-available and up-to-date layouts by
 * toggling view visibility. The upgrade button checks connectivity first, then asks the presenter
 * to upgrade the first device. The outcome comes back through onUpgradeAccepted or
 * onUpgradeFailed.
 */
package be.quanovik.accesscontrol.setting.upgrade

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity

import com.videogo.util.ConnectionDetector

import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.ToggleContract

class SettingsUpgradeActivity : BaseNikoActivity<BaseContract.Presenter>(), ToggleContract.View2 {

    /**
     * The list is taken when the activity is created, and the button upgrades only its first
     * entry, so the list must be non-empty.
     */
    private var deviceList = DeviceManager.getInstance().deviceList
    /**
     * The presenter receives this activity as its view.
     */
    private var upgradePresenter = UpgradePresenter(this)

    override fun getLayoutId(): Int { return R.layout.settings_upgrade_activity }

    override fun initData(savedInstanceState: Bundle?) {
        // search if a device has an upgrade available
        val availableUpgrade = deviceList.any { it.hasNewVersion() }

        // show upgrade available
        if (availableUpgrade) {
            (findViewById(R.id.upgrade_status_tv) as TextView).setText(R.string.settings_upgrade_available)
            (findViewById(R.id.upgrade_tip_tv) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.warning_triangle_iv) as ImageView).visibility = View.VISIBLE
            (findViewById(R.id.upgrade_advice_tv) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.upgrade_tv) as TextView).visibility = View.VISIBLE
            (findViewById(R.id.back_tv) as TextView).visibility = View.GONE
        }
        // default
        else {
            (findViewById(R.id.upgrade_status_tv) as TextView).setText(R.string.settings_upgrade_up_to_date)
            (findViewById(R.id.upgrade_tip_tv) as TextView).visibility = View.GONE
            (findViewById(R.id.warning_triangle_iv) as ImageView).visibility = View.GONE
            (findViewById(R.id.upgrade_advice_tv) as TextView).visibility = View.GONE
            (findViewById(R.id.upgrade_tv) as TextView).visibility = View.GONE
            (findViewById(R.id.back_tv) as TextView).visibility = View.VISIBLE
        }
    }

    /**
     * upgrade_tv is only visible when initData found an available version, so the user can reach
     * this listener only in that state.
     */
    override fun setupListeners() {
        // initUpgradeListener
        (findViewById(R.id.upgrade_tv) as TextView).setOnClickListener {
            // get network type
            val netType = ConnectionDetector.getConnectionType(this)

            // prompt network exception
            if (netType == -1) {
                showToast(if (netType == -1) R.string.offline_warn_text else R.string.device_upgrade_restrict)
                // Returning here skips the upgrade request while the phone has no connection.
                return@setOnClickListener
            }

            // start upgrade from presenter
            upgradePresenter.upgradeDevice(deviceList[0])
        }
    }

    override fun onUpgradeAccepted() {
        showToast(R.string.upgrade_now)
        // The execute screen opens only after the presenter accepts the upgrade, so a rejected
        // request leaves the user on this screen.
        openActivityDirect(SettingsUpgradeExecuteActivity::class.java)
    }

    override fun onUpgradeFailed() {
        // A failure only shows a toast and leaves the layout unchanged, so the upgrade button
        // stays visible and the user can try again.
        showToast(R.string.device_upgrade_fail)
    }
}
