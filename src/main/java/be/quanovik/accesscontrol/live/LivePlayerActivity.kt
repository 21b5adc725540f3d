/*
 * Hosts a live camera view for one device channel and a selector of up to two devices, letting the
 * user switch streams, open the device lock or leave. onCreate reads the chosen device-and-channel
 * pair from the intent, hands it to a LivePlayerFragment, and tags the two selector rows with the
 * first two entries of the sorted device list. highlightDevice and onClick read those tags back.
 * Playback goes through the fragment's DevicePlayer, reached through the player property and null
 * until the fragment builds it, so each use checks for null. Unlock results arrive through
 * onUnlockSuccess and onUnlockFailed, and playback failures through onPlayFailed.
 */
package be.quanovik.accesscontrol.live

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import be.quanovik.accesscontrol.device.lock.UnlockPresenter
import be.quanovik.accesscontrol.main.NotConnectActivity

import com.videogo.app.BaseActivity
import com.videogo.camera.CameraInfoEx
import com.videogo.camera.SimpleDeviceCameraPair
import com.videogo.device.DeviceInfoEx
import com.videogo.util.LogUtil

import com.hikvision.hikconnect.R
import unnamed.RealPlayManager
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.DevicePlayer
import unnamed.DialogContract
import unnamed.PlayerCallback

class LivePlayerActivity : BaseActivity<BaseContract.Presenter>(), View.OnClickListener, DialogContract.View2,
    PlayerCallback {

    /**
     * Created in onCreate and kept so that player can reach the DevicePlayer the fragment builds
     * in its onViewCreated.
     */
    private var fragment: LivePlayerFragment? = null
    /**
     * Current device serial and channel. It starts as the intent extra and is replaced when
     * another online device is picked in the selector.
     */
    private var cameraPair: SimpleDeviceCameraPair? = null
    /**
     * Built with this activity, which implements the unlock result methods at the end of the
     * class.
     */
    private val unlockPresenter = UnlockPresenter(this)

    /**
     * Null while there is no fragment or before the fragment's onViewCreated has assigned its
     * player.
     */
    private val player: DevicePlayer?
        get() = if (fragment != null) fragment!!.player else null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_player_activity)

        // With no devices there is nothing to play, so the lock-error screen opens and the
        // activity ends before any view setup.
        if (DeviceManager.getInstance().getSortedDeviceList().isEmpty()) {
            NotConnectActivity.start(
                this@LivePlayerActivity,
                NotConnectActivity.MODE_LOCK_ERROR
            )
            finish()
            return
        }

        // The fragment stores this pair in its arguments under the same key and reads it back
        // there.
        this.cameraPair =
            this.intent.getParcelableExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELINFO")
        // Passing true sets the scale flag on the fragment's player view.
        fragment = LivePlayerFragment.newInstance(cameraPair, true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.live_play_layout, fragment!!).commit()

        // The selector rows, the devices panel and the title all lead to onClick.
        findViewById<View>(R.id.end_peek_tv).setOnClickListener(this)
        findViewById<View>(R.id.open_lock_img).setOnClickListener(this)
        findViewById<View>(R.id.device_layout_1).setOnClickListener(this)
        findViewById<View>(R.id.device_layout_2).setOnClickListener(this)
        findViewById<View>(R.id.devices_layout).setOnClickListener(this)
        findViewById<View>(R.id.title_layout).setOnClickListener(this)

        val devices = DeviceManager.getInstance().getSortedDeviceList()

        if (devices.isEmpty()) {
            NotConnectActivity.start(
                this@LivePlayerActivity,
                NotConnectActivity.MODE_LIVE_ERROR
            )
            finish()

        } else {
            // the selector shows at most the first two devices
            findViewById<LinearLayout>(R.id.device_layout_1).tag = devices[0]
            // With two or more devices, the second row and its divider are shown and row 2 is
            // tagged. With one device they are hidden and row 2's tag stays null, which the
            // highlight choice below relies on.
            if (devices.size > 1) {
                findViewById<LinearLayout>(R.id.device_select_line).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.device_layout_2).visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.device_layout_2).tag =
                    devices[1]
            } else {
                findViewById<LinearLayout>(R.id.device_select_line).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.device_layout_2).visibility =
                    View.GONE
            }

            var device: DeviceInfoEx = devices[0]

            val deviceName1 = findViewById<TextView>(R.id.device_name_1)
            deviceName1.text = device.getDisplayName()

            // second device
            if (devices.size > 1) {
                device = devices[1]
                val deviceName2 = findViewById<TextView>(R.id.device_name_2)
                deviceName2.text = device.getDisplayName()
            }
        }

        // When no device matches, the title keeps its text from the layout.
        val deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraPair?.deviceSerial)
        if (deviceInfo != null) {
            findViewById<TextView>(R.id.title_tv).text = deviceInfo.getDisplayName()
        }
        // Index 0 highlights the first entry, as does any result when there is no second entry.
        // Otherwise any other result, -1 for a device not in the list included, highlights the second.
        if (DeviceManager.getInstance().getSortedDeviceList().indexOf(deviceInfo) == 0 ||
            findViewById<LinearLayout>(R.id.device_layout_2).tag == null) {
            highlightDevice(findViewById<LinearLayout>(R.id.device_layout_1))
        } else {
            highlightDevice(findViewById<LinearLayout>(R.id.device_layout_2))
        }
    }

    public override fun onResume() {
        super.onResume()
        // Coming back to the screen hides any earlier failure page before the player, if already
        // built, is cleared.
        findViewById<LinearLayout>(R.id.error_page_layout).visibility =
            View.GONE
        if (player != null) {
            player!!.clearDevice()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (player != null) {
            // Stops the stream whenever the activity is no longer visible.
            player!!.controller.stopPlay()
        }
    }

    override fun onPlayFailed() {
        // Stays visible until onResume or a successful highlightDevice hides it again.
        findViewById<LinearLayout>(R.id.error_page_layout).visibility =
            View.VISIBLE
    }

    override fun onManagerReady(status: RealPlayManager) {
        // Only logs the manager's recording flag.
        LogUtil.debugLog("LivePlayerActivity", "预览成功,关闭声音 : " + status.isRecording.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.end_peek_tv -> this.finish()
            // Needs a current cameraPair, since !! throws on null. The result comes back through
            // onUnlockSuccess or onUnlockFailed.
            R.id.open_lock_img -> unlockPresenter.unlockDevice(
                cameraPair?.deviceSerial!!
            )
            R.id.device_layout_1 -> {
                val device = findViewById<LinearLayout>(R.id.device_layout_1).tag as DeviceInfoEx
                // Only the device's first camera is ever played from the selector, and an empty
                // camera list throws here.
                val camera = device.cameraList[0]
                val cameraInfo = camera as CameraInfoEx
                // Highlight before the check below. When device.isOnline is false, highlightDevice has
                // already opened the error screen and left the highlight unchanged.
                highlightDevice(findViewById<View>(R.id.device_layout_1) as LinearLayout)
                // Flips the devices panel, so a tap on a row also closes the panel when it is
                // open.
                toggleDevicesLayout()

                // device offline
                if (!device.isOnline) {
                    // An offline device keeps the current pair and the current stream.
                    return
                }

                // The old stream is stopped before the new camera is loaded. Tapping the row that
                // is already highlighted still reaches this reload, because highlightDevice
                // returning early does not end onClick.
                player?.controller?.stopPlay()
                cameraPair =
                    SimpleDeviceCameraPair(device.deviceSerial, cameraInfo.channelNo)
                player?.loadDeviceCamera(cameraPair!!)
                player?.clearDevice()
            }

            R.id.device_layout_2 -> {
                // Same steps as row 1, using the device tagged on the second row.
                val device = findViewById<LinearLayout>(R.id.device_layout_2).tag as DeviceInfoEx
                val camera = device.cameraList[0]
                val cameraInfo = camera as CameraInfoEx
                highlightDevice(findViewById<View>(R.id.device_layout_2) as LinearLayout)
                toggleDevicesLayout()

                // device offline
                if (!device.isOnline) {
                    return
                }

                player?.controller?.stopPlay()
                cameraPair =
                    SimpleDeviceCameraPair(device.deviceSerial, cameraInfo.channelNo)
                player?.loadDeviceCamera(cameraPair!!)
                player?.clearDevice()
            }

            // Taps on the panel itself or on the title open or close the panel.
            R.id.devices_layout, R.id.title_layout -> toggleDevicesLayout()
            else -> return
        }
    }

    /**
     * The layout's tag must hold a DeviceInfoEx, because a null tag throws on the cast. For that
     * reason onCreate passes row 2 only once it is tagged.
     */
    private fun highlightDevice(layout: LinearLayout) {
        val device = layout.tag as DeviceInfoEx

        val deviceMark1: ImageView
        val deviceMark2: ImageView
        val deviceName1: TextView
        val deviceName2: TextView
        // Mark1 and name1 always mean the row being selected, and mark2 and name2 the other row,
        // so the code below serves both rows. For row 2, for example, deviceMark1 is
        // device_mark_2.
        if (layout == findViewById<View>(R.id.device_layout_1) as LinearLayout) {
            deviceMark1 = findViewById<ImageView>(R.id.device_mark_1)
            deviceMark2 = findViewById<ImageView>(R.id.device_mark_2)
            deviceName1 = findViewById<TextView>(R.id.device_name_1)
            deviceName2 = findViewById<TextView>(R.id.device_name_2)
        } else {
            deviceMark1 = findViewById<ImageView>(R.id.device_mark_2)
            deviceMark2 = findViewById<ImageView>(R.id.device_mark_1)
            deviceName1 = findViewById<TextView>(R.id.device_name_2)
            deviceName2 = findViewById<TextView>(R.id.device_name_1)
        }

        // The row is already selected, so nothing changes and no error screen opens.
        if (deviceMark1.visibility == View.VISIBLE) {
            return
        }

        // An offline device opens the live error screen and keeps the old highlight and title.
        if (!device.isOnline) {
            NotConnectActivity.start(
                this@LivePlayerActivity,
                NotConnectActivity.MODE_LIVE_ERROR
            )
            return
        }

        findViewById<TextView>(R.id.title_tv).text = device.getDisplayName()

        // The other row turns white without its mark, and the selected row turns yellow with its
        // mark shown.
        deviceName2.setTextColor(resources.getColor(R.color.white))
        deviceMark2.visibility = View.GONE

        deviceName1.setTextColor(resources.getColor(R.color.niko_yellow))
        deviceMark1.visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.error_page_layout).visibility =
            View.GONE
    }

    private fun toggleDevicesLayout() {
        val devicesLayout: LinearLayout =
            findViewById<LinearLayout>(R.id.devices_layout)
        // The arrow points up while the panel is open and down while it is closed.
        if (devicesLayout.visibility == View.VISIBLE) {
            devicesLayout.visibility = View.GONE
            findViewById<ImageView>(R.id.title_arrow).setImageResource(
                R.drawable.icon_arrow_down
            )
        } else {
            devicesLayout.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.title_arrow).setImageResource(
                R.drawable.icon_arrow_up
            )
        }
    }

    override fun onUnlockSuccess(s: String) {
        // Result of the unlock requested by the lock button.
        showToast(R.string.unlocked_success)
    }

    override fun onUnlockFailed() {
        showToast(R.string.video_intercom_failed_in_unlock)
    }
}
