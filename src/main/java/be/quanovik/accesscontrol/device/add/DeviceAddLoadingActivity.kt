/*
 * Runs the add-device step after a serial number and verification code have been entered. It
 * validates the launch extras, submits the serial through the presenter and waits on a loading
 * panel while the presenter calls back. A search result arrives in showSearchDevice, and onCancel2
 * then asks the presenter to add the device with the stored serial and code. showDevice receives
 * the added device, optionally polls until it is online, then fetches its info with Rx and opens
 * the next activity. Failure callbacks turn numeric codes into one of several failure panels, and
 * the fields searchDeviceInfo and deviceInfoEx carry state between callbacks.
 */
package be.quanovik.accesscontrol.device.add

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import be.quanovik.accesscontrol.account.LoginOrRegisterActivity
import be.quanovik.accesscontrol.common.BaseNikoActivity

import com.hikvision.hikconnect.add.search.SerialNumSearchPresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.common.HikAsyncTask
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.exception.ExtraException
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.ConnectionDetector
import com.videogo.util.LogUtil
import com.videogo.util.Utils

import java.util.Timer
import java.util.TimerTask

import rx.schedulers.Schedulers

import unnamed.ActivityStack
import rx.android.schedulers.AndroidSchedulers
import unnamed.CameraListController
import unnamed.DeviceAuthContract.DeviceAuthPresenter
import unnamed.DeviceAuthContract.DeviceAuthView
import unnamed.DeviceManager
import unnamed.NikoDeviceHelper
import rx.Observable
import unnamed.R
import rx.Subscriber

/**
 * Each screen state is a particular mix of three views: the loading panel, the title bar and the
 * failure panel. Every show method below switches all three together.
 */
class DeviceAddLoadingActivity : BaseNikoActivity<DeviceAuthPresenter>(), DeviceAuthView<DeviceAuthPresenter> {
    /**
     * Read from the launching intent. loadData stops if either serialNo or verifyCode is null or
     * empty, and onCancel2 later passes both to addDeviceWithCredentials.
     */
    private var serialNo: String? = null
    private var verifyCode: String? = null
    private var macIp: String? = null
    /**
     * Only the exact value "510-31001" lets loadData continue. Any other value, including null
     * when the extra is absent, shows the not-recognised panel.
     */
    private var deviceType: String? = null
    /**
     * Set by showSearchDevice or showAddDevice. onCancel2 does nothing while it is null.
     * showDevice and showStep dereference it with !!, so they rely on a search result having
     * arrived first.
     */
    private var searchDeviceInfo: SearchDeviceInfo? = null

    /**
     * Holds the device handed over by showDevice. The online poll and queryDeviceInfo read its
     * serial, and startSettingActivity forwards that serial to the next screen.
     */
    private var deviceInfoEx: DeviceInfoEx? = null

    override fun getLayoutId() = R.layout.device_add_loading_activity

    /**
     * Extras missing from the bundle stay null and are caught by the checks in loadData. The
     * presenter is built with this activity as its view, so its results come back through the
     * override methods below.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        val extras = intent.extras
        if (extras != null) {
            serialNo = extras.getString("SerialNo")
            verifyCode = extras.getString("very_code")
            macIp = extras.getString("MAC_IP")
            deviceType = extras.getString("key_device_type")
        }
        setPresenter(SerialNumSearchPresenter(this))
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Starts in the loading state: only the loading panel is visible, and any message left
        // from an earlier failure is cleared.
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.title_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.failed_layout).visibility = View.GONE
        findViewById<TextView>(R.id.failed_msg_tv).text = ""
    }

    override fun setupListeners() {
        // Retry closes this activity rather than running loadData again.
        findViewById<TextView>(R.id.retry_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun loadData() {
        // The checks run in order (device type, serial, code), and the first one that fails
        // decides which panel is shown. For an unsupported type, retry is hidden and back gets the
        // positive style, so back is the only way out.
        if ("510-31001" != deviceType) {
            findViewById<RelativeLayout>(R.id.title_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.failed_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.failed_title_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.failed_title_tv).text = getString(R.string.not_recognised_1_error)
            findViewById<TextView>(R.id.failed_msg_tv).text = getString(R.string.not_recognised_2_error)
            findViewById<TextView>(R.id.retry_tv).visibility = View.GONE
            findViewById<TextView>(R.id.back_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.back_tv).setBackgroundResource(R.drawable.button_positive_bg_selector)
            findViewById<TextView>(R.id.back_tv).setTextColor(resources.getColor(R.color.c11))
            return
        }
        if (TextUtils.isEmpty(serialNo)) {
            showErrorById(R.string.serial_number_is_null)
            return
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showErrorById(R.string.kVerifyCodeNotNull)
            return
        }
        // Returns to the loading state in case a failure panel was showing.
        findViewById<RelativeLayout>(R.id.title_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.failed_layout).visibility = View.GONE
        findViewById<TextView>(R.id.failed_msg_tv).text = ""
        Utils.debugTrace()
        // The network check and the submit happen only when the presenter's checkPassword accepts
        // the serial.
        if (presenter()!!.checkPassword(serialNo)) {
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showError(getString(R.string.query_camera_fail_network_exception))
                return
            }
            presenter()?.submitSerial(serialNo)
        }
    }

    private fun showErrorById(msg: Int) {
        showError(getString(msg))
    }

    /**
     * On the JVM this method is named showFailedLayout, while Kotlin call sites use showError. It
     * shows the generic failure panel with a fixed title and the given message, with both retry
     * and back visible.
     */
    @JvmName("showFailedLayout")
    private fun showError(msg: String) {
        findViewById<RelativeLayout>(R.id.title_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.failed_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.failed_title_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.failed_msg_tv).text = msg
        findViewById<TextView>(R.id.failed_title_tv).text = getString(R.string.auto_wifi_add_device_failed2)
        findViewById<TextView>(R.id.retry_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.back_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.back_tv).setBackgroundResource(R.drawable.button_negative_bg_selector)
        findViewById<TextView>(R.id.back_tv).setTextColor(resources.getColor(R.color.white))
    }

    /**
     * Unlike showError, back is hidden, so only retry is offered, and both title and message come
     * from the not-connected strings.
     */
    private fun showNotConnectedError() {
        findViewById<RelativeLayout>(R.id.title_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.failed_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.failed_title_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.failed_title_tv).text = getString(R.string.not_connected_1_error)
        findViewById<TextView>(R.id.failed_msg_tv).text = getString(R.string.not_connected_2_error)
        findViewById<TextView>(R.id.retry_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.back_tv).visibility = View.GONE
        findViewById<TextView>(R.id.back_tv).setBackgroundResource(R.drawable.button_negative_bg_selector)
    }

    /**
     * The title is made INVISIBLE rather than GONE, so it keeps its space. Retry is removed and
     * back is styled as the positive button.
     */
    private fun showLinkedError() {
        findViewById<RelativeLayout>(R.id.title_layout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.failed_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.failed_title_tv).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.failed_msg_tv).text = getString(R.string.device_add_linked_error)
        findViewById<TextView>(R.id.retry_tv).visibility = View.GONE
        findViewById<TextView>(R.id.back_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.back_tv).setTextColor(resources.getColor(R.color.c11))
        findViewById<TextView>(R.id.back_tv).setBackgroundResource(R.drawable.button_positive_bg_selector)
    }

    /**
     * The log text calls this the local serial-validation failure path. Two codes get fixed texts.
     * Any other code is appended to a generic message: for example, 410031 shows the
     * serial_number_error text followed by "410031".
     */
    override fun showErrorTip(errorCode: Int) {
        when (errorCode) {
            410026 -> showError(getString(R.string.serial_number_is_null))
            410030 -> showError(getString(R.string.serial_number_put_the_right_no))
            else -> {
                showError(getString(R.string.serial_number_error) + errorCode)
                LogUtil.d("DeviceAddLoadingActivity", "handleLocalValidateSerialNoFail-> unkown error, errCode:$errorCode")
            }
        }
    }

    override fun showSearchDevice(searchDeviceInfo: SearchDeviceInfo?) {
        this.searchDeviceInfo = searchDeviceInfo
    }

    /**
     * Acts only when a search result is stored. It checks the network first, then adds the device
     * with the serial and code, or shows the empty-code error instead of adding.
     */
    override fun onCancel2() {
        if (searchDeviceInfo != null) {
            Utils.debugTrace()
            LogUtil.debugLog("DeviceAddLoadingActivity", "addQueryCamera ")
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showError(getString(R.string.add_camera_fail_network_exception))
                return
            }
            if (searchDeviceInfo != null) {
                if (!TextUtils.isEmpty(verifyCode)) {
                    presenter()?.addDeviceWithCredentials(searchDeviceInfo, serialNo!!, verifyCode!!)
                    return
                } else {
                    showError(getString(R.string.kVerifyCodeNotNull))
                    return
                }
            }
            return
        }
    }

    /**
     * The flag i() on the search result picks the path. A value of 1 polls in the background until
     * the device is online before fetching info; any other value fetches info at once.
     */
    override fun showDevice(deviceInfoEx: DeviceInfoEx?) {
        this.deviceInfoEx = deviceInfoEx
        Utils.debugTrace()
        if (searchDeviceInfo!!.i() == 1) {
            DeviceOnlineCheckTask().execute()
            LogUtil.debugLog("tag", "onCloseActivity: 异步任务")
        } else {
            queryDeviceInfo()
        }
    }

    inner class DeviceOnlineCheckTask : HikAsyncTask<Any, Void, Any>() {
        /**
         * Volatile because the Timer thread clears it while the task's background thread reads it
         * in the loop.
         */
        @Volatile
        private var isChecking = true

        override fun doInBackground(vararg args: Any?): Any {
            return pollDeviceOnline()
        }

        /**
         * Receives the Boolean from pollDeviceOnline, typed as Any. true continues to
         * queryDeviceInfo, and false shows the not-online error.
         */
        override fun onPostExecute(isOnline: Any) {
            super.onPostExecute(isOnline)
            if (isOnline as Boolean) {
                queryDeviceInfo()
            } else {
                showErrorById(R.string.kErrorP2PDeviceNotOnline)
            }
        }

        /**
         * Checks every five seconds, for at most two minutes, whether the device is online.
         */
        private fun pollDeviceOnline(): Boolean {
            // The timer clears isChecking after 120000 ms. Each pass refreshes the device by
            // serial, re-reads it from DeviceManager and sleeps 5000 ms, which gives about 24
            // checks before the method returns false.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    isChecking = false
                }
            }, (2 * 60 * 1000).toLong())
            while (isChecking) {
                try {
                    CameraListController.getInstance().stopRealPlay(deviceInfoEx)
                    if (deviceInfoEx == null) {
                        Thread.sleep(5000)
                        continue
                    }
                    CameraMgtCtrl.refreshDevice(deviceInfoEx!!.deviceSerial)
                    val refreshedInfo = DeviceManager.getInstance().getDeviceBySerial(deviceInfoEx!!.deviceSerial)
                    if (refreshedInfo!!.isOnline) {
                        // Cancels the pending two-minute timer once the device reports online.
                        timer.cancel()
                        return true
                    }
                    Thread.sleep(5000)
                } catch (e: ExtraException) {
                    e.printStackTrace()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                }
            }
            return false
        }
    }

    /**
     * Handles codes from the add step. 105000 and 105001 both show the linked panel. 99997
     * finishes every activity in ActivityStack and opens login. Unknown codes are appended to the
     * server-exception text, for example that text followed by "123".
     */
    override fun showStep(errorCode: Int) {
        LogUtil.d("DeviceAddLoadingActivity", "add camera:" + searchDeviceInfo!!.getDeviceSerial() + " fail")
        when (errorCode) {
            105000 -> showLinkedError()
            105001 -> showLinkedError()
            105002 -> showErrorById(R.string.probe_verycode_error)
            105003 -> showErrorById(R.string.cross_regional_platform_error)
            105043 -> showErrorById(R.string.device_no_out_limit)
            102000, 102003 -> showNotConnectedError()
            102004 -> showError(getString(R.string.device_error))
            102009 -> showErrorById(R.string.device_so_timeout)
            102016 -> showError(getString(R.string.hc_terminal_result_desc_one))
            102017 -> showError(getString(R.string.hc_terminal_result_desc_three))
            99997 -> {
                ActivityStack.getInstance().finishAll()
                openActivityDirect(LoginOrRegisterActivity::class.java)
            }
            99991 -> showErrorById(R.string.add_camera_fail_network_exception)
            99999 -> showErrorById(R.string.add_camera_fail_server_exception)
            else -> {
                showError(getString(R.string.add_camera_fail_server_exception) + errorCode)
                LogUtil.d("DeviceAddLoadingActivity", "handleAddCameraFail->unkown error, errCode:$errorCode")
            }
        }
    }

    override fun showAddDevice(searchDeviceInfo: SearchDeviceInfo?) {
        this.searchDeviceInfo = searchDeviceInfo
    }

    /**
     * Handles codes from the query step with the same panels as showStep, grouped differently. For
     * example, 102030 and 102020 share the not-supported message, and 102018 also shows the linked
     * panel.
     */
    override fun showProgressValue(errorCode: Int) {
        when (errorCode) {
            100001 -> showError(getString(R.string.query_camera_fail_network_exception_or_server_exception))
            99997 -> {
                ActivityStack.getInstance().finishAll()
                openActivityDirect(LoginOrRegisterActivity::class.java)
            }
            99991 -> showError(getString(R.string.query_camera_fail_network_exception))
            99999, 100002 -> showError(getString(R.string.query_camera_fail_server_exception))
            102018 -> showLinkedError()
            105000 -> showLinkedError()
            105001 -> showLinkedError()
            105003 -> showError(getString(R.string.cross_regional_platform_error))
            102000 -> showNotConnectedError()
            102003 -> showNotConnectedError()
            102016 -> showError(getString(R.string.hc_terminal_result_desc_one))
            102017 -> showError(getString(R.string.hc_terminal_result_desc_three))
            102030, 102020 -> showError(getString(R.string.seek_camera_fail_device_not_support_shipin7))
            else -> {
                showError(getString(R.string.query_camera_fail) + errorCode)
                LogUtil.d("DeviceAddLoadingActivity", "handleQueryCameraFail-> unkown error, errCode:$errorCode")
            }
        }
    }

    /**
     * Fetches the added device's info, stores its name and opens the next screen.
     */
    private fun queryDeviceInfo() {
        // Without a stored device, it shows the server-exception message and opens no further
        // screen.
        if (deviceInfoEx != null) {
            // The fetch runs on the io scheduler and its callbacks run on the main thread, so they
            // can update views and start activities.
            NikoDeviceHelper.getDeviceInfo(deviceInfoEx!!.deviceSerial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .run { this.subscribe(object: Subscriber<DeviceInfo>() {
                    override fun onNext(t: DeviceInfo?) {
                        // Looks the device up again in DeviceManager by serial, so the name is set
                        // on the instance that DeviceManager holds.
                        val deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(this@DeviceAddLoadingActivity.deviceInfoEx?.deviceSerial)
                        var name = t!!.deviceName
                        // A blank name from the device leaves the local name unchanged, but
                        // saveDeviceName still receives it as is.
                        if (name.isNotBlank())
                            deviceInfoEx.setDeviceName(t.deviceName)
                        NikoDeviceHelper.saveDeviceName(this@DeviceAddLoadingActivity.deviceInfoEx?.deviceSerial!!, t.deviceName)
                        // A description of "1" leads to the completion screens. With more than one
                        // device in the sorted list it opens DeviceAddCompleteActivity; with
                        // exactly one it opens DeviceAddAnotherActivity. Any other description
                        // goes to settings.
                        if ("1" == t.deviceDescription) {
                            if (DeviceManager.getInstance().getSortedDeviceList().size > 1) {
                                openActivityDirect(DeviceAddCompleteActivity::class.java)
                            } else {
                                openActivityDirect(DeviceAddAnotherActivity::class.java)
                            }
                            return
                        }

                        startSettingActivity()
                    }
                    override fun onCompleted() {}
                    // A failed fetch still moves on to the settings screen.
                    override fun onError(e: Throwable?) {
                        startSettingActivity()
                    }
                })}
        } else
            showErrorById(R.string.add_camera_fail_server_exception)
    }

    /**
     * Back is ignored while the title bar is hidden, which is the case during loading. Every
     * failure panel shows the title bar, so back works there.
     */
    override fun onBackPressed() {
        if (findViewById<RelativeLayout>(R.id.title_layout).visibility == View.VISIBLE) {
            super.onBackPressed()
        }
    }

    /**
     * Passes the device serial under "KEY_DEVICE_ID". When deviceInfoEx is null, the extra is
     * null. finish() then removes this loading screen from the back stack.
     */
    private fun startSettingActivity() {
        val intent = Intent(this, DeviceAddSettingActivity::class.java)
        intent.putExtra("KEY_DEVICE_ID", deviceInfoEx?.deviceSerial)
        startActivity(intent)
        finish()
    }
}
