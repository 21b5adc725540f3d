/*
 * Info settings screen. It shows whether every known device is online and links to the system
 * info, terms and error-log screens, and to a website. The status is drawn in initData and redrawn
 * each time a MyDeviceDoneEvent arrives. EventBus registration happens in initViews and is undone
 * in onDestroy.
 */
package be.quanovik.accesscontrol.setting.info

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.MyDeviceDoneEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.R
import org.greenrobot.eventbus.Subscribe

class SettingsInfoActivity : BaseNikoActivity<BaseContract.Presenter>() {
    /**
     * Read once, when the activity object is constructed. initData and the event handler use this
     * field rather than asking DeviceManager again.
     */
    private var devices: List<DeviceInfoEx> = DeviceManager.getInstance().deviceList

    override fun getLayoutId() = R.layout.settings_info_activity

    override fun initViews(bundle: Bundle?) {
        // Paired with the unregister call in onDestroy, so the bus does not keep a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initData(bundle: Bundle?) {
        // One offline device is enough for the red "not connected" state. For example, with three
        // devices and one offline, the result is red. An empty list makes any return false, so it
        // shows green and "connected".
        if (devices.any { !it.isOnline() }) {
            findViewById<View>(R.id.offline_dot).visibility = View.VISIBLE
            findViewById<View>(R.id.dot_view).setBackgroundResource(R.drawable.dot_red)
            findViewById<TextView>(R.id.device_status).setText(R.string.status_not_connected)
            findViewById<TextView>(R.id.device_status).setTextColor(resources.getColor(R.color.niko_red))
        } else {
            findViewById<View>(R.id.offline_dot).visibility = View.GONE
            findViewById<View>(R.id.dot_view).setBackgroundResource(R.drawable.dot_green)
            findViewById<TextView>(R.id.device_status).setText(R.string.status_connected)
            findViewById<TextView>(R.id.device_status).setTextColor(resources.getColor(R.color.niko_green))
        }

        // The underline is added to the existing paint flags, keeping the others.
        findViewById<TextView>(R.id.fag_website).paint.apply { flags = flags or Paint.UNDERLINE_TEXT_FLAG }
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.system_info_tv).setOnClickListener {
            openActivity(SettingsSystemInfoActivity::class.java)
        }
        findViewById<TextView>(R.id.terms_tv).setOnClickListener {
            openActivity(SettingsPolicyActivity::class.java)
        }
        findViewById<TextView>(R.id.error_log_tv).setOnClickListener {
            openActivity(SettingsErrorLogActivity::class.java)
        }

        findViewById<TextView>(R.id.fag_website).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            // The address comes from the text shown in the link view, so that text must be a URI
            // that some app can open with ACTION_VIEW.
            intent.data = Uri.parse(findViewById<TextView>(R.id.fag_website).text.toString())
            startActivity(intent)
        }
    }

    /**
     * MAIN thread mode makes sure initData touches the views on the main thread, whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MyDeviceDoneEvent) {
        initData(null)
    }
}
