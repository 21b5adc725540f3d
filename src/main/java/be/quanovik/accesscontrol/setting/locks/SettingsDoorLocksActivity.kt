/*
 * Lists up to two online door locks and sends taps either to a binding screen for the chosen lock
 * or to the chime settings screen. The device list is taken from DeviceManager's online devices
 * when the activity object is created. initData leaves for a not-connected screen when that list
 * is empty, so the rest of the screen can count on at least one device. The second row and its
 * divider appear only when a second device exists.
 */
package be.quanovik.accesscontrol.setting.locks

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.NotConnectActivity
import be.quanovik.accesscontrol.setting.locks.bind.SettingsDoorLocksBindingActivity
import be.quanovik.accesscontrol.setting.locks.chime.SettingsLocksChimeActivity

import com.videogo.device.DeviceInfoEx

import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.DeviceManager

/**
 * 设置-智能门锁
 */
class SettingsDoorLocksActivity : BaseNikoActivity<BaseContract.Presenter>() {
    /**
     * Read once at construction and never reloaded here, so the rows match the devices that were
     * online when the screen was created.
     */
    private var devices: List<DeviceInfoEx> = DeviceManager.getInstance().onlineDevices

    override fun getLayoutId(): Int = R.layout.settings_door_locks_activity

    override fun initData(bundle: Bundle?) {
        // With no devices the screen redirects in lock-error mode and returns before devices[0] is
        // read below.
        if (devices.isEmpty()) {
            NotConnectActivity.start(this, NotConnectActivity.MODE_LOCK_ERROR)
            finish()
            return
        }

        findViewById<TextView>(R.id.device_name_1).text = getString(R.string.settings_locks_name, devices[0].getDisplayName())
        // With three online devices, only devices[0] and devices[1] get rows, and any others are
        // not listed.
        if (devices.size > 1) {
            findViewById<LinearLayout>(R.id.device_layout_2).visibility = View.VISIBLE
            findViewById<View>(R.id.device_layout_2_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.device_name_2).text = getString(R.string.settings_locks_name, devices[1].getDisplayName())
        } else {
            findViewById<LinearLayout>(R.id.device_layout_2).visibility = View.GONE
            findViewById<View>(R.id.device_layout_2_line).visibility = View.GONE
        }
    }

    // Click handler for the lock rows and the chime settings row.
    fun onItemClick(v: View) {
        // Each lock row passes its device's serial to the binding screen under "KEY_DEVICE_ID".
        when (v.id) {
            R.id.device_layout_1 -> {
                val intent = Intent(this, SettingsDoorLocksBindingActivity::class.java)
                intent.putExtra("KEY_DEVICE_ID", devices[0].deviceSerial)
                startActivity(intent)
            }
            // A tap on row two with only one device does nothing; that row is GONE in that case
            // anyway.
            R.id.device_layout_2 -> if (devices.size > 1) {
                val intent = Intent(this, SettingsDoorLocksBindingActivity::class.java)
                intent.putExtra("KEY_DEVICE_ID", devices[1].deviceSerial)
                startActivity(intent)
            }
            R.id.chime_settings_layout -> {
                openActivity(SettingsLocksChimeActivity::class.java)
            }
        }
    }
}
