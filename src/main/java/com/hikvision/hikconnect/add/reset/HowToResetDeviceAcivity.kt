/*
 * Hosts the reset guide for the device being added and decides what follows it. onCreate reads the
 * device type and Wi-Fi support from the shared ActivationSession, picks one of four guide
 * fragments, passes both values to it and registers itself as the fragment's ResetStepListener.
 * When the user taps reset in the fragment, onNextStep chooses the next screen from the same
 * device type.
 */
package com.hikvision.hikconnect.add.reset

import android.content.Intent
import android.os.Bundle
import com.hikvision.hikconnect.add.wificonfig.AutoWifiNetConfigActivity
import com.hikvision.hikconnect.add.wificonfig.WiFiQRGenerateActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.devicemgt.AddDeviceType
import com.videogo.widget.TitleBar
import unnamed.ActivationSession
import unnamed.ResetStepListener
import com.hikvision.hikconnect.R

/**
 * 重置指引页面。
 */
class HowToResetDeviceAcivity : BaseActivity<BasePresenter>(), ResetStepListener {
    private var deviceType: AddDeviceType? = null
    private var isWifiSupported = false
    private var isWifiDoorbellResetHint = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_to_reset)
        // The type is read once here, so onNextStep acts on the value from creation even if the
        // session changes later.
        deviceType = ActivationSession.getInstance().getAddDeviceType()
        isWifiSupported = ActivationSession.getInstance().isWifiSupported()
        // An absent extra counts as false; only callers that set it to true get the after-failure
        // doorbell guide.
        isWifiDoorbellResetHint = intent.getBooleanExtra("key_is_wifi_doorbell_reset_hint",false)

        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.reset_device)

        // Any other device type, or a null one, yields no fragment and leaves the frame empty
        // under the title bar.
        var fragment: HowToResetFragment<*>? = when (deviceType) {
            AddDeviceType.WIRELESS_ALARMHOST -> HowToResetAlarmHostFragment().apply{
                this.deviceType = this@HowToResetDeviceAcivity.deviceType
                this.isWifiSupported = this@HowToResetDeviceAcivity.isWifiSupported
            }
            AddDeviceType.WIRELESS_IPC -> HowResetWirelessIpcFragment().apply{
                this.deviceType = this@HowToResetDeviceAcivity.deviceType
                this.isWifiSupported = this@HowToResetDeviceAcivity.isWifiSupported
            }
            AddDeviceType.WIRELESS_DOORBELL -> {
                if(isWifiDoorbellResetHint){
                    HowResetDoorBellAfterAddFailedFragment().apply{
                        this.deviceType = this@HowToResetDeviceAcivity.deviceType
                        this.isWifiSupported = this@HowToResetDeviceAcivity.isWifiSupported
                        // This findViewById is the activity's own, so it replaces the title set
                        // above for the after-failure guide only.
                        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.auto_wifi_cer_config_title2)
                    }
                }else{
                    HowResetDoorBellFragment().apply {
                        this.deviceType = this@HowToResetDeviceAcivity.deviceType
                        this.isWifiSupported = this@HowToResetDeviceAcivity.isWifiSupported
                    }
                }
            }
            else -> null
        }
        fragment?.run {
            // The commit runs asynchronously, so the listener assigned next is in place before the
            // fragment's view exists or any tap can reach onResetClick.
            supportFragmentManager.beginTransaction().replace(R.id.framelayout, this)?.commit()
            this.resetStepListener = this@HowToResetDeviceAcivity
        }

    }
    override fun onNextStep() {
        val type = deviceType?: return
        when(type){
            AddDeviceType.WIRELESS_ALARMHOST ->{
                openActivityDirect(AutoWifiNetConfigActivity::class.java)
            }
            AddDeviceType.WIRELESS_DOORBELL -> {
                val intent = Intent(this@HowToResetDeviceAcivity, WiFiQRGenerateActivity::class.java)
                // Mode 0 is the same value that ResetDeviceHintActivity passes for doorbells.
                intent.putExtra("key_mode", 0)
                startActivity(intent)
            }
            AddDeviceType.WIRELESS_IPC ->{
                openActivityDirect(IpcRestartHintActivity::class.java)
            }
            else ->{
            }
        }
    }

    companion object {

    }

}
