/*
 * Shows a not-connected screen whose texts and controls depend on an error mode that start passes
 * as an intent extra. initViews reads the mode, and initData and loadData both branch on it, so
 * they rely on initViews having run first. In the default mode the screen shows retry, ignores
 * back and closes only once the network is available, through retry or a connectivity receiver.
 * The other modes show a go-back control and allow back. onDestroy unregisters the receiver only
 * if loadData made one.
 */
package be.quanovik.accesscontrol.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.videogo.util.Utils
import org.greenrobot.eventbus.EventBus
import com.hikvision.hikconnect.R
import unnamed.BaseContract

class NotConnectActivity : BaseNikoActivity<BaseContract.Presenter>() {

    private var connectivityReceiver: BroadcastReceiver? = null
    /**
     * Stays MODE_DEFAULT when the intent carries no KEY_ERROR_TYPE extra.
     */
    private var mode = MODE_DEFAULT

    companion object {
        val MODE_DEFAULT = 0
        val MODE_LOCK_ERROR = 1
        val MODE_LIVE_ERROR = 2
        val MODE_SETTING_ERROR = 3
        val KEY_ERROR_TYPE = "KEY_ERROR_TYPE"

        fun getLockErrorMode() = MODE_LOCK_ERROR

        fun getLiveErrorMode() = MODE_LIVE_ERROR

        /**
         * With a null context the intent is built but nothing starts, since startActivity goes
         * through a safe call. Example: start(ctx, getLockErrorMode()) puts 1 under
         * KEY_ERROR_TYPE, which selects the lock-error layout.
         */
        fun start(context: Context?, errorType: Int) {
            val intent = Intent(context, NotConnectActivity::class.java)
            intent.putExtra(KEY_ERROR_TYPE, errorType)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.not_connect_activity
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Without the extra, mode keeps its initial MODE_DEFAULT; with it, getIntExtra returns the
        // sent value, even one that matches no mode.
        if (this.intent.hasExtra(KEY_ERROR_TYPE)) {
            mode = this.intent.getIntExtra(KEY_ERROR_TYPE, MODE_DEFAULT)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The lock, live and setting errors all hide retry and show go-back; they differ in texts,
        // and only the live error hides the warning icon. The default branch does the reverse:
        // retry shown, go-back hidden.
        if (mode == MODE_LOCK_ERROR) {
            findViewById<TextView>(R.id.title_tv).setText(R.string.not_connected_lock_title)
            findViewById<TextView>(R.id.not_connect_msg_1).setText(R.string.not_connected_lock_1_error)
            findViewById<TextView>(R.id.not_connect_msg_2).setText(R.string.not_connect_device_detail)
            findViewById<TextView>(R.id.retry_tv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.go_back_tv).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.warning_icon_iv).setVisibility(View.VISIBLE)
        } else if (mode == MODE_LIVE_ERROR) {
            findViewById<TextView>(R.id.title_tv).setText(R.string.not_connected_title)
            findViewById<TextView>(R.id.not_connect_msg_1).setText(R.string.not_connected_live_1_error)
            findViewById<TextView>(R.id.not_connect_msg_2).setText(R.string.not_connect_device_detail)
            findViewById<TextView>(R.id.retry_tv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.go_back_tv).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.warning_icon_iv).setVisibility(View.GONE)
        } else if (mode == MODE_SETTING_ERROR) {
            findViewById<TextView>(R.id.title_tv).setText(R.string.not_connected_title)
            findViewById<TextView>(R.id.not_connect_msg_1).setText(R.string.not_connect_device_tip)
            findViewById<TextView>(R.id.not_connect_msg_2).setText(R.string.not_connected_setting_2_error)
            findViewById<TextView>(R.id.retry_tv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.go_back_tv).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.warning_icon_iv).setVisibility(View.VISIBLE)
        } else { // MODE_DEFAULT and any other value
            findViewById<TextView>(R.id.title_tv).setText(R.string.not_connected_title)
            findViewById<TextView>(R.id.not_connect_msg_1).setText(R.string.not_connect_device_tip)
            findViewById<TextView>(R.id.not_connect_msg_2).setText(R.string.main_init_error_tip)
            findViewById<TextView>(R.id.retry_tv).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.go_back_tv).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.warning_icon_iv).setVisibility(View.VISIBLE)
        }
    }

    override fun setupListeners() {
        // Retry does nothing while the network is unavailable; comparing with true also treats a
        // null result as false.
        findViewById<TextView>(R.id.retry_tv).setOnClickListener({ _ ->
            if (true == Utils.isNetworkAvailable(this)) {
                finish()
            }
        })
    }

    override fun loadData() {
        // Only the default mode gets a receiver, so connectivityReceiver stays null in every other
        // mode.
        if (mode == MODE_DEFAULT) {
            // Close the screen as soon as the network comes back.
            connectivityReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                        // Availability is checked again because a connectivity change can also
                        // mean the connection was lost.
                        if (true == Utils.isNetworkAvailable(this@NotConnectActivity)) {
                            finish()
                        }
                    }
                }
            }
            registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }
    }

    override fun onBackPressed() {
        // In the default mode back is swallowed, leaving retry or a restored network as the only
        // ways out.
        if (mode != MODE_DEFAULT) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Calling unregisterReceiver on a receiver that was never registered throws, so the null
        // check keeps this in step with loadData.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
