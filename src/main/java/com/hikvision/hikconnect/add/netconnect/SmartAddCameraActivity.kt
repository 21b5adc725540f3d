package com.hikvision.hikconnect.add.netconnect

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.videogo.app.BaseActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.widget.TitleBar
import unnamed.ActivationSession
import unnamed.AddDeviceContract

/**
 * Smart add of the device in the activation session: sends the Wi-Fi given by the previous screen
 * (when there is one) by one-step config, then looks for the device on the LAN and in the cloud
 * while a countdown runs, and adds it with the session's verify code once it is found.
 */
class SmartAddCameraActivity : BaseActivity<SmartAddCameraPresenter>(),
    AddDeviceContract.AddDeviceView<SmartAddCameraPresenter>, View.OnClickListener {

    private lateinit var smartPresenter: SmartAddCameraPresenter
    private lateinit var countdownText: TextView
    private lateinit var stateText: TextView
    private lateinit var retryButton: View

    private var serialNo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.smart_add_camera_activity)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitle(R.string.auto_wifi_title_add_device)
        titleBar.addBackButton(View.OnClickListener { finish() })
        countdownText = findViewById(R.id.countdown_tv)
        stateText = findViewById(R.id.state_tv)
        retryButton = findViewById(R.id.retry_btn)
        retryButton.setOnClickListener(this)

        serialNo = ActivationSession.getInstance().getSerialNo() ?: ""
        smartPresenter = SmartAddCameraPresenter(this)
        smartPresenter.ssid = serialNo
        setPresenter(smartPresenter)
        startSearch()
    }

    override fun onDestroy() {
        smartPresenter.unsubscribeAll()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.retry_btn) {
            startSearch()
        }
    }

    /**
     * Wi-Fi credentials come only from the Wi-Fi screen; wired and QR-code adds search at once.
     */
    private fun startSearch() {
        retryButton.visibility = View.GONE
        stateText.setText(R.string.auto_wifi_searching_device)
        val wifiSsid = intent.getStringExtra("key_wifi_ssid")
        val wifiPassword = intent.getStringExtra("key_wifi_password") ?: ""
        if (!TextUtils.isEmpty(wifiSsid)) {
            smartPresenter.startSmartConfig(wifiSsid!!, wifiPassword)
        }
        smartPresenter.startSadpSearch()
    }

    private fun addDevice() {
        stateText.setText(R.string.auto_wifi_adding_device)
        smartPresenter.addDevice(serialNo, ActivationSession.getInstance().getVerifyCode() ?: "", RETRY_COUNT)
    }

    /** Found in the cloud and online. */
    override fun showSearchResult(searchDeviceInfo: SearchDeviceInfo) {
        addDevice()
    }

    /** Found on the LAN. */
    override fun showSadpResult(sadpDeviceInfo: SadpDeviceInfo) {
        addDevice()
    }

    /** Found in the cloud, already added to an account. */
    override fun addSearchDevice(searchDeviceInfo: SearchDeviceInfo) {
        countdownText.visibility = View.GONE
        stateText.setText(R.string.auto_wifi_device_added_by_others)
    }

    /** Added to the account. */
    override fun showDeviceDetail(deviceInfo: DeviceInfoEx) {
        showToast(R.string.auto_wifi_add_device_success)
        setResult(RESULT_OK)
        finish()
    }

    /** The presenter reports the seconds left of the search here. */
    override fun showErrorCode(errorCode: Int) {
        countdownText.visibility = View.VISIBLE
        countdownText.text = errorCode.toString()
    }

    /** The search time ended without finding the device. */
    override fun onAddSuccess() {
        countdownText.visibility = View.GONE
        stateText.setText(R.string.auto_wifi_device_not_found)
        retryButton.visibility = View.VISIBLE
    }

    /** Adding failed after the retries. */
    override fun onSearchStart() {
        countdownText.visibility = View.GONE
        stateText.setText(R.string.auto_wifi_add_device_failed2)
        retryButton.visibility = View.VISIBLE
    }

    override fun onSearchStop() {
        countdownText.visibility = View.GONE
    }

    /** The configuration wait ended; the search goes on with the device list as it is now. */
    override fun refreshDeviceList() {
        stateText.setText(R.string.auto_wifi_searching_device)
    }

    /** The device took the Wi-Fi settings; the search for it goes on. */
    override fun onConfigSuccess() {
        stateText.setText(R.string.auto_wifi_searching_device)
    }

    companion object {
        private const val RETRY_COUNT = 2
    }
}
