package be.quanovik.accesscontrol.setting.upgrade

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity

import com.videogo.util.ConnectionDetector

import unnamed.AppResources2.IdResources
import unnamed.AppResources2.LayoutIds
import unnamed.AppResources2.StringIds
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.ToggleContract

class SettingsUpgradeActivity : BaseNikoActivity<BaseContract.Presenter>(), ToggleContract.View2 {

    /**
     * The list is read once, when the activity is constructed; the upgrade status shown is not
     * refreshed afterwards.
     */
    private var deviceList = DeviceManager.getInstance().deviceList
    private var presenter = UpgradePresenter(this)

    override fun getLayoutId(): Int { return LayoutIds.settings_upgrade_activity }

    override fun initData(savedInstanceState: Bundle?) {
        // search if a device has an upgrade available
        val availableUpgrade = deviceList.any { it.isUpgradeAvailable() }

        // show upgrade available
        if (availableUpgrade) {
            (findViewById(IdResources.upgrade_status_tv) as TextView).setText(StringIds.settings_upgrade_available)
            (findViewById(IdResources.upgrade_tip_tv) as TextView).visibility = View.VISIBLE
            (findViewById(IdResources.warning_triangle_iv) as ImageView).visibility = View.VISIBLE
            (findViewById(IdResources.upgrade_advice_tv) as TextView).visibility = View.VISIBLE
            (findViewById(IdResources.upgrade_tv) as TextView).visibility = View.VISIBLE
            (findViewById(IdResources.back_tv) as TextView).visibility = View.GONE
        }
        // default
        else {
            (findViewById(IdResources.upgrade_status_tv) as TextView).setText(StringIds.settings_upgrade_up_to_date)
            (findViewById(IdResources.upgrade_tip_tv) as TextView).visibility = View.GONE
            (findViewById(IdResources.warning_triangle_iv) as ImageView).visibility = View.GONE
            (findViewById(IdResources.upgrade_advice_tv) as TextView).visibility = View.GONE
            (findViewById(IdResources.upgrade_tv) as TextView).visibility = View.GONE
            (findViewById(IdResources.back_tv) as TextView).visibility = View.VISIBLE
        }
    }

    override fun setupListeners() {
        // initUpgradeListener
        (findViewById(IdResources.upgrade_tv) as TextView).setOnClickListener {
            // get network type
            val netType = ConnectionDetector.getConnectionType(this)

            // prompt network exception
            if (netType == -1) {
                showToast(if (netType == -1) StringIds.offline_warn_text else StringIds.device_upgrade_restrict)
                return@setOnClickListener
            }

            // start upgrade from presenter
            presenter.upgradeDevice(deviceList[0])
        }
    }

    override fun onStart3() {
        showToast(StringIds.upgrade_now)
        openActivityDirect(SettingsUpgradeExecuteActivity::class.java)
    }

    override fun onStop3() {
        showToast(StringIds.device_upgrade_fail)
    }
}
