/*
 * Shows the wired connection preparation screen with a back-enabled title bar and an instruction
 * text. Its next button opens SmartAddCameraActivity.
 */
package com.hikvision.hikconnect.add.w2s

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.videogo.app.BaseActivity
import com.videogo.app.BasePresenter
import com.videogo.widget.TitleBar
import com.hikvision.hikconnect.R

/**
 * 有线连接提示界面
 */

class W2sLinePrepareActivity : BaseActivity<BasePresenter>(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.w2s_line_prepare_activity)
        findViewById<TitleBar>(R.id.title_bar).addBack()
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.wired_connection)
        // The number 6 is passed as the format argument of the step-two instruction string.
        findViewById<TextView>(R.id.w2s_introduce2_tv).text = getString(R.string.w2s_introduce_step_2, 6)

        findViewById<Button>(R.id.next_btn).setOnClickListener(this)
    }

    /**
     * Only clicks from next_btn are handled, because that is the only view this activity registers
     * itself on.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.next_btn) {
            //去添加设备
            openActivityDirect(SmartAddCameraActivity::class.java)
        }
    }
}
