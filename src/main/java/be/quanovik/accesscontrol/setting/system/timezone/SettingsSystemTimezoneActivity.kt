/*
 * Lets the user pick a time zone for the first managed device and save it. initData fills the
 * spinner from a string array, loadData asks the presenter for the current zone, and showTimezone
 * selects the matching entry. The save button reads the selection back, maps its display name to a
 * tz value and hands it to the presenter. Success arrives through showEmpty, and failures arrive
 * through onIndexChanged or showProgress.
 */
package be.quanovik.accesscontrol.setting.system.timezone

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity

import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.DeviceTimezone

import java.util.ArrayList

import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.TimeZoneManager
import unnamed.TimezoneContract

class SettingsSystemTimezoneActivity : BaseNikoActivity<BaseContract.Presenter>(), TimezoneContract.View2 {

    /**
     * This is read once, when the activity is constructed, so the device manager's list must
     * already be non-empty at that point.
     */
    private val deviceInfo : DeviceInfoEx = DeviceManager.getInstance().deviceList[0]
    private val timezonePresenter : DeviceSettingsTimezonePresenter = DeviceSettingsTimezonePresenter(this)

    override fun getLayoutId(): Int { return R.layout.settings_system_timezone_activity }

    override fun onDestroy() {
        // The presenter's subscriptions are dropped before the base teardown, so pending requests
        // do not call back into a destroyed activity.
        timezonePresenter.unsubscribeAll()
        super.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // load data into spinner
        val timezoneList = resources.getStringArray(R.array.time_zone_array)
        val adapter = ArrayAdapter(this, R.layout.spinner_textview, timezoneList)
        val spinner = findViewById(R.id.time_zone_spinner) as Spinner
        spinner.adapter = adapter
    }

    override fun loadData() {
        timezonePresenter.getDeviceTimezone(deviceInfo)
    }

    override fun setupListeners() {
        val saveTv = findViewById(R.id.save_tv) as TextView
        saveTv.setOnClickListener { saveTimezoneToDevices(this) }
    }

    override fun showEmpty() {
        showToast(R.string.save_success)
        finish()
    }

    override fun onIndexChanged(errorCode: Int) {
        showToastWithCount(R.string.operational_fail, errorCode)
    }

    override fun showTimezone(timezone: DeviceTimezone?) {
        // The index comes from the time zone manager, so the manager's ordering must match
        // time_zone_array for the right entry to be selected.
        val index = TimeZoneManager.getInstance().getTimeZoneIndex(timezone!!.timezone)
        val spinner = findViewById(R.id.time_zone_spinner) as Spinner
        spinner.setSelection(index)
    }

    override fun showProgress(errorCode: Int) {
        showToastWithCount(R.string.operational_fail, errorCode)
    }

    companion object {

        /**
         * Wraps the single device in a list because the presenter accepts a list of devices.
         */
        private fun saveTimezoneToDevices(activity: SettingsSystemTimezoneActivity) {
            val deviceInfoList = ArrayList<DeviceInfoEx>()
            deviceInfoList.add(activity.deviceInfo)

            val timeZoneManager = TimeZoneManager.getInstance()
            val spinner = activity.findViewById(R.id.time_zone_spinner) as Spinner
            val spinnerValue = spinner.selectedItem as String
            // The lookup uses the spinner's display string, so the array labels must match the
            // manager's display names.
            val timeZone = timeZoneManager.getTimeZoneByDisplayName(spinnerValue)

            val timezonePresenter = activity.timezonePresenter
            timezonePresenter.saveDeviceTimezone(deviceInfoList, timeZone!!.tzValue)
        }
    }
}
