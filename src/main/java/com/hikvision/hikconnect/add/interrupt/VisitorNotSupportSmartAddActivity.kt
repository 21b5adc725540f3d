/*
 * Shows the same not-supported result layout inside the smart add flow, with the label chosen from
 * the intent extras just as in the visitor add screen. Unlike that screen it keeps a back button.
 * Both that button and system back go through showExitDialog, whose confirm action closes
 * SmartAddCameraActivity via ActivityStack and then this activity. The quit, official user and
 * hint views route to feedback, home and a help page. An OK result for request code 1 is passed on
 * to this activity's caller.
 */
package com.hikvision.hikconnect.add.interrupt

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceModel
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.TitleBar
import unnamed.ActivityStack
import unnamed.ActivationSession
import androidx.appcompat.app.AlertDialog
import unnamed.LocalInfo
import com.hikvision.hikconnect.R

class VisitorNotSupportSmartAddActivity : BaseActivity<BasePresenter>(), View.OnClickListener {

    private var deviceSerial = ""
    private var deviceType: String? = ""
    private var spareDisplayName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_add_not_support)

        // Only the serial falls back to an empty string; the other two extras may remain null.
        deviceSerial = intent.getStringExtra(KEY_DEVICE_SERIAL) ?: ""
        deviceType = intent.getStringExtra(KEY_DEVICE_TYPE)
        spareDisplayName = intent.getStringExtra(KEY_SPARE_DISPLAY_NAME)

        // back button asks before leaving
        findViewById<TitleBar>(R.id.title_bar).addBackButton(View.OnClickListener { showExitDialog() })
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.auto_wifi_title_add_device)

        // A model with a display text yields e.g. Camera(ABC123) and its icon; otherwise the spare
        // name is shown; otherwise the localized serial label plus the serial.
        val deviceModel = DeviceModel.getDeviceModel(deviceType)
        if (deviceModel != null && !TextUtils.isEmpty(deviceModel.getDisplay())) {
            findViewById<TextView>(R.id.device_serial_tv).text =
                deviceModel.getDisplay() + "(" + deviceSerial + ")"
            findViewById<ImageView>(R.id.deviceIcon).setImageResource(deviceModel.getDrawable2ResId())
        } else if (!TextUtils.isEmpty(spareDisplayName)) {
            findViewById<TextView>(R.id.device_serial_tv).text = spareDisplayName
        } else {
            findViewById<TextView>(R.id.device_serial_tv).text =
                (getString(R.string.scan_device_serial_no) + " " + deviceSerial)
        }
        findViewById<Button>(R.id.quit_add_btn).setOnClickListener(this)
        findViewById<Button>(R.id.become_official_user_btn).setOnClickListener(this)
        findViewById<BottomLineTextView>(R.id.become_official_user_hint).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.quit_add_btn -> {
                // The session's interrupt type is set to 1 before feedback opens.
                ActivationSession.getInstance().setInterruptType(1)
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openFeedback(this)
            }
            R.id.become_official_user_btn -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openHome(this)
            }
            R.id.become_official_user_hint -> {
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

    /**
     * Confirming dismisses the dialog and closes both the smart add screen and this one; the wait
     * button only dismisses, so the user stays here.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.auto_wifi_dialog_connecting_msg)
            .setPositiveButton(R.string.update_exit
            ) { dialog, which ->
                dialog.dismiss()
                // Closes SmartAddCameraActivity through the shared ActivityStack before this
                // activity finishes itself.
                ActivityStack.getInstance().finishActivity(SmartAddCameraActivity::class.java)
                this@VisitorNotSupportSmartAddActivity.finish()
            }
            .setNegativeButton(R.string.wait, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .create().show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1) {
            // Passes RESULT_OK up without data so the starter of this screen also sees success;
            // other request codes are ignored.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the screen directly; leaving this way needs
        // the dialog's confirm button.
        showExitDialog()
    }

    companion object {
        /**
         * The values match the visitor add screen's keys, so the same extras fill either screen.
         */
        const val KEY_DEVICE_SERIAL = "key_device_searial"
        const val KEY_DEVICE_TYPE = "key_device_type"
        const val KEY_SPARE_DISPLAY_NAME = "key_spare_display_name"
    }
}
