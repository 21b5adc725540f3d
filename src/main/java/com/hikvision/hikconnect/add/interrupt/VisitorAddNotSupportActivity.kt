/*
 * Shows the result screen for a device that cannot be added in visitor mode, with the title bar
 * back button hidden. The device label comes from the intent extras, with fallbacks. Three
 * clickable views stop the add and open feedback, open home, or open a help web page through
 * ARouter. When a request with code 1 returns RESULT_OK, the activation values held in the shared
 * ActivationSession are forwarded to SeriesNumSearchActivity and this screen closes.
 */
package com.hikvision.hikconnect.add.interrupt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.search.SeriesNumSearchActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceModel
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar
import unnamed.ActivationSession
import unnamed.LocalInfo
import com.hikvision.hikconnect.R

class VisitorAddNotSupportActivity : BaseActivity<BasePresenter>(), View.OnClickListener {

    private var deviceSerial: String = ""
    /**
     * Type and spare name stay nullable because their extras have no fallback, unlike the serial.
     */
    private var deviceType: String? = ""
    private var spareDisplayName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_add_not_support)

        deviceSerial = intent.getStringExtra(KEY_DEVICE_SERIAL) ?: ""
        deviceType = intent.getStringExtra(KEY_DEVICE_TYPE)
        spareDisplayName = intent.getStringExtra(KEY_SPARE_DISPLAY_NAME)
        // Only the title bar button is hidden; this class does not override onBackPressed.
        findViewById<TitleBar>(R.id.title_bar)!!.hideBackButton()
        findViewById<TitleBar>(R.id.title_bar)!!.setTitle(R.string.result_txt)

        // Label fallback: a model with a display text gives e.g. Camera(ABC123) and sets its icon;
        // otherwise the spare name; otherwise the localized serial label, a space and the serial.
        // Only the first branch changes the icon.
        val deviceModel = DeviceModel.getDeviceModel(deviceType)
        if (deviceModel != null && !TextUtils.isEmpty(deviceModel.getDisplay())) {
            findViewById<TextView>(R.id.device_serial_tv)!!.text =
                deviceModel.getDisplay() + "(" + deviceSerial + ")"
            findViewById<ImageView>(R.id.deviceIcon)!!.setImageResource(deviceModel.getDrawable2ResId())
        } else if (!TextUtils.isEmpty(spareDisplayName)) {
            findViewById<TextView>(R.id.device_serial_tv)!!.text = spareDisplayName
        } else {
            findViewById<TextView>(R.id.device_serial_tv)!!.text =
                (getString(R.string.scan_device_serial_no) + " " + deviceSerial)
        }
        findViewById<Button>(R.id.quit_add_btn)!!.setOnClickListener(this)
        findViewById<Button>(R.id.become_official_user_btn)!!.setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.become_official_user_hint)!!.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.quit_add_btn -> {
                // Interrupt type 1 is written to the session before feedback is opened.
                ActivationSession.getInstance().setInterruptType(1)
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openFeedback(this)
            }
            R.id.become_official_user_btn -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openHome(this)
            }
            R.id.become_official_user_hint -> {
                // Uses the same web route and extras as the other help pages, with a fixed path
                // under the configured server base.
                val url: String = LocalInfo.getInstance().serverUrl + "/views/terms/devicehelp/touristUpdate.html"
                ARouter.getInstance()
                    .build("/main/common/web")
                    .withString("url", url)
                    .withBoolean("cangoBack", true)
                    .withString("postData", "")
                    .navigation()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Only request code 1 is handled, and its values are read from the session rather than
        // from the returned data intent.
        if (requestCode == 1) {
            val session = ActivationSession.getInstance()
            val verifyCode = session.verifyCode
            val smSerialNo = session.serialNo
            // This local shadows the deviceType field, so the session's type, not the intent's, is
            // forwarded.
            val deviceType = session.deviceType
            val macIp = session.macIp

            val intent = Intent(this, SeriesNumSearchActivity::class.java)
            intent.putExtra("type", 1)
            intent.putExtra("SerialNo", smSerialNo)
            intent.putExtra("very_code", verifyCode)
            intent.putExtra("MAC_IP", macIp)
            intent.putExtra(KEY_DEVICE_TYPE, deviceType)
            startActivity(intent)
            // Finishing keeps this result screen from remaining under the search screen.
            finish()
        }
    }

    companion object {
        /**
         * The misspelled key is used as is; senders must use exactly this value.
         */
        const val KEY_DEVICE_SERIAL = "key_device_searial"
        const val KEY_DEVICE_TYPE = "key_device_type"
        const val KEY_SPARE_DISPLAY_NAME = "key_spare_display_name"
    }
}
