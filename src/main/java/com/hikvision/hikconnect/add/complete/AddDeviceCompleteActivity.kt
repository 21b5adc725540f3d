/*
 * Shows the success screen after a device is added. The serial from the intent is used to look up
 * the device, and that device's name and model fill the header. A port configuration link appears
 * only when the device reports supportPortConfig equal to 1. Clicks go through ARouter to the port
 * setting page or a web help page. The complete button and system back share onBackPressed, which
 * runs the default back handling first and then asks the routed service to open feedback.
 */
package com.hikvision.hikconnect.add.complete

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.device.DeviceInfoEx
import com.videogo.widget.BottomLineTextView
import unnamed.DeviceManager
import unnamed.LocalInfo
import com.hikvision.hikconnect.R

class AddDeviceCompleteActivity : BaseActivity<BasePresenter>(), View.OnClickListener {

    lateinit var deviceSerial: String
    lateinit var mDevice: DeviceInfoEx

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_device_complete_activity)
        // A missing extra becomes an empty string, which is still passed to the device lookup
        // below.
        this.deviceSerial = intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID") ?: ""
        this.mDevice =
                DeviceManager.getInstance().getDeviceBySerial(deviceSerial)
        findViewById<TextView>(R.id.add_completed_tv).text =
                "${getString(R.string.add_device_adding_completed)}!"
        findViewById<BottomLineTextView>(R.id.configuration_tv).setOnClickListener(this)
        findViewById<Button>(R.id.complete_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.explain_iv).setOnClickListener(this)
        // A null or empty display name shows the model alone; otherwise both are joined, e.g. name
        // Door and model X1 give Door(X1).
        if (mDevice.displayName?.isNotEmpty() != true) {
            findViewById<TextView>(R.id.device_model_tv).text = mDevice.model
        } else {
            findViewById<TextView>(R.id.device_model_tv).text = "${mDevice.displayName}(${mDevice.model})"
        }
        findViewById<BottomLineTextView>(R.id.configuration_tv).visibility =
                if (mDevice.supportPortConfig == 1) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.complete_btn -> {
                // Reuses the back path so feedback is opened whether the user taps complete or
                // presses back.
                onBackPressed()
            }
            R.id.configuration_tv -> {
                //打开端口设置界面
                ARouter.getInstance().build("/device/portInfo/setting", "hcDeviceAdd")
                    .withString("com.videogo.EXTRA_DEVICE_ID", mDevice.deviceSerial)
                    .withInt("com.videogoEXTRA_PAGE_MODE", 1).navigation()
            }
            R.id.explain_iv -> {
                // The help URL is the configured server base plus a fixed path; the page may go
                // back and gets an empty postData.
                ARouter.getInstance().build("/main/common/web")
                    .withString("url", "${LocalInfo.getInstance().serverUrl}/views/terms/docs/basic/portConfigureDesc.html")
                    .withBoolean("cangoBack", true)
                    .withString("postData", "").navigation()
            }
        }
    }

    override fun onBackPressed() {
        // The service lookup result is cast as nullable, so when the route yields null no feedback
        // call is made.
        super.onBackPressed()
        (ARouter.getInstance().build("/common/activity/service")
            .navigation() as ActivityUtilsService?)?.openFeedback(this)
    }
}
