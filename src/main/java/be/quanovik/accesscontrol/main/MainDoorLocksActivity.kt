/*
 * Shows the first two devices from DeviceManager side by side and unlocks either one on tap
 * through UnlockPresenter. The device list is captured once when the activity is built. onCreate
 * finishes the activity when fewer than two devices exist, and initData and the listeners index
 * positions 0 and 1 of that same list. A menu dot turns green when a device has an update and red
 * when a device is offline. After a successful unlock, the tapped lock is disabled and greyed for
 * its relock delay; onDestroy cancels pending relocks and re-enables every lock.
 */
package be.quanovik.accesscontrol.main

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.device.lock.UnlockPresenter
import be.quanovik.accesscontrol.setting.SettingsMenuActivity
import com.videogo.device.DeviceInfoEx
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.DialogContract
import unnamed.R

class MainDoorLocksActivity : BaseNikoActivity<BaseContract.Presenter>(),
    DialogContract.View2 {
    /**
     * Captured at construction and never reassigned, so devices added or removed later are not
     * reflected while this activity lives.
     */
    private var deviceInfos: List<DeviceInfoEx> = DeviceManager.getInstance().deviceList // 设备列表
    private val unlockPresenter = UnlockPresenter(this)
    private val relockHandler = Handler()

    override fun getLayoutId(): Int = R.layout.main_door_locks_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        // Two or more entries are required because initData and the listeners index 0 and 1;
        // initData returns early otherwise.
        super.onCreate(savedInstanceState)
        if (deviceInfos.size < 2) {
            // finish() only schedules the activity to close, so initData keeps its own size guard.
            finish()
        }
    }

    override fun initData(extra: Bundle?) {
        if (deviceInfos.size < 2) return
        findViewById<TextView>(R.id.device_name_1).text =
            deviceInfos[0].getDisplayName()
        findViewById<TextView>(R.id.device_name_2).text =
            deviceInfos[1].getDisplayName()
        // This local shadows the field and reads the list fresh for the dot checks, while the
        // names above come from the cached field.
        val deviceInfos = DeviceManager.getInstance().deviceList
        // Green when any device passes hasNewVersion(), hidden otherwise.
        if (deviceInfos.any { it.hasNewVersion() }) {
            findViewById<View>(R.id.menu_dot_view).setBackgroundResource(R.drawable.dot_green)
            findViewById<View>(R.id.menu_dot_view).visibility =
                View.VISIBLE
        } else {
            // INVISIBLE keeps the dot's space in the layout, unlike GONE.
            findViewById<View>(R.id.menu_dot_view).visibility =
                View.INVISIBLE
        }
        // Runs after the green branch, so a device failing isOnline turns the dot red and visible
        // whatever hasNewVersion() returned.
        if (deviceInfos.any { !it.isOnline }) {
            findViewById<View>(R.id.menu_dot_view).visibility =
                View.VISIBLE
            findViewById<View>(R.id.menu_dot_view).setBackgroundResource(R.drawable.dot_red)
        }
    }

    override fun setupListeners() {
        findViewById<RelativeLayout>(R.id.menu_layout).setOnClickListener {
            // Settings opens whatever state the devices are in.
            openActivityDirect(SettingsMenuActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.device_layout_1).setOnClickListener {
            // The tap handlers read the cached field, so index 0 and index 1 are the same devices
            // whose names fill device_name_1 and device_name_2.
            if (deviceInfos[0].isOnline) {
                // Taps made while a relock delay is pending do nothing.
                if (deviceInfos[0].isUnlockEnabled) {
                    unlockPresenter.unlockDevice(deviceInfos[0].deviceID)
                }
            } else {
                NotConnectActivity.start(this, NotConnectActivity.getLockErrorMode())
            }
        }
        findViewById<LinearLayout>(R.id.device_layout_2).setOnClickListener {
            if (deviceInfos[1].isOnline) {
                if (deviceInfos[1].isUnlockEnabled) {
                    unlockPresenter.unlockDevice(deviceInfos[1].deviceID)
                }
            } else {
                NotConnectActivity.start(this, NotConnectActivity.getLockErrorMode())
            }
        }
    }


    override fun onUnlockSuccess(serialNumber: String) {
        showToast(R.string.unlocked_success)
        // Maps the serial back to its row: position 0 drives door_look_iv_1 and any other position
        // drives door_look_iv_2.
        val pos = deviceInfos.indexOfFirst { it.deviceID == serialNumber }
        val deviceInfo = deviceInfos[pos]
        if (deviceInfo.isOnline) {
            val relockDelay = deviceInfo.relockDelay
            if (relockDelay > 0) {
                // Grey out the tapped lock until the device's delay has passed
                deviceInfo.isUnlockEnabled = false
                if (pos == 0) {
                    findViewById<ImageView>(R.id.door_look_iv_1).setBackgroundResource(
                        R.drawable.circle_border_gray
                    )
                } else {
                    findViewById<ImageView>(R.id.door_look_iv_2).setBackgroundResource(
                        R.drawable.circle_border_gray
                    )
                }
                // The callback reuses the captured pos and deviceInfo; relockDelay is read again and
                // converted from seconds, e.g. 3 gives 3000 ms.
                relockHandler.postDelayed({
                    deviceInfo.isUnlockEnabled = true
                    if (pos == 0) {
                        findViewById<ImageView>(R.id.door_look_iv_1).setBackgroundResource(
                            R.drawable.circle_border
                        )
                    } else {
                        findViewById<ImageView>(R.id.door_look_iv_2).setBackgroundResource(
                            R.drawable.circle_border
                        )
                    }
                }, deviceInfo.relockDelay * 1000L)

            }
        }
    }

    /**
     * Failure opens the same lock error screen used for an offline device.
     */
    override fun onUnlockFailed() {
        NotConnectActivity.start(this, NotConnectActivity.getLockErrorMode())
    }

    override fun onDestroy() {
        // Passing null removes every pending relock callback, so none runs after the activity is
        // gone.
        relockHandler.removeCallbacksAndMessages(null)
        // Because the cancelled callbacks can no longer restore isUnlockEnabled, each device is
        // re-enabled here; these objects come from DeviceManager's list, which
        // MainDashboardFragment also reads.
        deviceInfos.forEach { it.isUnlockEnabled = true }
        super.onDestroy()
    }


}
