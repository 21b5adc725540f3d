/*
 * Looks up a device by its serial number and then adds it to the account or routes the user to an
 * activation or binding flow. onCreate reads the launch mode: "type" 0 lets the user type a
 * serial, and 1 arrives with a serial and starts the search at once. The presenter's submitSerial
 * performs the lookup. The showSearchDevice and showAddDevice callbacks store the result, and
 * showProgressValue turns result codes into one of four panels: input, querying, result or error.
 * Pressing Add runs addCameraInBackground on a worker thread, which posts to MsgHandler so that
 * failure handling (handleAddCameraFail) and success handling (onCloseActivity) run on the main
 * thread. On success, the screen may first poll binding with QueryBindTask before opening the
 * success screen or device settings. verifyCode, searchDeviceInfo, inputSerialNo and
 * deviceUserCount are shared by all these paths, so clearing or overwriting them in one path
 * affects the others.
 */
package com.hikvision.hikconnect.add.search

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.add.choose.DeviceModelChooseActivity
import com.hikvision.hikconnect.add.choose.SelectDeviceTypeActivity
import com.hikvision.hikconnect.add.interrupt.VisitorAddNotSupportActivity
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity
import com.hikvision.hikconnect.add.reset.ResetDeviceHintActivity
import com.hikvision.hikconnect.add.unbind.activity.DeviceUnbindActivity
import com.videogo.app.BaseActivity
import com.videogo.arouter.ActivityUtilsService
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.common.HikAsyncTask
import com.videogo.data.variable.CommonVariables
import com.videogo.device.DeviceInfoEx
import com.videogo.device.DeviceModel
import com.videogo.device.SearchDeviceInfo
import com.videogo.devicemgt.AddDeviceType
import com.videogo.exception.ExtraException
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.stat.HikStat
import com.videogo.util.ConnectionDetector
import com.videogo.util.DevPwdUtil
import com.videogo.util.LocalValidate
import com.videogo.util.LogUtil
import com.videogo.util.Utils
import com.videogo.widget.BottomLineTextView
import com.videogo.widget.CommonEditText
import com.videogo.widget.TitleBar

import java.util.Timer
import java.util.TimerTask

import unnamed.ActivationSession
import unnamed.AppConfig
import rx.Observable
import rx.Subscriber
import unnamed.CallModeUtil
import unnamed.CameraListController
import androidx.appcompat.app.AlertDialog
import unnamed.DeviceAuthContract
import unnamed.DeviceManager
import unnamed.LocalInfo
import unnamed.R

/**
 * Registers this screen with ARouter under path "/device/add/search" in group "addModule", so
 * other modules can open it by path instead of by class.
 */
@Route(path = "/device/add/search", group = "addModule")
class SeriesNumSearchActivity : BaseActivity<SerialNumSearchPresenter>(), View.OnClickListener,
        DeviceAuthContract.DeviceAuthView<SerialNumSearchPresenter> {

    companion object {
        /**
         * tipKey is the Bundle key for the message of the managed retry dialog. oldTypeValue is
         * stored under "type" so that Retry reopens the password dialog rather than the
         * verify-code dialog.
         */
        private var oldTypeValue = "old"
        private var tipKey = "tip"
    }

    private var localValidate: LocalValidate? = null
    /**
     * Launch mode taken from the "type" extra, which is 0 when the extra is missing. It decides
     * whether the input panel shows, whether the search starts in onCreate, and whether Back
     * returns to the input panel.
     */
    private var addType = 0
    /**
     * Code sent with addCamera. It is set to null when a dialog opens, when a different serial is
     * searched, and when the add returns 105002, so a non-empty value means a code is ready to
     * send.
     */
    private var verifyCode: String? = null
    /**
     * Session key from LocalInfo, used as the fallback code when the search result has no release
     * version or one containing "DEFAULT".
     */
    private var defaultVerifyCode: String? = null
    private var macIp: String? = null
    /**
     * True while the password or verify-code dialog is up. On a 105002 add failure it decides
     * between showing the managed retry dialog and reopening an input dialog directly.
     */
    private var passwordDialogShowing = false
    private var searchDeviceInfo: SearchDeviceInfo? = null
    private var localInfo: LocalInfo? = null
    private var deviceInfo: DeviceInfoEx? = null
    private var deviceType: String? = null
    private var resultText: TextView? = null
    /**
     * Starts as the search result's userCount. It is overwritten by the added device's count in
     * visitor mode, or by an Int carried on an add exception. It feeds the full-users hint and the
     * success screen.
     */
    private var deviceUserCount = 0
    /**
     * Set only by search code 102018. From then on, a logged-in user's Add click first shows the
     * confirm dialog that picks passwordMode.
     */
    private var addedFlag = false
    /**
     * True when a serial was stored by an earlier Bind press. goToVisitorSuccess then always takes
     * the visitor success route instead of device settings.
     */
    private var storedSerialSet = false
    /**
     * Trimmed input text at the last search. It is the fallback serial for addCamera when the
     * search result has none, and the serial stored by Bind and passed to the unbind and success
     * screens.
     */
    private var inputSerialNo = ""
    /**
     * Mode passed to addCamera: the full-users dialog's Confirm sets 1 and its Cancel sets 0.
     */
    private var passwordMode = 0
    /**
     * Id for the managed dialog shown through showDialog and built in onCreateDialog and
     * onPrepareDialog.
     */
    private val passwordDialogId = 25

    /**
     * Serial from the launch extras, or the stored one. A search compares it with the typed text
     * to decide whether verifyCode and deviceType still apply.
     */
    private var serialNo: String? = ""
    //设备添加结果解析处理
    private var msgHandler: MsgHandler? = null

    /**
     * MsgHandler is created here on the main thread so the add worker can post results back to it.
     * The presenter is set before startSerialSearch because that method dereferences
     * presenter()!!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_camera_by_series_number_page)
        localValidate = LocalValidate()
        msgHandler = MsgHandler()
        // A serial stored by an earlier Bind press marks storedSerialSet. In mode 1 it also fills
        // an empty launch serial together with its stored code.
        val storedSerial = AppConfig.STORED_SERIAL_NO.get()
        val storedPwd = AppConfig.STORED_VERIFY_CODE.get()
        storedSerialSet = !TextUtils.isEmpty(storedSerial)
        val extras = intent.extras
        if (extras != null) {
            addType = extras.getInt("type")
            when (addType) {
                0//直接输入序列号添加设备
                ->
                {
                    serialNo = ""
                    deviceType = extras.getString("key_device_type")

                }
                1
                ->
                {
                    serialNo = extras.getString("SerialNo")
                    verifyCode = extras.getString("very_code")
                    macIp = extras.getString("MAC_IP")
                    // Example: mode 1 launched with an empty SerialNo while a stored serial
                    // exists, so the search and add use the stored serial and stored verify code
                    // instead.
                    if (TextUtils.isEmpty(serialNo) && storedSerial != null) {
                        serialNo = storedSerial
                        verifyCode = storedPwd
                    }
                    deviceType = extras.getString("key_device_type")
                }
            }
        }

        // defaultVerifyCode is only filled when a LocalInfo instance exists, and stays null
        // otherwise, which later leads Add to the password dialog.
        localInfo = LocalInfo.getInstance()
        if (localInfo != null) {
            defaultVerifyCode = LocalInfo.getSessionKey()
        }

        // The title bar text item is kept so that each panel method can retitle it.
        resultText = (findViewById<View>(R.id.title_bar) as TitleBar).addTextItem(R.string.result_txt)
        (findViewById<View>(R.id.title_bar) as TitleBar).addBackButton(BackClickListener(this))

        if (serialNo != null) {
            (findViewById<View>(R.id.seriesNumberEt) as CommonEditText).setText(serialNo)
        }
        val searchAnim = findViewById<View>(R.id.searchAnim) as ImageView
        val loadingAnim = searchAnim.background as AnimationDrawable
        loadingAnim.start()

        // Mode 1 hides the input panel and searches below. Other modes show the input panel and
        // keyboard.
        if (addType == 1) {
            val inputLayout = findViewById<View>(R.id.inputLinearlayout) as RelativeLayout
            inputLayout.visibility = View.GONE
        } else {
            showInputLayout()
        }
        val seriesNumberEt = findViewById<View>(R.id.seriesNumberEt) as CommonEditText
        // The serial field accepts at most 9 characters, so longer pasted text is cut before any
        // search reads it.
        seriesNumberEt.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(9)))
        (findViewById<View>(R.id.searchBtn) as ImageButton).setOnClickListener(this)
        (findViewById<View>(R.id.addBtn) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.btnNext) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.bind_btn) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.myRetry) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.has_add_link_tips) as BottomLineTextView).setOnClickListener(this)
        (findViewById<View>(R.id.quit_add_btn) as Button).setOnClickListener(this)
        (findViewById<View>(R.id.unbind_device_btn) as Button).setOnClickListener(this)

        // The presenter must exist before the auto-search below, which calls into it.
        val presenter = SerialNumSearchPresenter(this)
        setPresenter(presenter)
        if (addType == 1) {
            startSerialSearch()
        }
    }

    /**
     * Validation errors from the presenter: 410026 and 410030 get fixed toasts, and any other code
     * shows a toast with the code and is logged.
     */
    override fun showErrorTip(errorCode: Int) {
        when (errorCode) {
            410026 ->
                showToast(R.string.serial_number_is_null)
            410030 ->
                showToast(R.string.serial_number_put_the_right_no)
            else ->
                {
                    showToastWithCount(R.string.serial_number_error, errorCode)
                    LogUtil.errorLog("SeriesNumSearchActivity", "handleLocalValidateSerialNoFail-> unkown error, errCode:$errorCode")
                }
        }
    }

    /**
     * Each return to this screen resets the activation session's user features to 1.
     */
    override fun onRestart() {
        super.onRestart()
        ActivationSession.getInstance().setUserFeatures(1)
    }

    /**
     * Only the first Back key event (repeatCount 0) is consumed and sent to onBackPressed. Any
     * other key returns false here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0) {
            onBackPressed()
            return true
        }

        return false
    }

    /**
     * Dispatches every registered button by view id.
     */
    override fun onClick(v: View) {
        if (v.getId() == R.id.searchBtn) {
            // If the typed serial differs from the launch serial, the launch code and type no
            // longer apply. Example: launched with serial A and code X, the user types B, so
            // verifyCode becomes null and deviceType "".
            var serialNo = (findViewById<View>(R.id.seriesNumberEt) as CommonEditText).text.toString().trim { it <= ' ' }
            if (this.serialNo == null || this.serialNo != serialNo) {
                verifyCode = null
                deviceType = ""
            }
            // Dropping the old result keeps Add from acting on it while the new search runs.
            searchDeviceInfo = null
            startSerialSearch()
        } else if (v.getId() == R.id.addBtn) {
            // After code 102018, a logged-in user confirms against deviceUserCount.
            // PositiveClickListener then adds with passwordMode 1, and NegativeClickListener only
            // resets the mode.
            if (addedFlag && CallModeUtil.isLogin()) { //用户数已满提示
                AlertDialog.Builder(this).setMessage(String.format(resources.getString(R.string.added_terminal_hint), deviceUserCount))
                        .setPositiveButton(R.string.localmgt_affirm_txt, PositiveClickListener(this))
                        .setNegativeButton(R.string.localmgt_cancel_txt, NegativeClickListener(this))
                        .show()
            } else {
                LogUtil.infoLog("SeriesNumSearchActivity", "addQueryCamera:添加按钮点击事件 ")
                // Add does nothing until a search result has been stored.
                if (searchDeviceInfo != null) {
                    // A release version without "DEFAULT" needs a verify code: the add proceeds
                    // with the held one, or the verify-code dialog asks for one, and in both cases
                    // the branch ends here.
                    if (searchDeviceInfo!!.releaseVersion != null) {
                        var pub = searchDeviceInfo!!.releaseVersion
                        if (!pub.contains("DEFAULT")) {
                            if (!TextUtils.isEmpty(verifyCode)) {
                                addCameraInBackground()
                            } else {
                                showVerifyCodeDialog()
                            }
                            return
                        }
                    }
                    // Here the release version is null or contains "DEFAULT". The session key
                    // becomes the code unless one is already set. If there is no session key, the
                    // password dialog asks instead.
                    var deviceUser: String? = defaultVerifyCode
                    if (deviceUser != null) {
                        if (verifyCode == null) {
                            verifyCode = deviceUser
                        }
                        addCameraInBackground()
                    } else {
                        showPasswordErrorDialog()
                    }
                }
            }
        } else if (v.getId() == R.id.btnNext) {
            // Next rebuilds the activation session from the current code, the untrimmed typed
            // serial, the device type and the MAC/IP before picking the following screen.
            ActivationSession.getInstance()
            ActivationSession.clear()
            ActivationSession.getInstance().setVerifyCode(verifyCode)
            ActivationSession.getInstance().setSerialNo((findViewById<View>(R.id.seriesNumberEt) as CommonEditText).text.toString())
            ActivationSession.getInstance().setDeviceType(deviceType)
            ActivationSession.getInstance().setMacIP(macIp)
            // With no type, the user selects one. A type containing "CS-W2S" goes straight to the
            // W2S path. Any other type is resolved through IDeviceBiz with loading shown, and
            // DeviceTypeSubscriber handles the answer.
            if (TextUtils.isEmpty(deviceType)) {
                openSelectDeviceType()
            } else if (deviceType!!.contains("CS-W2S")) {
                navigateByDeviceType(AddDeviceType.W2S)
            } else {
                showLoadingIndefinite()
                BizFactory.create(IDeviceBiz::class.java).queryDeviceType(deviceType).compose(Utils.getSchedulerTransformer()).subscribe(DeviceTypeSubscriber(this))
            }
        } else if (v.getId() == R.id.bind_btn) {
            // Bind stores the serial and code and flags the bound-to-login state, so a later
            // launch picks them up through storedSerialSet. It then opens help.
            AppConfig.IS_BOUND_TO_LOGIN.set(true)
            AppConfig.STORED_SERIAL_NO.set(inputSerialNo)
            AppConfig.STORED_VERIFY_CODE.set(verifyCode)
            AppConfig.BIND_REQUESTED.set(true)
            ARouter.getInstance().navigation(ActivityUtilsService::class.java).openHelp(this)
        } else if (v.getId() == R.id.myRetry) {
            startSerialSearch()
        } else if (v.getId() == R.id.has_add_link_tips) {
            // Opens the unbind help web page under the current server URL with back navigation
            // enabled and empty post data.
            val instance = LocalInfo.getInstance()
            val serverUrl = instance.getServerUrl() + "/views/terms/devicehelp/unbind.html"
            ARouter.getInstance().build("/main/common/web").withString("url", serverUrl).withBoolean("cangoBack", true).withString("postData", "").navigation()
        } else if (v.getId() == R.id.quit_add_btn) {
            // Quit clears the bound-to-login flag before opening feedback.
            AppConfig.IS_BOUND_TO_LOGIN.set(false)
            var activityUtilsService = ARouter.getInstance().build("/common/activity/service").navigation() as ActivityUtilsService?
            activityUtilsService?.openFeedback(this@SeriesNumSearchActivity)
        } else if (v.getId() == R.id.unbind_device_btn) {
            var unbindIntent = Intent(this, DeviceUnbindActivity::class.java)
            // Wi-Fi unbind is offered only when the search result reports supportUnbind above 0.
            unbindIntent.putExtra("key_support_wifi_unbind", searchDeviceInfo != null && searchDeviceInfo!!.supportUnbind > 0)
            // Passes the serial typed for the search.
            unbindIntent.putExtra("key_device_serial_no", inputSerialNo)
            startActivity(unbindIntent)
        }
    }

    private fun openSelectDeviceType() {
        startActivity(Intent(this, SelectDeviceTypeActivity::class.java))
    }

    /**
     * Required by the view contract; this screen takes no action for it or for showStep.
     */
    override fun showDevice(deviceExInfo: DeviceInfoEx) {
    }

    override fun showStep(step: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.infoLog("SeriesNumSearchActivity", "onDestroy")
    }

    /**
     * Shared search entry for the mode 1 auto-search, Search and Retry. It validates the trimmed
     * text, stops on the error page when offline, and otherwise shows the querying panel before
     * submitting.
     */
    private fun startSerialSearch() {
        hideKeyboard2()

        inputSerialNo = (findViewById<View>(R.id.seriesNumberEt) as CommonEditText).text.toString().trim { it <= ' ' }
        // A false check ends the search with no panel change; the presenter reports the reason
        // through showErrorTip.
        if (!presenter()!!.checkPassword(inputSerialNo)) {
            return
        }


        //网络未连接
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            // A suggestion of 0 leaves failedMsg showing only the main message.
            showErrorPage(R.string.query_camera_fail_network_exception, 0)
            return
        }

        showQueryingState()
        //获取设备信息
        presenter()?.submitSerial(inputSerialNo)
    }

    /**
     * Maps a lookup result code to a screen state, dismissing loading first for every code. Most
     * branches return, but 99991, 106002, the unmatched codes and 102031 outside call mode 4 run
     * to the end of the when; 102031 outside call mode 4 does nothing more.
     */
    override fun showProgressValue(progress: Int) {

        dismissLoading()
        when (progress) {
            99991 -> {

                showErrorPage(R.string.query_camera_fail_network_exception, 0)

            }

            99997 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openSettings(this)
                return
            }

            99999, 100002 -> {

                showErrorPage(R.string.query_camera_fail_server_exception, 0)
                return
            }
            100001 -> {

                showErrorPage(R.string.query_camera_fail_network_exception_or_server_exception, 0)
                return
            }
            102000 -> {

                showNetworkUnavailable()
                return
            }
            // 101014 only dismisses loading and leaves the current panel in place.
            101014 -> return
            102003 -> {

                showNetworkUnavailable()
                return
            }

            // 102016 shows the result panel with a status text and neither Next nor Add.
            102016 -> {

                showCameraList()
                (findViewById<View>(R.id.btnNext) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.addBtn) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.connectTip) as TextView).setVisibility(View.GONE)
                (findViewById<View>(R.id.tvStatus) as TextView).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.dark_bg_70p))
                (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.hc_terminal_result_desc_one)
                return
            }
            // 102017 is like 102016 but also shows the bind button, labelled for binding.
            102017 -> {
                showCameraList()
                (findViewById<View>(R.id.btnNext) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.addBtn) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.bind_btn) as Button).setText(R.string.hc_btn_binding_terminal)
                (findViewById<View>(R.id.bind_btn) as Button).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.connectTip) as TextView).setVisibility(View.GONE)
                (findViewById<View>(R.id.tvStatus) as TextView).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.dark_bg_70p))
                (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.hc_terminal_result_desc_three)
                return
            }

            // 102018 shows Add and sets addedFlag, so pressing Add goes through the full-users
            // dialog first.
            102018 -> {
                showCameraList()
                (findViewById<View>(R.id.btnNext) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.addBtn) as Button).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.bind_btn) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.connectTip) as TextView).setVisibility(View.GONE)
                (findViewById<View>(R.id.tvStatus) as TextView).setVisibility(View.GONE)
                addedFlag = true

                // The bound-to-login flag relabels Add once and is then cleared, so the next
                // search shows the normal label.
                if (AppConfig.IS_BOUND_TO_LOGIN.get()) {
                    (findViewById<View>(R.id.addBtn) as Button).setText(R.string.hc_btn_binding_terminal)
                    AppConfig.IS_BOUND_TO_LOGIN.set(false)
                }
                return
            }

            102020, 102030 -> {
                showErrorPage(R.string.seek_camera_fail_device_not_support_shipin7, 0)
                return
            }

            // Only in call mode 4 does 102031 hand over to the unsupported screen, after filling
            // the activation session the same way Next does.
            102031 -> {
                if (CallModeUtil.getCallMode() == 4) {

                    ActivationSession.getInstance()
                    ActivationSession.clear()
                    ActivationSession.getInstance().setVerifyCode(verifyCode)
                    ActivationSession.getInstance().setSerialNo((findViewById<View>(R.id.seriesNumberEt) as CommonEditText).text.toString())
                    ActivationSession.getInstance().setDeviceType(deviceType)
                    ActivationSession.getInstance().setMacIP(macIp)

                    // Reusing the launch intent carries over its original extras alongside the new
                    // ones. The serial extra is the launch serialNo, while the session holds the
                    // typed text.
                    var intent = intent
                    intent.setClass(this, VisitorAddNotSupportActivity::class.java)
                    intent.putExtra("key_device_searial", serialNo)
                    if (searchDeviceInfo != null) {
                        intent.putExtra("key_device_type", searchDeviceInfo?.deviceType)
                        intent.putExtra("key_spare_display_name", searchDeviceInfo?.displayName)
                    } else {
                        intent.putExtra("key_device_type", deviceType)
                    }
                    startActivity(intent)
                    overridePendingTransition(R.anim.alpha_fake_fade, R.anim.alpha_fake_fade)
                    finish()
                    return
                }
            }

            // 105000 shows the already-added status with no action buttons.
            105000 -> {
                showCameraList()
                (findViewById<View>(R.id.tvStatus) as TextView).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.added_camera_txt)
                (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.common_text))
                (findViewById<View>(R.id.btnNext) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.addBtn) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.connectTip) as TextView).setVisibility(View.GONE)
                return
            }

            // 105001 means the device belongs to another account. Logged-in users get the hint
            // layout: with app unbind support, the unbind button replaces quit and the link;
            // without it, the link shows only when supportUnbind is above 0.
            105001 -> {

                showCameraList()
                (findViewById<View>(R.id.tvStatus) as TextView).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.common_text))
                (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.scan_device_add_by_others)

                if (CallModeUtil.isLogin()) {
                    (findViewById<View>(R.id.device_has_added_hint_layout) as LinearLayout).setVisibility(View.VISIBLE)
                    if (CommonVariables.supportAppUnbindDevice.get() == true) { //支持App解绑设备
                        (findViewById<View>(R.id.quit_add_btn) as Button).setVisibility(View.GONE)
                        (findViewById<View>(R.id.unbind_device_btn) as Button).setVisibility(View.VISIBLE)
                        (findViewById<View>(R.id.has_add_link_tips) as BottomLineTextView).setVisibility(View.GONE)
                    } else {
                        var hasAddLinkTips = findViewById<View>(R.id.has_add_link_tips) as BottomLineTextView
                        hasAddLinkTips.setVisibility(if (searchDeviceInfo != null && searchDeviceInfo!!.supportUnbind > 0) View.VISIBLE else View.GONE)
                    }
                } else {
                    (findViewById<View>(R.id.device_has_added_hint_layout) as LinearLayout).setVisibility(View.GONE)
                }

                (findViewById<View>(R.id.btnNext) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.addBtn) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.connectTip) as TextView).setVisibility(View.GONE)
                return
            }

            105003 -> {
                showErrorPage(R.string.cross_regional_platform_error, 0)
                return
            }

            106002 -> {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openAbout(this)
            }

            else -> {
                // Unknown codes show the error page with the code appended. Example: code 12345
                // makes failedMsg read "<query failure text>,12345".
                showErrorPage(R.string.query_camera_fail, progress)
                LogUtil.errorLog("SeriesNumSearchActivity", "handleQueryCameraFail-> unkown error, errCode:$progress")
            }
        }
    }

    /**
     * Reached from add result 102018, and it needs a stored search result. addStatus above 0
     * offers Add again, while -1 or 0 shows the added status; other values change only the shared
     * parts below.
     */
    override fun onCancel2() {
        if (searchDeviceInfo!!.addStatus > 0) {
            (findViewById<View>(R.id.btnNext) as Button).visibility = View.GONE
            findViewById<Button>(R.id.addBtn)?.visibility = View.VISIBLE
            if (AppConfig.IS_BOUND_TO_LOGIN.get()) {
                (findViewById<View>(R.id.addBtn) as Button).setText(R.string.hc_btn_binding_terminal)
            }
            (findViewById<View>(R.id.connectTip) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.tvStatus) as TextView).visibility = View.GONE
        } else if (searchDeviceInfo!!.addStatus == -1 || searchDeviceInfo!!.addStatus == 0) {
            (findViewById<View>(R.id.tvStatus) as TextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.added_camera_txt)
            (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.common_text))
            (findViewById<View>(R.id.btnNext) as Button).visibility = View.GONE
            (findViewById<View>(R.id.addBtn) as Button).visibility = View.GONE
            (findViewById<View>(R.id.connectTip) as TextView).visibility = View.GONE
        }
        showCameraList()

        // The name is written again after showCameraList, so the search result's displayName
        // replaces the model-based name set there.
        findViewById<TextView>(R.id.deviceName)?.setText(searchDeviceInfo?.displayName)
        var deviceModel = DeviceModel.getDeviceModel(searchDeviceInfo!!.model)
        findViewById<ImageView>(R.id.deviceIcon)?.setImageResource(deviceModel.drawable2ResId)
        AppConfig.IS_BOUND_TO_LOGIN.set(false)
    }

    /**
     * This callback and showSearchDevice store the same two values, which Add, onCancel2 and the
     * success screen read later.
     */
    override fun showAddDevice(searchInfo: SearchDeviceInfo) {

        searchDeviceInfo = searchInfo
        deviceUserCount = searchDeviceInfo!!.userCount
    }

    override fun showSearchDevice(searchInfo: SearchDeviceInfo) {
        searchDeviceInfo = searchInfo
        deviceUserCount = searchDeviceInfo!!.userCount
    }

    /**
     * The network check and loading run on the main thread. The worker calls the blocking
     * addCamera and never touches views; it only posts message 10 for success or 12 for failure,
     * and the handler dismisses loading.
     */
    private fun addCameraInBackground() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.add_camera_fail_network_exception)
        } else {
            showLoadingIndefinite()
            Thread(Runnable {

                var errorCode = 0
                try {

                    // Prefers the serial from the search result and falls back to the typed
                    // serial.
                    if (searchDeviceInfo!!.deviceSerial != null) {

                        deviceInfo = CameraMgtCtrl.addCamera(searchDeviceInfo!!.deviceSerial, verifyCode, passwordMode)

                    } else {

                        deviceInfo = CameraMgtCtrl.addCamera(inputSerialNo, verifyCode, passwordMode)

                    }

                    // For a logged-in user the add is only logged. A visitor takes the user count
                    // from the added device for the success screen.
                    if (CallModeUtil.isLogin()) {

                        LogUtil.infoLog("SeriesNumSearchActivity", "run: 登录" + deviceInfo!!)
                    } else {
                        assert(deviceInfo != null)
                        deviceUserCount = deviceInfo!!.userCount
                        LogUtil.infoLog("SeriesNumSearchActivity", "run: 游客" + deviceInfo!!)
                    }
                    // A non-empty code is stored on the device object and saved by serial in
                    // DevPwdUtil, but only when LocalInfo exists.
                    if (!TextUtils.isEmpty(verifyCode) && localInfo != null && deviceInfo != null) {
                        deviceInfo!!.setPassword(verifyCode)
                        DevPwdUtil.savePassword(deviceInfo!!.deviceSerial, verifyCode)
                    }

                    if (localInfo != null) {
                        localInfo!!.setForceRefresh()
                    }
                    // Message 10 leads to onCloseActivity on the main thread.
                    sendRefreshMessage()

                } catch (e: VideoGoNetSDKException) {
                    errorCode = e.errorCode

                    // In both catch blocks, 105000 from the add is handled like success and posts
                    // message 10, while any other code posts message 12 with that code.
                    if (e.errorCode == 105000) {
                        sendRefreshMessage()
                    } else {
                        sendErrorMessage(e.errorCode)
                    }

                    // An Int attached to the exception replaces the user count that the full-users
                    // hint and the success screen show.
                    val obj = e.`object`
                    if (obj != null && obj is Int) {
                        deviceUserCount = obj
                    }
                    LogUtil.errorLog("SeriesNumSearchActivity", "add camera:" + searchDeviceInfo!!.deviceSerial + " fail")

                } catch (e: ExtraException) {
                    errorCode = e.errorCode

                    if (e.errorCode == 105000) {
                        sendRefreshMessage()
                    } else {
                        sendErrorMessage(e.errorCode)
                    }

                    val obj = e.`object`
                    if (obj != null && obj is Int) {
                        deviceUserCount = obj
                    }
                    LogUtil.errorLog("SeriesNumSearchActivity", "add camera:" + searchDeviceInfo!!.deviceSerial + " fail")
                }

                // The statistics event records errorCode, which stays 0 when the add succeeded.
                HikStat.onEvent(6003, 1,
                        System.currentTimeMillis(), errorCode)
            }).start()
        }
    }

    /**
     * Returns to the input panel: it hides the error, result and querying panels, retitles the
     * screen and raises the keyboard.
     */
    private fun showInputLayout() {
        showKeyboard()
        resultText!!.setText(R.string.serial_input_text)
        findViewById<View>(R.id.errorPage)?.setVisibility(View.GONE)
        findViewById<View>(R.id.cameraListLy)?.setVisibility(View.GONE)
        findViewById<View>(R.id.queryingCameraRyt)?.setVisibility(View.GONE)
        (findViewById<View>(R.id.inputLinearlayout) as RelativeLayout).visibility = View.VISIBLE
    }

    private fun showKeyboard() {
        (findViewById<View>(R.id.seriesNumberEt) as CommonEditText).requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<View>(R.id.seriesNumberEt) as CommonEditText, InputMethodManager.SHOW_FORCED)//显示键盘
    }

    /**
     * Both sets the window to keep the keyboard hidden and hides it explicitly through the serial
     * field's window token.
     */
    private fun hideKeyboard2() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)//隐藏键盘
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
                (findViewById<View>(R.id.seriesNumberEt) as CommonEditText).getWindowToken(),
                0)

    }

    private fun showQueryingState() {
        (findViewById<View>(R.id.inputLinearlayout) as RelativeLayout).visibility = View.GONE
        findViewById<View>(R.id.errorPage)?.setVisibility(View.GONE)
        findViewById<View>(R.id.cameraListLy)?.setVisibility(View.GONE)
        resultText!!.setText(R.string.scan_device_search)
        findViewById<View>(R.id.queryingCameraRyt)?.setVisibility(View.VISIBLE)
    }

    /**
     * Shows the result panel and fills the device name and icon. The model from the search result
     * becomes deviceType when none is set, and that value stays for a later Next click.
     */
    private fun showCameraList() {
        resultText!!.setText(R.string.result_txt)
        findViewById<View>(R.id.errorPage)?.setVisibility(View.GONE)
        findViewById<View>(R.id.cameraListLy)?.setVisibility(View.VISIBLE)
        findViewById<View>(R.id.queryingCameraRyt)?.setVisibility(View.GONE)
        (findViewById<View>(R.id.inputLinearlayout) as RelativeLayout).visibility = View.GONE

        if (TextUtils.isEmpty(deviceType)) {
            if (searchDeviceInfo != null && !(TextUtils.isEmpty(searchDeviceInfo!!.model))) {
                deviceType = searchDeviceInfo!!.model
            }
        }
        // A known model with a display name shows "display(serial)", for example "Cam(123456789)".
        // Otherwise the name is the search result's displayName, or, failing that, the serial
        // label followed by the typed serial.
        var deviceModel: DeviceModel? = DeviceModel.getDeviceModel(deviceType)
        if (deviceModel != null && !TextUtils.isEmpty(deviceModel.display)) {
            if (findViewById<View>(R.id.deviceName) != null) {
                (findViewById<View>(R.id.deviceName) as TextView).setText(deviceModel.display + "("
                        + (findViewById<View>(R.id.seriesNumberEt) as CommonEditText).text.toString().trim { it <= ' ' }
                        + ")")
            }

            if (findViewById<View>(R.id.deviceIcon) != null) {
                (findViewById<View>(R.id.deviceIcon) as ImageView).setImageResource(deviceModel.drawable2ResId)
            }

        } else {
            if (searchDeviceInfo != null && !TextUtils.isEmpty(searchDeviceInfo!!.displayName)) {
                if (findViewById<View>(R.id.deviceName) != null) {
                    (findViewById<View>(R.id.deviceName) as TextView).setText(searchDeviceInfo!!.displayName)
                }
            } else {
                if (findViewById<View>(R.id.deviceName) != null) {
                    (findViewById<View>(R.id.deviceName) as TextView).setText(resources.getString(R.string.scan_device_serial_no) + " "
                            + (findViewById<View>(R.id.seriesNumberEt) as CommonEditText).text.toString().trim { it <= ' ' })
                }
            }
        }

    }

    /**
     * Switches to the error panel without retitling. A positive error sets the text and a positive
     * suggest appends "," plus the number, while zero skips either part.
     */
    private fun showErrorPage(error: Int, suggest: Int) {
        (findViewById<View>(R.id.inputLinearlayout) as RelativeLayout).visibility = View.GONE
        findViewById<View>(R.id.errorPage)?.setVisibility(View.VISIBLE)
        if (error > 0) {
            (findViewById<View>(R.id.failedMsg) as TextView).setText(error)
        }
        if (suggest > 0) {
            (findViewById<View>(R.id.failedMsg) as TextView).append("," + suggest)
        }
        findViewById<View>(R.id.cameraListLy)?.setVisibility(View.GONE)
        findViewById<View>(R.id.queryingCameraRyt)?.setVisibility(View.GONE)
    }

    /**
     * Shows the result panel with Next visible and Add hidden, so the user continues through the
     * activation flow, and a yellow status text.
     */
    private fun showNetworkUnavailable() {
        showCameraList()
        (findViewById<View>(R.id.btnNext) as Button).visibility = View.VISIBLE
        (findViewById<View>(R.id.addBtn) as Button).visibility = View.GONE
        (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.scan_yellow))
        (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.scan_network_unavailible)
    }

    /**
     * Builds the managed retry dialog from its arguments: the message comes from tipKey, and a
     * non-empty "type" makes Retry open the password dialog instead of the verify-code dialog. Any
     * other id, or a finishing activity, yields null.
     */
    override fun onCreateDialog(id: Int, args: Bundle?): Dialog? {
        if (id == passwordDialogId) {
            var s: String? = ""
            var s1: String? = ""
            if (args != null) {
                s = args.getString(tipKey)
                s1 = args.getString("type")
            }
            if (!isFinishing) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(s)
                // The positive button is labelled Cancel and only clears the dialog flag. The
                // negative button is labelled Retry.
                builder.setPositiveButton(R.string.cancel,
                        DialogInterface.OnClickListener { dialog, which -> passwordDialogShowing = false })

                val type: String? = s1
                builder.setNegativeButton(R.string.retry,
                        DialogInterface.OnClickListener { dialog, which ->
                            if (type != null && type != "") {
                                showPasswordErrorDialog()
                            } else {
                                showVerifyCodeDialog()
                            }
                        })
                return builder.create()
            }
        }

        return null
    }

    /**
     * Runs before each display of a managed dialog and centres its message text.
     */
    override fun onPrepareDialog(id: Int, dialog: Dialog?) {
        if (id == passwordDialogId) {
            if (dialog != null) {
                val message = dialog.findViewById<View>(android.R.id.message) as TextView
                message.gravity = Gravity.CENTER
            }
        } else if (id == 16) {
            if (dialog != null) {
                // Dialog 16 is also removed from the managed set, so the next showDialog(16)
                // builds it again.
                removeDialog(16)
                val message = dialog.findViewById<View>(android.R.id.message) as TextView
                message.gravity = Gravity.CENTER
            }
        }
    }

    /**
     * 显示设备密码输入对话框
     */
    private fun showPasswordErrorDialog() {
        // verifyCode is cleared before showing, so an abandoned dialog leaves no code behind.
        passwordDialogShowing = true
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.password_error_layout, null)
        val passwordView = layout.findViewById<View>(R.id.new_password) as EditText
        // The password field accepts at most 16 characters.
        passwordView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        (layout.findViewById<View>(R.id.message1) as TextView).setText(getString(R.string.realplay_password_error_message1))
        verifyCode = null
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.serial_add_password_error_title)
        builder.setView(layout)
        builder.setPositiveButton(R.string.cancel,
                DialogInterface.OnClickListener { dialog, which -> passwordDialogShowing = false })
        builder.setOnCancelListener(DialogInterface.OnCancelListener { passwordDialogShowing = false })
        // Confirm is the negative button. An empty entry reopens this dialog through
        // isPasswordNotEmpty, and anything else becomes verifyCode and retries the add.
        builder.setNegativeButton(R.string.confirm,
                DialogInterface.OnClickListener {
                    dialog, which ->
                    val password = passwordView.text.toString()
                    if (isPasswordNotEmpty(password)) {
                        verifyCode = passwordView.text.toString()
                        addCameraInBackground()
                    }
                })
        if (!isFinishing) {
            val alertDialog = builder.create()
            // Resizing for the soft keyboard keeps the input visible above it.
            alertDialog.window!!.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            alertDialog.show()
        }
    }

    /**
     * 显示设备验证码输入对话框
     */
    private fun showVerifyCodeDialog() {
        // Same flow as the password dialog, but the input is masked with no length limit, and an
        // empty Confirm resets verifyCode to null after reopening the dialog.
        passwordDialogShowing = true
        verifyCode = null
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.verifycode_layout, null)
        val verifyCodeView = layout.findViewById<View>(R.id.new_password) as EditText
        // Masks the typed code as dots.
        verifyCodeView.transformationMethod = PasswordTransformationMethod.getInstance()
        verifyCodeView.isFocusable = true
        (layout.findViewById<View>(R.id.message1) as TextView).setText(R.string.realplay_verifycode_error_message0)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.camera_detail_verifycode_error_title)
        builder.setView(layout)
        builder.setPositiveButton(R.string.cancel,
                DialogInterface.OnClickListener { dialog, which -> passwordDialogShowing = false })
        builder.setOnCancelListener(DialogInterface.OnCancelListener { passwordDialogShowing = false })
        builder.setNegativeButton(R.string.confirm,
                DialogInterface.OnClickListener {
                    dialog, which ->
                    verifyCode = verifyCodeView.text.toString()
                    if (isVerifyCodeNotEmpty(verifyCode!!)) {
                        addCameraInBackground()
                    } else {
                        verifyCode = null
                    }
                })
        if (isFinishing) return
        val alertDialog = builder.create()
        alertDialog.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        alertDialog.show()
    }

    /**
     * 对话框输入是否空判断
     */
    private fun isVerifyCodeNotEmpty(content: String): Boolean {
        // Only the empty string fails, and whitespace passes. On failure the dialog is reopened as
        // a side effect, so callers only continue on true.
        if (content.equals("", ignoreCase = true)) {
            showVerifyCodeDialog()
            return false
        }
        return true
    }

    /**
     * 对话框输入是否空判断
     */
    private fun isPasswordNotEmpty(content: String): Boolean {
        if (content.equals("", ignoreCase = true)) {
            showPasswordErrorDialog()
            return false
        }
        return true
    }

    private fun goToVisitorSuccess() {
        var constSerial: String? = null
        var constVerifyCode: String? = null
        // Without a stored serial, with a user type other than 2 and with deviceInfo from a
        // successful add, device settings open. Every other case routes to the visitor success
        // screen with count, serial and code.
        if (!storedSerialSet) {
            val userFeature = AppConfig.USER_TYPE.get()
            if ((userFeature == null || userFeature != 2) && deviceInfo != null) {
                val activityUtilsService = ARouter.getInstance().navigation(ActivityUtilsService::class.java)
                activityUtilsService.openDeviceSetting(this, deviceInfo!!, false)
            } else {
                constVerifyCode = verifyCode
                constSerial = inputSerialNo
                ARouter.getInstance().build("/device/add/wifi/visitor/success", "hcDeviceAdd")
                        .withInt("deviceUserCount", deviceUserCount)
                        .withString("com.videogo.EXTRA_DEVICE_ID", constSerial)
                        .withString("password", constVerifyCode)
                        .navigation()
            }

        } else {
            constSerial = inputSerialNo
            constVerifyCode = verifyCode
            ARouter.getInstance().build("/device/add/wifi/visitor/success", "hcDeviceAdd")
                    .withInt("deviceUserCount", deviceUserCount)
                    .withString("com.videogo.EXTRA_DEVICE_ID", constSerial)
                    .withString("password", constVerifyCode)
                    .navigation()
        }

        // Finishes in every branch, so leaving the next screen does not come back here.
        finish()
    }

    override fun onBackPressed() {
        // In typed mode, Back from any non-input panel returns to the input panel. Example: Back
        // on the error page shows the input again, and a second Back exits.
        if (addType == 0) {
            var view = (findViewById<View>(R.id.inputLinearlayout) as RelativeLayout)
            if (view.visibility != View.VISIBLE) {
                showInputLayout()
                return
            }
        }
        AppConfig.IS_BOUND_TO_LOGIN.set(false)
        hideKeyboard2()
        finish()
    }

    /**
     * Started by onCloseActivity when the search result's bindMode is 1. It shows loading before
     * running, polls binding in the background, and on true goes to the success route; on false it
     * opens feedback and closes.
     */
    inner class QueryBindTask : HikAsyncTask<Any, Void, Any>() {

        private var running = true
        override fun doInBackground(vararg params: Any): Any? {
            return waitForBinding()

        }

        override fun onPostExecute(o: Any?) {
            // The result is the Boolean from waitForBinding, passed through as Any.
            super.onPostExecute(o as Boolean?)
            dismissLoading()
            if (o!!) {
                goToVisitorSuccess()
            } else // 未绑定成功
            {
                ARouter.getInstance().navigation(ActivityUtilsService::class.java).openFeedback(this@SeriesNumSearchActivity)
                finish()
            }
        }

        override fun onPreExecute() {
            showLoadingIndefinite()
            super.onPreExecute()
        }

        /**
         * Polls every 5 s until the device is confirmed online or the 2-minute timer clears
         * running. 2 * 60 * 1000 = 120000 ms gives about 24 rounds, plus the time each refresh
         * takes.
         */
        private fun waitForBinding(): Boolean {
            //启动定时器
            val timer = Timer()
            // The timer only flips running. The loop notices it after its current sleep and
            // refresh finish.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    running = false
                }
            }, 2 * 60 * 1000L)
            while (running) {
                try {
                    Thread.sleep(5000)
                    // Each round stops real play for the added device before any check.
                    CameraListController.getInstance().stopRealPlay(deviceInfo)
                    // Only when the added device object reports online is the device refreshed.
                    // The refreshed copy in DeviceManager must also be online to succeed.
                    if (deviceInfo != null && deviceInfo!!.isOnline) {
                        try {
                            CameraMgtCtrl.refreshDevice(deviceInfo!!.deviceSerial)
                            if (DeviceManager.getInstance().getDeviceBySerial(deviceInfo!!.deviceSerial)!!.isOnline) {
                                timer.cancel()
                                return true
                            }
                        } catch (e1: ExtraException) {
                            e1.printStackTrace()
                        }

                    }

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                }

            }
            // Cancelling on both exits ends the timer's thread once polling stops.
            timer.cancel()
            return false
        }

    }

    /**
     * Records the type in the activation session and opens the matching screen: model choice for
     * W2S, the reset hint for Wi-Fi-capable types, and the smart-add screen with reset status 1
     * otherwise.
     */
    private fun navigateByDeviceType(type: AddDeviceType) {
        ActivationSession.getInstance().setAddDeviceType(type)
        if (type == AddDeviceType.W2S) {
            openActivityDirect(DeviceModelChooseActivity::class.java)
        } else if (type.isSupportWifi) { // 已支持wifi的设备
            openActivityDirect(ResetDeviceHintActivity::class.java)
        } else {
            ActivationSession.getInstance().setResetStatus(1)
            openActivityDirect(SmartAddCameraActivity::class.java)
        }
    }

    /**
     * Handles the device type query started by Next. The activity reference may be null, in which
     * case every callback does nothing.
     */
    private class DeviceTypeSubscriber(private var activity: SeriesNumSearchActivity?) : Subscriber<Any?>() {
        override fun onNext(o: Any?) {
            // Expects an Int type id. An id without a matching AddDeviceType falls back to manual
            // type selection.
            var addDeviceType = AddDeviceType.getDeviceTypeById(o as Int)
            if (addDeviceType != null) {
                activity?.navigateByDeviceType(addDeviceType)
            } else {
                activity?.openSelectDeviceType()
            }
        }

        override fun onCompleted() {
            activity?.dismissLoading()
        }

        /**
         * A failed query also falls back to manual selection and hides loading.
         */
        override fun onError(e: Throwable?) {
            activity?.openSelectDeviceType()
            activity?.dismissLoading()
        }
    }

    private inner class PositiveClickListener internal constructor(
            private var activity: SeriesNumSearchActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Confirm on the full-users dialog sets mode 1, then adds with the held code or asks
            // for one first.
            passwordMode = 1
            if (!TextUtils.isEmpty(verifyCode)) {
                activity.addCameraInBackground()
            } else {
                activity.showVerifyCodeDialog()
            }
        }
    }

    private inner class NegativeClickListener internal constructor(
            private var activity: SeriesNumSearchActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // Cancel only resets the mode to 0 and starts no add.
            passwordMode = 0
        }
    }

    inner class MsgHandler : Handler() {
        /**
         * Runs on the thread that built the handler, the main thread in onCreate. Message 10 means
         * success, 12 an add failure with code in arg1, and 9 a password failure with code in
         * arg1.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10 -> this@SeriesNumSearchActivity.onCloseActivity()
                12 -> this@SeriesNumSearchActivity.handleAddCameraFail(msg.arg1)
                9 -> this@SeriesNumSearchActivity.onCameraPasswordFail(msg.arg1)
            }
        }
    }

    private fun sendErrorMessage(errorCode: Int) {
        if (msgHandler != null) {
            // Message.obtain draws from the shared pool. Without a handler, the failure is logged
            // and nothing is posted.
            val msg = Message.obtain()
            msg.what = 12
            msg.arg1 = errorCode
            msgHandler!!.sendMessage(msg)
        } else {
            LogUtil.errorLog("SeriesNumSearchActivity", "sendMessage-> mMsgHandler object is null")
        }
    }

    /**
     * Posts message 10, which onCloseActivity handles; without a handler this is only logged.
     */
    private fun sendRefreshMessage() {
        if (msgHandler != null) {
            val msg = Message.obtain()
            msg.what = 10
            msgHandler!!.sendMessage(msg)
        } else {
            LogUtil.errorLog("SeriesNumSearchActivity", "sendMessage-> mMsgHandler object is null")
        }
    }


    //添加设备结果处理
    private fun handleAddCameraFail(errorCode: Int) {
        // Dismisses loading first, then maps the add failure code. Several codes reuse the search
        // result panels, but 102017 differs: Add is relabelled and shown while the bind button is
        // hidden.
        dismissLoading()
        when (errorCode) {
            99991 -> showToast(R.string.add_camera_fail_network_exception)

            99997 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).openSettings(this)

            99999 -> showToast(R.string.add_camera_fail_server_exception)

            102000 -> showToast(R.string.query_camera_fail_not_exit)

            102003 -> showNetworkUnavailable()

            102009 -> showToast(R.string.device_so_timeout)

            102016 -> {
                showToast(R.string.hc_terminal_result_desc_one)
                showCameraList()
                (findViewById<View>(R.id.btnNext) as Button).visibility = View.GONE
                (findViewById<View>(R.id.addBtn) as Button).visibility = View.GONE
                (findViewById<View>(R.id.connectTip) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.tvStatus) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.dark_bg_70p))
                (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.hc_terminal_result_desc_one)
            }

            // Unlike the search branch for 102017, the binding action moves to the Add button
            // here.
            102017 -> {
                showCameraList()
                (findViewById<View>(R.id.btnNext) as Button).visibility = View.GONE
                (findViewById<View>(R.id.addBtn) as Button).visibility = View.VISIBLE
                (findViewById<View>(R.id.addBtn) as Button).setText(R.string.hc_btn_binding_terminal)
                (findViewById<View>(R.id.bind_btn) as Button).visibility = View.GONE
                (findViewById<View>(R.id.connectTip) as TextView).visibility = View.GONE
                (findViewById<View>(R.id.tvStatus) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.dark_bg_70p))
                (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.hc_terminal_result_desc_three)
            }

            // 102018 rebuilds the result panel from the stored addStatus in onCancel2.
            102018 -> onCancel2()

            105001 -> {
                showCameraList()
                (findViewById<View>(R.id.tvStatus) as TextView).setVisibility(View.VISIBLE)
                (findViewById<View>(R.id.tvStatus) as TextView).setTextColor(resources.getColor(R.color.common_text))
                (findViewById<View>(R.id.tvStatus) as TextView).setText(R.string.scan_device_add_by_others)

                if (CallModeUtil.isLogin()) {
                    (findViewById<View>(R.id.device_has_added_hint_layout) as LinearLayout).setVisibility(View.VISIBLE)
                    if (CommonVariables.supportAppUnbindDevice.get() == true) { //支持App解绑设备
                        (findViewById<View>(R.id.quit_add_btn) as Button).setVisibility(View.GONE)
                        (findViewById<View>(R.id.unbind_device_btn) as Button).setVisibility(View.VISIBLE)
                        (findViewById<View>(R.id.has_add_link_tips) as BottomLineTextView).setVisibility(View.GONE)
                    } else {
                        var hasAddLinkTips = findViewById<View>(R.id.has_add_link_tips) as BottomLineTextView
                        hasAddLinkTips.setVisibility(if (searchDeviceInfo != null && searchDeviceInfo!!.supportUnbind > 0) View.VISIBLE else View.GONE)
                    }
                } else {
                    (findViewById<View>(R.id.device_has_added_hint_layout) as LinearLayout).setVisibility(View.GONE)
                }

                (findViewById<View>(R.id.btnNext) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.addBtn) as Button).setVisibility(View.GONE)
                (findViewById<View>(R.id.connectTip) as TextView).setVisibility(View.GONE)
            }

            105002 -> { //验证码错误
                verifyCode = null
                // The code is already cleared. A "DEFAULT" release uses the password path, tagged
                // with oldTypeValue, and any other release uses the verify-code path. An open
                // dialog gets the retry message through showDialog, otherwise the input dialog
                // opens directly, and a null release always opens the verify-code dialog.
                if (searchDeviceInfo!!.releaseVersion != null) {
                    if (searchDeviceInfo!!.releaseVersion.contains("DEFAULT")) {
                        var b = Bundle()
                        b.putString(tipKey, getString(R.string.added_camera_psw_fail_title_txt))
                        b.putString("type", oldTypeValue)

                        if (!isFinishing && passwordDialogShowing) {
                            showDialog(passwordDialogId, b)
                        } else {
                            showPasswordErrorDialog()
                        }
                    } else {
                        var b = Bundle()
                        b.putString(tipKey, getString(R.string.added_camera_verycode_fail_title_txt))
                        if (!isFinishing && passwordDialogShowing) {
                            showDialog(passwordDialogId, b)
                        } else {
                            showVerifyCodeDialog()
                        }
                    }
                } else {
                    showVerifyCodeDialog()
                }
            }

            105003 -> showToast(R.string.cross_regional_platform_error)

            105043 -> showToast(R.string.device_no_out_limit)

            106002 -> ARouter.getInstance().navigation(ActivityUtilsService::class.java).openAbout(this)

            else -> {
                // Inside the fallback, 102004 gets its own toast. Every other unmatched code shows
                // a toast with the code, and all of them are logged.
                if (errorCode == 102004) {
                    showToast(R.string.device_error)
                } else {
                    showToastWithCount(R.string.add_camera_fail_server_exception, errorCode)
                }
                LogUtil.errorLog("SeriesNumSearchActivity", "handleAddCameraFail->unkown error, errCode:$errorCode")
            }
        }
    }


    //添加设备//密码错误处理
    private fun onCameraPasswordFail(errorCode: Int) {
        // 410029 gets a fixed toast. Any other code shows a toast with the code and is logged.
        if (errorCode == 410029) {
            showToast(R.string.camera_password_is_null)
        } else {
            showToastWithCount(R.string.camera_password_error, errorCode)
            LogUtil.errorLog("SeriesNumSearchActivity", "handleLocalValidateCameraPswFail-> unkown error, errCode:$errorCode")
        }
    }

    //添加设备成功结果处理
    private fun onCloseActivity() {
        // Success handler on the main thread. A user type other than 2, or none, with bindMode 1
        // first waits for binding through QueryBindTask; every other case goes straight to
        // goToVisitorSuccess.
        dismissLoading()
        val userFeature = AppConfig.USER_TYPE.get()
        if (userFeature == null || userFeature != 2) {
            if (searchDeviceInfo!!.bindMode == 1) {
                QueryBindTask().execute()
                LogUtil.infoLog("tag", "onCloseActivity: 异步任务")
            } else {
                goToVisitorSuccess()
            }
        } else {
            goToVisitorSuccess()
        }
    }

}
