/*
 * Shows the settings menu, with one dot when any device has a new version and another when any
 * device is offline. Add-device, info and logout work at all times. Every other item needs at
 * least one online device and otherwise opens the not-connected screen in setting-error mode. The
 * activity registers with EventBus in initViews and unregisters in onDestroy, and each device-done
 * event reruns initData. Logout goes through LogoutPresenter, whose onLogout callback clears the
 * activity stack and opens the login screen.
 */
package be.quanovik.accesscontrol.setting

import android.os.Bundle
import com.hikvision.hikconnect.R
import android.view.View
import be.quanovik.accesscontrol.account.LoginOrRegisterActivity
import be.quanovik.accesscontrol.account.logout.LogoutPresenter
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.NotConnectActivity
import be.quanovik.accesscontrol.setting.call.SettingsCallSettingsActivity
import be.quanovik.accesscontrol.setting.info.SettingsInfoActivity
import be.quanovik.accesscontrol.setting.locks.SettingsDoorLocksActivity
import be.quanovik.accesscontrol.setting.manage.SettingsAddOrRemoveActivity
import be.quanovik.accesscontrol.setting.system.SettingsSystemActivity
import be.quanovik.accesscontrol.setting.upgrade.SettingsUpgradeActivity
import be.quanovik.accesscontrol.setting.volume.SettingsVolumeActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.MyDeviceDoneEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityStack
import androidx.appcompat.app.AlertDialog
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.LoadingContract
import org.greenrobot.eventbus.Subscribe

class SettingsMenuActivity : BaseNikoActivity<BaseContract.Presenter>(), LoadingContract.View2 {

    /**
     * Read once when the activity is built; initData and onItemClick both decide from this same
     * list.
     */
    private var deviceInfos: List<DeviceInfoEx> = DeviceManager.getInstance().getSortedDeviceList()
    private val logoutPresenter = LogoutPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.settings_menu_activity
    }

    override fun initViews(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        val refreshDotView = findViewById<View>(R.id.refresh_dot_view)
        // INVISIBLE rather than GONE keeps the dot's space in the layout when no device has a new
        // version.
        if (deviceInfos.any({ info -> info.hasNewVersion() })) {
            refreshDotView.setVisibility(View.VISIBLE)
        } else {
            refreshDotView.setVisibility(View.INVISIBLE)
        }
        var infoDotView = findViewById<View>(R.id.info_dot_view)
        // Example: with one device online and one offline, the info dot shows; with all devices
        // online it is hidden.
        if(deviceInfos.any {info -> !info.isOnline() }) {
            infoDotView.setVisibility(View.VISIBLE)
        } else {
            infoDotView .setVisibility(View.INVISIBLE)
        }
    }

    fun onItemClick(view: View) {
        when (view.id) {
            R.id.add_device_layout -> openActivityDirect(SettingsAddOrRemoveActivity::class.java)
            R.id.info_layout -> openActivityDirect(SettingsInfoActivity::class.java)
            // Logout runs only after confirmation; the cancel button has an empty handler and just
            // closes the dialog.
            R.id.logout_layout -> AlertDialog.Builder(this)
                    .setTitle(R.string.alert_niko)
                    .setMessage(R.string.settings_logout_msg)
                    .setNegativeButton(R.string.cancel_niko, { _, _ ->
                    })
                    .setPositiveButton(R.string.yes_niko, { dialog,_ ->
                        dialog.dismiss()
                        // The result comes back through onLogout, which LogoutPresenter calls on
                        // this activity as its view.
                        logoutPresenter.logout()
                    })
                    .create()
                    .show()
            else -> if (!deviceInfos.any({ info -> info.isOnline() })) {
                NotConnectActivity.start(this, NotConnectActivity.MODE_SETTING_ERROR)
            } else when (view.id) {
                R.id.ringtone_layout -> openActivityDirect(SettingsVolumeActivity::class.java)
                R.id.system_settings_layout -> openActivityDirect(SettingsSystemActivity::class.java)
                R.id.door_lock_layout -> openActivityDirect(SettingsDoorLocksActivity::class.java)
                R.id.upgrade_layout -> openActivityDirect(SettingsUpgradeActivity::class.java)
                R.id.call_settings_layout -> openActivityDirect(SettingsCallSettingsActivity::class.java)
            }
        }
    }

    override fun onLogout() {
        // The stack is cleared first, then the login screen opens on its own.
        ActivityStack.getInstance().finishAll()
        openActivityDirect(LoginOrRegisterActivity::class.java)
    }

    /**
     * MAIN delivery keeps initData on the main thread, where it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MyDeviceDoneEvent) {
        initData(null)
    }
}
