/*
 * Shows the screen reached when automatic Wi-Fi setup of a device fails, offering retry, a wired
 * connection, another Wi-Fi method, a reset help link and a feedback page. onCreate reads the
 * shared AddDeviceDataInstance singleton (deviceAdded, mode, deviceType, isQrcodeTvHidden) to
 * decide which options and failure reasons are visible, and onClick routes each tapped view to its
 * next screen. Some clicks write back to that singleton: the wired option sets mode to 1, and the
 * feedback paths set the step to 1. Back presses and the title bar's left button both go through
 * the same exit dialog.
 */
package com.hikvision.hikconnect.add.netconnect

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.reset.HowToResetDeviceAcivity
import com.hikvision.hikconnect.add.wificonfig.AutoWifiNetConfigActivity
import com.hikvision.hikconnect.add.wificonfig.WiFiQRGenerateActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.devicemgt.AddDeviceType
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TextViewDrawable
import com.videogo.widget.TitleBar
import unnamed.AddDeviceDataInstance
import androidx.appcompat.app.AlertDialog
import unnamed.R

@Route(group = "addModule", path = "/netconnect/failed")
class AutoWifiConnectFailActivity : BaseActivity<BasePresenter>(), View.OnClickListener {

    companion object {}

    /**
     * Keeps the activity so a tap can open HowToResetDeviceAcivity and the link colour can be read
     * from the activity's resources.
     */
    class HowToResetSpan(val activity: AutoWifiConnectFailActivity) : ClickableSpan() {
        override fun onClick(widget: View) {
            activity.openActivityDirect(HowToResetDeviceAcivity::class.java)
        }

        /**
         * Draws the link underlined in colour c3 rather than in the default link style.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds?.isUnderlineText = true
            ds?.color = this.activity.resources.getColor(R.color.c3)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auto_wifi_fail_activity)
        findViewById<TitleBar>(R.id.titla_bar).setOnLeftClickListener(View.OnClickListener { showExitDialog() })
        findViewById<TitleBar>(R.id.titla_bar).setTitle(R.string.auto_wifi_title_add_device)
        val deviceData = AddDeviceDataInstance.getInstance()
        // When deviceAdded is false, both alternative connection options are hidden. Otherwise the
        // Wi-Fi option's label depends on mode: 0 gives the QR-code text, and any other value
        // gives the instant-config text.
        if (deviceData.deviceAdded) {
            if (deviceData.mode == 0)
                findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).setText(R.string.arcode_wifi)
            else
                findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).setText(R.string.instant_config_wifi)
            // Wireless doorbells get no wired-connection option.
            if (deviceData.deviceType != AddDeviceType.WIRELESS_DOORBELL) {
                findViewById<BottomLineTextView>(R.id.line_connect_tv).visibility = View.VISIBLE
            } else {
                findViewById<BottomLineTextView>(R.id.line_connect_tv).visibility = View.GONE
            }
            // This check runs after the label is set, so isQrcodeTvHidden hides the option
            // whatever the mode is.
            if (deviceData.isQrcodeTvHidden) {
                findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).visibility = View.GONE
            }
        } else {
            findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).visibility = View.GONE
            findViewById<BottomLineTextView>(R.id.line_connect_tv).visibility = View.GONE
        }
        // Mode 1 hides both failure reasons, and every other mode shows them.
        if (deviceData.mode == 1) {
            findViewById<TextViewDrawable>(R.id.connect_fail_reason1).visibility = View.GONE
            findViewById<TextViewDrawable>(R.id.connect_fail_reason2).visibility = View.GONE
        } else {
            findViewById<TextViewDrawable>(R.id.connect_fail_reason1).visibility = View.VISIBLE
            findViewById<TextViewDrawable>(R.id.connect_fail_reason2).visibility = View.VISIBLE
        }
        val tryToResetStr = getString(R.string.try_to_reset_device)
        // The clickable span covers only the appended how-to-reset part. For example, with a
        // 10-character prefix and a 6-character suffix, the span runs from index 10 to 16 and the
        // prefix stays plain text.
        val howToResetStr = tryToResetStr + getString(R.string.how_to_reset)
        val range = SpannableString(howToResetStr)
        range.setSpan(HowToResetSpan(this), tryToResetStr.length, range.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        findViewById<TextView>(R.id.how_to_reset_text_view).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.how_to_reset_text_view).text = range
        findViewById<Button>(R.id.repeat_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.line_connect_tv).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.qrcode_wifi_tv).setOnClickListener(this)
        findViewById<Button>(R.id.goback_btn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.repeat_btn -> {
                // Result code 1 goes back to the caller before finishing, and the fade animation
                // replaces the default transition.
                this.setResult(1)
                this.finish()
                this.overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
            }
            R.id.line_connect_tv -> {
                val deviceData = AddDeviceDataInstance.getInstance()
                // Switching to wired sets the shared mode to 1, which this screen's mode checks
                // also read. CLEAR_TOP reuses a WiredConnectConfirmActivity that is already in the
                // task and closes the activities above it.
                deviceData.mode = 1
                val wiredIntent = Intent(this, WiredConnectConfirmActivity::class.java)
                wiredIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                this.startActivity(wiredIntent)
            }
            R.id.qrcode_wifi_tv -> {
                val intent: Intent
                // Mode 0 opens QR generation with key_mode 0. Otherwise, doorbells get the
                // reset-hint screen and all other devices get the automatic network config screen.
                if (AddDeviceDataInstance.getInstance().mode == 0) {
                    intent = Intent(this, WiFiQRGenerateActivity::class.java)
                    intent.putExtra("key_mode", 0)
                } else if (AddDeviceDataInstance.getInstance().deviceType == AddDeviceType.WIRELESS_DOORBELL) {
                    intent = Intent(this, HowToResetDeviceAcivity::class.java)
                    intent.putExtra("key_is_wifi_doorbell_reset_hint", true)
                } else {
                    intent = Intent(this, AutoWifiNetConfigActivity::class.java)
                }
                startActivity(intent)
            }
            R.id.goback_btn -> {
                // Sets step 1, then resolves the common activity service through ARouter. If that
                // lookup yields null, the tap does nothing further.
                AddDeviceDataInstance.getInstance().setStep(1)
                val utilsService : ActivityUtilsService? = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
                utilsService?.openFeedback(this)
            }
        }
    }

    /**
     * The positive button repeats the goback_btn path, and the negative button only dismisses,
     * leaving the user on this screen.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this@AutoWifiConnectFailActivity)
            .setMessage(R.string.auto_wifi_dialog_connecting_msg)
            .setPositiveButton(R.string.update_exit) { dialog, which ->
                    dialog.dismiss()
                    AddDeviceDataInstance.getInstance().setStep(1)
                    val utilsService: ActivityUtilsService? = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
                    utilsService?.openFeedback(this@AutoWifiConnectFailActivity)

                }
            .setNegativeButton(R.string.wait, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }).create().show()
    }

    /**
     * Back does not finish the activity directly; it asks for confirmation through the exit
     * dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

}
