/*
 * Screen for sending error logs. initViews loads the device list, and the send button passes it to
 * SettingsErrorLogPresenter. The presenter calls back onSendSucceeded, which closes the screen, or
 * onSendFailed, which shows the error text. Cancel closes the screen without sending anything.
 */
package be.quanovik.accesscontrol.setting.info

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.videogo.device.DeviceInfoEx
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.SendResultContract
import unnamed.R

class SettingsErrorLogActivity : BaseNikoActivity<BaseContract.Presenter>(), SendResultContract.View2 {
    /**
     * Filled in initViews. Tapping send before initViews has run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDevices: List<DeviceInfoEx>

    /**
     * Built along with the activity and given this activity as its view, so the presenter's
     * callbacks come back here.
     */
    private val errorLogPresenter = SettingsErrorLogPresenter(this)

    override fun getLayoutId() = R.layout.activity_settings_error_log

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        mDevices = DeviceManager.getInstance().deviceList
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.send_btn).setOnClickListener {
            // Hides any earlier error before retrying; onSendFailed shows it again on failure.
            findViewById<TextView>(R.id.send_error_tv).setVisibility(View.GONE)
            errorLogPresenter.sendErrorLogs(mDevices)
        }
    }

    override fun onSendSucceeded() {
        finish()
    }

    override fun onSendFailed() {
        val sendErrorTv = findViewById<TextView>(R.id.send_error_tv)
        sendErrorTv.visibility = View.VISIBLE
    }
}
