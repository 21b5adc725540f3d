/*
 * Shows the first two devices from DeviceManager in two fixed rows and lets the user remove either
 * one or add a second. refreshDeviceViews loads the list into deviceInfos and fills the rows. The
 * delete icons read that same list to pick the device whose serial is sent to
 * SettingsDeviceRemoveActivity. When that screen returns RESULT_OK, the rows are rebuilt from a
 * fresh list. The second row also works as an add button, opening the scan screen only while fewer
 * than two devices exist.
 */
package be.quanovik.accesscontrol.setting.manage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.device.add.DeviceAddScanActivity
import com.videogo.device.DeviceInfoEx
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.R

class SettingsAddOrRemoveActivity : BaseNikoActivity<BaseContract.Presenter>() {

    companion object {
        private const val REQUEST_CODE_REMOVE_DEVICE = 1221

        /**
         * These values are also list indices: 0 picks deviceInfos[0] and 1 picks deviceInfos[1].
         */
        private const val IV_DELETE_1_SELECTED = 0
        private const val IV_DELETE_2_SELECTED = 1
    }

    private fun getDeviceInfos() = deviceInfos

    /**
     * Set only by refreshDeviceViews, so reading it before that first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceInfos: List<DeviceInfoEx>

    override fun getLayoutId() = R.layout.settings_add_or_remove_activity

    override fun initData(savedInstanceState: Bundle?) {
        refreshDeviceViews()
    }

    override fun setupListeners() {
        val ivLeft1 = findViewById<ImageView>(R.id.delete_iv_1)
        val ivLeft2 = findViewById<ImageView>(R.id.delete_iv_2)

        ivLeft1.setOnClickListener { onClick(IV_DELETE_1_SELECTED) }
        ivLeft2.setOnClickListener { onClick(IV_DELETE_2_SELECTED) }
        val deviceLayout2 = findViewById<LinearLayout>(R.id.device_layout_2)

        // With one device this row shows the Add icon, so a tap starts scanning; with two or more
        // devices a tap does nothing.
        deviceLayout2.setOnClickListener {
            if (getDeviceInfos().size < 2) {
                openActivityDirect(DeviceAddScanActivity::class.java)
            }
        }
    }

    /**
     * Any item other than IV_DELETE_1_SELECTED selects index 1. The second delete icon is made
     * visible only when the list holds more than one device, so index 1 exists whenever that icon
     * is shown.
     */
    private fun onClick(item: Int) {
        var intent = Intent(this, SettingsDeviceRemoveActivity::class.java)
        val deviceInfoEx: DeviceInfoEx

        if (item == IV_DELETE_1_SELECTED) {
            deviceInfoEx = getDeviceInfos()[0]
        } else {
            deviceInfoEx = getDeviceInfos()[1]
        }

        intent.putExtra("KEY_DEVICE_ID", deviceInfoEx.deviceSerial)
        startActivityForResult(intent, REQUEST_CODE_REMOVE_DEVICE)
    }

    private fun refreshDeviceViews() {

        // get the device list
        deviceInfos = DeviceManager.getInstance().deviceList

        if (getDeviceInfos().isEmpty()) return

        // At least 1 device.
        val deviceInfoExByIndex0 = deviceInfos[0]
        findViewById<ImageView>(R.id.icon_left_iv_1).setImageResource(R.drawable.icon_video_door_station_outdoor_unit_2wire)
        findViewById<TextView>(R.id.system_info_tv_1).text = deviceInfoExByIndex0.getDisplayName()
        findViewById<ImageView>(R.id.delete_iv_1).visibility = View.VISIBLE

        // Devices past the second are not shown: a list of three fills rows 1 and 2 only.
        if (getDeviceInfos().size > 1) {
            val deviceInfoExByIndex1 = deviceInfos[1]
            findViewById<ImageView>(R.id.icon_left_iv_2).setImageResource(R.drawable.icon_video_door_station_outdoor_unit_2wire)
            findViewById<TextView>(R.id.system_info_tv_2).text = deviceInfoExByIndex1.getDisplayName()
            findViewById<ImageView>(R.id.delete_iv_2).visibility = View.VISIBLE
        } else { // Only one device, display the "Add" icon in the second row.
            findViewById<ImageView>(R.id.icon_left_iv_2).setImageResource(R.drawable.icon_plus_circle)
            findViewById<TextView>(R.id.system_info_tv_2).text = getString(R.string.settings_add_remove_add_text)
            findViewById<ImageView>(R.id.delete_iv_2).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Other result codes, and other request codes, leave the rows as they were.
            REQUEST_CODE_REMOVE_DEVICE -> if (resultCode == RESULT_OK) {
                refreshDeviceViews()
            }
        }
    }
}
