/*
 * Shows the step where the user confirms the camera is wired to the network. The button forwards
 * the intent that started this screen, extras included, to `SmartAddCameraActivity` and then
 * closes this screen. ARouter injects routed fields before the layout is set.
 */
package com.hikvision.hikconnect.add.netconnect

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.widget.TitleBar
import com.hikvision.hikconnect.R

@Route(group = "addModule", path = "/netconnect/line/confirm")
class WiredConnectConfirmActivity:BaseActivity<BasePresenter>(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_line_connect_confirm)
        findViewById<TitleBar>(R.id.titla_bar).setTitle(R.string.auto_wifi_cer_config_title3)
        findViewById<TitleBar>(R.id.titla_bar).addBackButton()
        findViewById<Button>(R.id.btnLineConnetOk).setOnClickListener(this) // 点击了连接互联网的下一步
    }

    override fun onClick(v: View?) {
        // Reusing the incoming intent keeps its extras. `setFlags` replaces any flags it had, and
        // CLEAR_TOP removes the activities above an existing `SmartAddCameraActivity` in the back
        // stack.
        val intent = intent
        intent.setClass(this, SmartAddCameraActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // The same fade is used for entering and exiting.
        overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
        finish()
    }
}
