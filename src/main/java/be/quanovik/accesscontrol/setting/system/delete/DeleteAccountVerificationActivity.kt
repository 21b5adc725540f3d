/*
 * Confirms account deletion with a code. A tap on delete checks the network. If any device is
 * left, it resets those devices; otherwise it sends the entered code to CancellationPresenter.
 * onLoadFinished also sends the code. onFinished starts logout and clears LocalInfo, and onLogout
 * clears AppConfig and opens the done screen. A 60-second resend countdown runs on its own
 * executor, which is tracked until onDestroy.
 */
package be.quanovik.accesscontrol.setting.system.delete

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import be.quanovik.accesscontrol.account.logout.LogoutPresenter
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.setting.base.DeviceResetPresenter
import com.hikvision.hikconnect.accountmgt.cancellation.CancellationPresenter
import com.videogo.util.ConnectionDetector
import com.videogo.widget.BottomLineTextView
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.AppConfig
import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.DeviceManager
import unnamed.LoadingContract
import unnamed.LocalInfo
import unnamed.ModeContract
import unnamed.RetryContract

class DeleteAccountVerificationActivity : BaseNikoActivity<BaseContract.Presenter>(),
    LoadingContract.View2, ModeContract.View2, RetryContract.RetryContractView {
    private val mPresenter by lazy { CancellationPresenter(this) }
    /**
     * Built eagerly during construction, before onCreate, unlike the two lazy presenters.
     */
    private val deviceResetPresenter = DeviceResetPresenter(this)
    private val mLogoutPresenter by lazy { LogoutPresenter(this) }
    /**
     * Each countdown gets its own executor. showEmpty can start a new one while an earlier one
     * still runs, so all are kept for onDestroy.
     */
    private val resendExecutors = mutableListOf<ScheduledThreadPoolExecutor>()

    override fun onDestroy() {
        // Stops further ticks, so no later tick updates the views of a destroyed activity.
        resendExecutors.forEach { it.shutdownNow() }
        resendExecutors.clear()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_delete_account_verification_activity
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The countdown starts on entry, so resend stays disabled until it ends.
        startResendCountdown()
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.delete_account_tv).setOnClickListener {
            // When offline, nothing is sent to any presenter.
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                showToast(R.string.offline_warn_text)
                return@setOnClickListener
            }
            val list = DeviceManager.getInstance().sortedDeviceList
            // If any device is left, this tap only resets devices. The account is deleted here
            // only when the list is empty.
            if (list.size > 0) {
                deviceResetPresenter.resetDevices(list)
                return@setOnClickListener
            }
            // The code is read when the button is tapped and passed as typed, even if blank.
            val code = findViewById<EditText>(R.id.code_et)
            mPresenter.deleteAccount(code.text.toString())
        }
        findViewById<BottomLineTextView>(R.id.resend_code_tv).setOnClickListener {
            mPresenter.requestCancellationCode()
        }
    }

    override fun onLoadFinished() {
        val code = findViewById<EditText>(R.id.code_et)
        mPresenter.deleteAccount(code.text.toString())
    }

    override fun onLogout() {
        // Clears the stored session, user name and account type before the done screen opens.
        AppConfig.SESSION_KEY.set(null)
        AppConfig.USER_NAME.set(null)
        AppConfig.ACCOUNT_TYPE.set(0)
        openActivityDirect(DeleteAccountDoneActivity::class.java)
    }

    override fun onModeChanged(value: Int) {
        showToast(R.string.operational_fail)
    }

    override fun showProgressPercent(errorCode: Int) {
        // Listed codes get their own toast. Any other value shows the generic failure.
        when (errorCode) {
            101032 -> showToast(R.string.email_info_is_invalidate)
            101009 -> showToast(R.string.email_not_match_user_name)
            101019 -> showToast(R.string.register_user_name_exist)
            101021 -> showToast(R.string.register_para_exception)
            101011 -> showToast(R.string.register_verify_code_is_incorrect)
            101008 -> showToast(R.string.get_security_code_fail)
            101041 -> showToast(R.string.check_code_limit)
            else -> showToast(R.string.operational_fail)
        }
    }

    override fun showEmpty() {
        startResendCountdown()
    }

    override fun showCountdown(leftSeconds: Int) {
        // The value is matched against fixed codes, each with its own toast. Any other value shows
        // the generic failure.
        when (leftSeconds) {
            101006 -> showToast(R.string.register_phone_used)
            101012 -> showToast(R.string.invaild_security_code_tip)
            101009 -> showToast(R.string.phone_number_not_match_user_name)
            101008 -> showToast(R.string.register_phone_illeagel)
            101019 -> showToast(R.string.register_user_name_exist)
            101021 -> showToast(R.string.register_para_exception)
            101011 -> showToast(R.string.register_verify_code_is_incorrect)
            101020 -> showToast(R.string.register_get_only_once)
            else -> showToast(R.string.operational_fail)
        }
    }

    override fun onFinished() {
        // Starts logout, then clears the session key and user name in LocalInfo as soon as that
        // call returns.
        mLogoutPresenter.logout()
        LocalInfo.setSessionKey(null)
        LocalInfo.getInstance()
            .setUserName(null)
    }

    // Disables the resend button and counts down once a second until it is enabled again
    @SuppressLint("SetTextI18n")
    private fun startResendCountdown() {
        // Worked example: the first tick runs at once and shows 59. Tick k shows 59 - k, so the
        // button comes back after about 59 seconds.
        var countdown = 60
        val tvResendCode = findViewById<BottomLineTextView>(R.id.resend_code_tv)
        tvResendCode.isEnabled = false
        val scheduledThreadPoolExecutor =
            ScheduledThreadPoolExecutor(1)
        resendExecutors.add(scheduledThreadPoolExecutor)
        // The task runs on the executor's single thread, so only that thread changes countdown.
        // View changes are posted to the UI thread.
        scheduledThreadPoolExecutor.scheduleAtFixedRate({
            --countdown
            runOnUiThread {
                val tvResendCode1 = findViewById<BottomLineTextView>(R.id.resend_code_tv)
                // Concatenation yields text like "label(42)", which is why the SetTextI18n lint
                // warning is suppressed.
                tvResendCode1.text =
                    getString(R.string.resend_code_niko) + "(" + countdown + ")"
            }
            // At zero, the task restores the plain label, enables the button and shuts down its
            // own executor, which stops any further runs.
            if (countdown <= 0) {
                runOnUiThread {
                    val tvResendCode11 = findViewById<BottomLineTextView>(R.id.resend_code_tv)
                    tvResendCode11.isEnabled = true
                    val tvResendCode12 = findViewById<BottomLineTextView>(R.id.resend_code_tv)
                    tvResendCode12.text = getString(R.string.resend_code_niko)
                }
                scheduledThreadPoolExecutor.shutdown()
            }
        }, 0, 1, TimeUnit.SECONDS)
    }
}
