/*
 * Shows the wireless camera restart prompt, reached from the reset guide's onNextStep, with a
 * restart animation; tapping the restart button opens automatic Wi-Fi network configuration.
 */
package com.hikvision.hikconnect.add.reset

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hikvision.hikconnect.add.wificonfig.AutoWifiNetConfigActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.widget.GifView
import com.videogo.widget.TitleBar
import com.hikvision.hikconnect.R

/**
 * 无线ipc重启提示页面
 *
 */
class IpcRestartHintActivity : BaseActivity<BasePresenter>(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipc_restart_hint)
        findViewById<TitleBar>(R.id.title_bar).addBackButton()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.restart_device)
        // The animation comes from a raw resource played by GifView, the same widget the doorbell
        // guides use.
        findViewById<GifView>(R.id.gif_iv).setMovieResource(R.raw.ipc_restart)
        findViewById<TextView>(R.id.restart_tv).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.restart_tv -> {
                openActivityDirect(AutoWifiNetConfigActivity::class.java)
            }
        }
    }

}
