/*
 * Shows the settings system-information screen: the app version and up to two devices from
 * DeviceManager, each with a name, an online or offline state and, when online, product number,
 * firmware version, MAC and IP. initData draws the rows from the cached device list with empty
 * detail values. Loading or refresh asks devicePresenter for devices. showDeviceList then fetches
 * remote details for at most two online devices, and the results reach showDevices on the main
 * thread through SettingsSystemInfoPresenter.DeviceListSubscriber. showLoading and hideLoading
 * swap the progress bar and the refresh button.
 */
package be.quanovik.accesscontrol.setting.info

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.device.DevicePresenter
import be.quanovik.accesscontrol.device.add.DeviceAddScanActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.MyDeviceDoneEvent
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import rx.schedulers.Schedulers
import unnamed.ActivityStack
import com.hikvision.hikconnect.R
import rx.android.schedulers.AndroidSchedulers
import unnamed.BaseContract
import unnamed.DeviceListContract
import unnamed.DeviceInfoListContract
import unnamed.DeviceManager
import unnamed.LocalInfo
import unnamed.NikoDeviceRepository
import rx.Observable
import rx.Subscription
import org.greenrobot.eventbus.Subscribe

/**
 * 设置 -> 系统信息
 */
class SettingsSystemInfoActivity : BaseNikoActivity<BaseContract.Presenter>(), DeviceListContract.View2, DeviceInfoListContract.View2 {

    /**
     * Re-read from DeviceManager on each update; row 1 shows index 0, row 2 index 1, and further
     * devices are not shown. showDevices reads it, so it must be assigned first, which
     * showDeviceList does before subscribing.
     */
    private lateinit var deviceInfos: List<DeviceInfoEx>

    override fun getLayoutId(): Int = R.layout.settings_system_info_activity

    private val infoPresenter = SettingsSystemInfoPresenter(this)
    private val devicePresenter = DevicePresenter(this)
    /**
     * Holds the one detail request in flight; replaced in showDeviceList and cancelled in
     * onDestroy so a late result does not write into a destroyed screen.
     */
    private var infoSubscription: Subscription? = null

    override fun initViews(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; without it onEventMainThread never runs.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        infoSubscription?.unsubscribe()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Only names are updated here; colours, offline labels and row 2's visibility stay as initData
     * last drew them, so a second device's name can be set in a row that is still hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MyDeviceDoneEvent) {
        deviceInfos = DeviceManager.getInstance().deviceList
        if (deviceInfos.isNotEmpty())  {
            val deviceInfoEx = deviceInfos[0]
            findViewById<TextView>(R.id.device_name_1).text = deviceInfoEx.name
        }
        if (deviceInfos.size > 1) {
            val deviceInfoEx = deviceInfos[1]
            findViewById<TextView>(R.id.device_name_2).text = deviceInfoEx.name
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.app_ver_tv).text = "V${LocalInfo.getInstance().versionName}"
        deviceInfos = DeviceManager.getInstance().deviceList
        if (deviceInfos.isNotEmpty())  {
            val deviceInfoEx = deviceInfos[0]
            findViewById<TextView>(R.id.device_name_1).text = deviceInfoEx.name
            // Online rows show the detail labels with empty values until showDevices fills them;
            // offline rows turn the name red and hide the detail block.
            if (deviceInfoEx.isOnline) {
                findViewById<TextView>(R.id.device_name_1).setTextColor(resources.getColor(R.color.niko_gray_dark))
                findViewById<TextView>(R.id.device_offline_1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.device_info_layout_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.device_number_1).text = getString(R.string.settings_info_product_num, "")
                findViewById<TextView>(R.id.device_version_1).text = getString(R.string.settings_info_software_version, "")
                findViewById<TextView>(R.id.device_mac_1).text = getString(R.string.settings_info_mac, "")
                findViewById<TextView>(R.id.device_ip_1).text = getString(R.string.settings_info_ip, "")
            } else {
                findViewById<TextView>(R.id.device_name_1).setTextColor(resources.getColor(R.color.niko_red))
                findViewById<TextView>(R.id.device_offline_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.device_info_layout_1).visibility = View.GONE
            }
        }
        // Row 2 is hidden entirely when there is only one device.
        if (deviceInfos.size > 1) {
            findViewById<LinearLayout>(R.id.device_layout_2).visibility = View.VISIBLE
            val deviceInfoEx = deviceInfos[1]
            findViewById<TextView>(R.id.device_name_2).text = deviceInfoEx.name
            if (deviceInfoEx.isOnline) {
                findViewById<TextView>(R.id.device_name_2).setTextColor(resources.getColor(R.color.niko_gray_dark))
                findViewById<TextView>(R.id.device_offline_2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.device_info_layout_2).visibility = View.VISIBLE

                findViewById<TextView>(R.id.device_number_2).text = getString(R.string.settings_info_product_num, "")
                findViewById<TextView>(R.id.device_version_2).text = getString(R.string.settings_info_software_version, "")
                findViewById<TextView>(R.id.device_mac_2).text = getString(R.string.settings_info_mac, "")
                findViewById<TextView>(R.id.device_ip_2).text = getString(R.string.settings_info_ip, "")
            } else {
                findViewById<TextView>(R.id.device_name_2).setTextColor(resources.getColor(R.color.niko_red))
                findViewById<TextView>(R.id.device_offline_2).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.device_info_layout_2).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.device_layout_2).visibility = View.GONE
        }
    }


    override fun setupListeners() {
        // Refresh takes the same path as loadData.
        findViewById<TextView>(R.id.refresh_tv).setOnClickListener {
            showLoading()
            devicePresenter.loadDevices()
        }
    }


    override fun loadData() {
        showLoading()
        devicePresenter.loadDevices()
    }

    /**
     * Hiding the refresh button keeps it from being pressed while a load runs.
     */
    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<TextView>(R.id.refresh_tv).visibility = View.GONE
    }

    override fun onLoadStart() {
        showLoading()
    }

    override fun onLoadFailed() {
        hideLoading()
    }

    /**
     * The deviceList argument is not used; the list is re-read from DeviceManager, and
     * initData(null) resets rows to empty detail labels before new details arrive.
     */
    override fun showDeviceList(deviceList: List<DeviceInfoEx>) {
        deviceInfos = DeviceManager.getInstance().deviceList
        if (deviceInfos.isNotEmpty())  {
            initData(null)
            // With no online device there is nothing to fetch, so loading ends here.
            if (deviceInfos.any { it.isOnline }) {
                val onlineDevices = DeviceManager.getInstance().onlineDevices
                // Details are fetched by serial for the first one or two entries of onlineDevices,
                // whose order need not match deviceInfos; showDevices maps them back by serial.
                val first = NikoDeviceRepository.getDeviceInfo(onlineDevices[0].deviceSerial).rxRemote()
                var second: Observable<DeviceInfo> ?= null
                if (onlineDevices.size > 1) {
                    second = NikoDeviceRepository.getDeviceInfo(onlineDevices[1].deviceSerial).rxRemote()
                }

                // zip emits the list [first, second] only after both requests succeed, so a
                // failure in either reaches onError and neither row gets details; with one online
                // device the single result becomes a one-element list.
                val task = if (second != null) Observable.zip(first, second, SettingsSystemInfoPresenter.PairToListFunc)
                else first.map(SettingsSystemInfoPresenter.SingleToListFunc)

                // infoPresenter.view is this activity, so this shows the progress bar.
                infoPresenter.view.onLoadStart()
                val scheduledTask = task.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // Cancelling the previous request first keeps an older result from overwriting a
                // newer one after repeated refreshes.
                infoSubscription?.unsubscribe()
                infoSubscription = scheduledTask.subscribe(SettingsSystemInfoPresenter.DeviceListSubscriber(infoPresenter))
            } else {
                hideLoading()
            }
        } else {
            // An empty device list closes every activity in the stack and opens the device-add
            // scan screen instead.
            ActivityStack.getInstance().finishAll()

            openActivityDirect(DeviceAddScanActivity::class.java)
        }
    }

    /**
     * Each result is written into the row of the online device it was fetched for. At most two
     * results arrive.
     */
    override fun showDevices(list: List<DeviceInfo>) {
        val onlineDevices = DeviceManager.getInstance().onlineDevices
        // index1 is row 1's position in onlineDevices, which is also its position in list.
        // Example: deviceInfos [A offline, B online], onlineDevices [B], list [infoB]: index1 is
        // -1 so row 1 is skipped, and index2 is 0 so row 2 gets infoB.
        val index1 = if (deviceInfos.isNotEmpty()) onlineDevices.indexOfFirst { it.deviceSerial == deviceInfos[0].deviceSerial } else -1
        // The range check also skips a device third or later in onlineDevices, since at most two
        // results exist.
        if (index1 in list.indices)  {
            val deviceInfo = list[index1]
            val deviceInfoEx = deviceInfos[0]

            findViewById<TextView>(R.id.device_name_1).text = deviceInfoEx.name
            findViewById<TextView>(R.id.device_number_1).text = getString(R.string.settings_info_product_num, deviceInfo.getDeviceID())
            // Version and release date are joined with a backspace character.
            findViewById<TextView>(R.id.device_version_1).text = getString(R.string.settings_info_software_version, deviceInfo.getFirmwareVersion() + "\b" + deviceInfo.getFirmwareReleasedDate())
            findViewById<TextView>(R.id.device_mac_1).text = getString(R.string.settings_info_mac, deviceInfo.getMacAddress())
            findViewById<TextView>(R.id.device_ip_1).text = getString(R.string.settings_info_ip, deviceInfo.getIpAddress())
        }
        val index2 = if (deviceInfos.size > 1) onlineDevices.indexOfFirst { it.deviceSerial == deviceInfos[1].deviceSerial } else -1
        if (index2 in list.indices) {
            val deviceInfoEx = deviceInfos[1]
            val deviceInfo = list[index2]
            findViewById<TextView>(R.id.device_name_2).text = deviceInfoEx.name
            findViewById<TextView>(R.id.device_number_2).text = getString(R.string.settings_info_product_num, deviceInfo.getDeviceID())
            findViewById<TextView>(R.id.device_version_2).text = getString(R.string.settings_info_software_version, deviceInfo.getFirmwareVersion() + "\b" + deviceInfo.getFirmwareReleasedDate())
            findViewById<TextView>(R.id.device_mac_2).text = getString(R.string.settings_info_mac, deviceInfo.getMacAddress())
            findViewById<TextView>(R.id.device_ip_2).text = getString(R.string.settings_info_ip, deviceInfo.getIpAddress())
        }
    }

    /**
     * Runs after each attempt: from the subscriber on success or error, from onLoadFailed, and
     * when no device is online.
     */
    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<TextView>(R.id.refresh_tv).visibility = View.VISIBLE
    }


}
