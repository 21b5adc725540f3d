/*
 * Fills three text views from the intent, each through a format string: the device serial from the
 * device id extra, the verify code from "password" and the user count from "deviceUserCount". The
 * complete button opens the home screen through the router's ActivityUtilsService and finishes
 * this one.
 */
package com.hikvision.hikconnect.add.complete

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.arouter.ActivityUtilsService
import com.videogo.widget.TitleBar
import com.hikvision.hikconnect.R

/**
 * A device a visitor account added: shows the serial, its verification code and how many users the
 * device has, as SeriesNumSearchActivity hands them on, then goes home.
 */
@Route(path = "/device/add/wifi/visitor/success", group = "hcDeviceAdd")
class VisitorAddSuccessActivity : BaseActivity<BasePresenter>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.visitor_add_success_activity)
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.add_device_adding_completed)
        findViewById<TextView>(R.id.device_serial_tv).text =
            getString(R.string.device_serial_txt, intent.getStringExtra("com.videogo.EXTRA_DEVICE_ID"))
        findViewById<TextView>(R.id.verify_code_tv).text =
            getString(R.string.device_verify_code_txt, intent.getStringExtra("password"))
        findViewById<TextView>(R.id.user_count_tv).text =
            getString(R.string.visitor_add_user_count, intent.getIntExtra("deviceUserCount", 0))
        findViewById<View>(R.id.complete_btn).setOnClickListener {
            ARouter.getInstance().navigation(ActivityUtilsService::class.java).openHome(this)
            // Finishing after home opens removes this screen, so going back does not return to it.
            finish()
        }
    }
}
