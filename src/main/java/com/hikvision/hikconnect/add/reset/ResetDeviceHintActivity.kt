/*
 * Asks the user to initialise the device being added before network setup, and offers a way out to
 * the reset guide. onCreate fills the screen from the shared ActivationSession with the device
 * serial, the large device picture and a type-specific introduction. The confirm button goes
 * straight to setup: doorbells go to QR code generation and all other types to automatic Wi-Fi
 * configuration. The reset link opens HowToResetDeviceAcivity.
 */
package com.hikvision.hikconnect.add.reset

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikconnect.add.wificonfig.AutoWifiNetConfigActivity
import com.hikvision.hikconnect.add.wificonfig.WiFiQRGenerateActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.devicemgt.AddDeviceType
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar
import unnamed.ActivationSession
import com.hikvision.hikconnect.R

class ResetDeviceHintActivity : BaseActivity<BasePresenter>(), View.OnClickListener {
    /**
     * Introduction string resource for the current device type; 0 means the type has none.
     */
    private var introduceResId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_init_device)
        val session: ActivationSession = ActivationSession.getInstance()
        val addDeviceType = session.getAddDeviceType()
        introduceResId = addDeviceType.initTroduce
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.init_device)
        findViewById<TextView>(R.id.device_serial_tv).text = ActivationSession.getInstance().getDeviceSerial()
        findViewById<ImageView>(R.id.add_device_iv).setBackgroundResource(ActivationSession.getInstance().getAddDeviceType().bigDeviceImage)
        // With 0, the introduction view keeps the text from the layout.
        if (introduceResId != 0) {
            findViewById<TextView>(R.id.init_device_introduce_tv).setText(introduceResId)
        }
        findViewById<TextView>(R.id.hint_tv).visibility = View.VISIBLE
        findViewById<BottomLineTextView>(R.id.reset_tv).visibility = View.VISIBLE
        findViewById<Button>(R.id.sure_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.reset_tv).setOnClickListener(this)


    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sure_btn -> {
                val intent: Intent
                if (ActivationSession.getInstance().getAddDeviceType() == AddDeviceType.WIRELESS_DOORBELL){
                    intent = Intent(this, WiFiQRGenerateActivity::class.java)
                    intent.putExtra("key_mode", 0)
                }else{
                    // Only the non-doorbell path resets the session's config step; the QR path
                    // leaves it unchanged.
                    ActivationSession.getInstance().setConfigStep(0)
                    intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                    // If a configuration activity is already in the back stack,
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it rather than
                    // stacking a second copy on top.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
            }
            R.id.reset_tv -> {
                //跳转到复位页面
                openActivityDirect(HowToResetDeviceAcivity::class.java)
            }
        }
    }

}
