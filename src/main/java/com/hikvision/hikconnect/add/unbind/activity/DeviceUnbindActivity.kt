/*
 * Runs the device unbind screen as a small state machine held in unbindState. State 0 shows the
 * loading view and starts a presenter search by serial, state 1 shows DeviceUnbindHomeFragment for
 * the found device, and state 2 shows WifiErrorFragment. onResume picks state 0 or 2 from the
 * Wi-Fi check, and the presenter callbacks showSadpDevice, onActivate and onRefresh move the
 * screen to state 1 or 2. Each change goes through updateContent.
 */
package com.hikvision.hikconnect.add.unbind.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.hikvision.hikconnect.add.unbind.fragments.DeviceUnbindHomeFragment
import com.hikvision.hikconnect.add.unbind.fragments.WifiErrorFragment
import com.elvoro.iVMS.entity.SADPDevice
import com.videogo.app.BaseActivity

import kotlinx.android.synthetic.main.activity_device_unbind.*

import com.hikvision.hikconnect.R
import unnamed.SadpDeviceContract

/**
 * @Description : 解绑界面
 */
class DeviceUnbindActivity : BaseActivity<DeviceUnbindPresenter>(),
    SadpDeviceContract.SadpDeviceView<DeviceUnbindPresenter> {
    /**
     * 局域网设备Fragment
     */
    private var homeFragment: DeviceUnbindHomeFragment? = null
    private var wifiErrorFragment: WifiErrorFragment? = null
    //当前状态：0:加载中 1:DeviceUnbindHomeFragment 2:WifiErrorFragment
    private var unbindState = 0
    private var supportWifiUnbind = false
    private var sadpDevice: SADPDevice? = null
    private var serialNo: String? = ""

    /**
     * Built once on first use and reused afterwards, so it keeps the device and serial from that
     * moment. Both must be non-null at that point or !! throws.
     */
    private val homeFragmentFrag: DeviceUnbindHomeFragment?
        get() {
            if (homeFragment == null) {
                homeFragment = DeviceUnbindHomeFragment().apply {
                    deviceInfo = sadpDevice!!
                    deviceSerialNo = serialNo!!
                }
            }
            return homeFragment
        }

    /**
     * Also created only once, with showAddLinkTips fixed to the supportWifiUnbind value at that
     * time.
     */
    private val wifiErrorFragmentFrag: WifiErrorFragment?
        get() {
            if (wifiErrorFragment == null) {
                wifiErrorFragment = WifiErrorFragment().apply {
                    showAddLinkTips = supportWifiUnbind
                }
            }
            return wifiErrorFragment
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_unbind)
        setPresenter(DeviceUnbindPresenter(this))
        serialNo = intent.getStringExtra("key_device_serial_no")
        supportWifiUnbind = intent.getBooleanExtra("key_support_wifi_unbind", false)
        title_bar.setTitle(R.string.unbind_device)
        title_bar.addBackButton()
    }

    override fun onResume() {
        super.onResume()
        val presenter = presenter()
        // A missing presenter or a Wi-Fi connection both lead to state 0, a fresh search. Only a
        // non-Wi-Fi network with a presenter present goes straight to the error fragment.
        unbindState = if (presenter != null
            && !DeviceUnbindPresenter.isWifiNetwork(this@DeviceUnbindActivity)
        ) {
            2
        } else {
            0
        }
        // Clearing the old device means onActivate treats the new search as empty until
        // showSadpDevice reports a device.
        if (unbindState == 0) sadpDevice = null
        updateContent()
    }

    private fun updateContent() {
        loading_view.setVisibility(if (unbindState == 0) View.VISIBLE else View.GONE)
        when (unbindState) {
            0 -> {
                if (!TextUtils.isEmpty(serialNo)) {
                    // With an empty or null serial no search starts, and the loading view stays
                    // visible.
                    presenter()?.startSearch(serialNo!!)
                }
            }
            1 -> supportFragmentManager.beginTransaction().replace(
                    R.id.content_layout, homeFragmentFrag!!
            ).commitAllowingStateLoss()
            2 -> supportFragmentManager.beginTransaction().replace(
                    R.id.content_layout, wifiErrorFragmentFrag!!
            ).commitAllowingStateLoss()
        }
    }

    override fun showSadpDevice(device: SADPDevice?) {
        sadpDevice = device
        unbindState = 1
        updateContent()
    }

    override fun onActivate() {
        if (sadpDevice == null) {
            unbindState = 2
            updateContent()
        }
    }

    override fun onRefresh() {
        unbindState = 2
        updateContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (presenter() != null) {
            DeviceUnbindPresenter.stopSearch()
        }
    }

    companion object {}
}
