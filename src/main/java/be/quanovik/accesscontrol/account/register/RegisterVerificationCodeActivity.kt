/*
 * Completes registration with the emailed verification code. The RegisterBean from the intent
 * supplies userName and verifyCode, which the next button sends with the typed code through
 * RegisterPresenter. A resend button requests a new code and stays disabled during a 60-tick
 * countdown. That countdown runs on a background scheduler and posts its label updates to the UI
 * thread. Request errors appear as toasts, registration errors inline under the code field, and
 * success opens SplashActivity.
 */
package be.quanovik.accesscontrol.account.register

import android.os.Bundle
import be.quanovik.accesscontrol.account.register.base.RegisterBaseActivity
import be.quanovik.accesscontrol.account.register.base.RegisterBean
import be.quanovik.accesscontrol.account.register.base.RegisterPresenter
import be.quanovik.accesscontrol.splash.SplashActivity
import com.videogo.pre.http.bean.user.GetVercodeResp
import kotlinx.android.synthetic.main.register_verification_code_niko_activity.*
import unnamed.ActivityStack
import com.hikvision.hikconnect.R
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class RegisterVerificationCodeActivity : RegisterBaseActivity() {

    private var bean: RegisterBean? = null
    private var countdownExecutor: ScheduledThreadPoolExecutor? = null

    override fun getLayoutId(): Int = R.layout.register_verification_code_niko_activity

    override fun initViews(bundle: Bundle?) {
        intent.extras?.run {
            if (containsKey(registerBeanKey)) {
                bean = getParcelable(registerBeanKey) as RegisterBean?
            }
        }
        // Without a bean there is nothing to register, so the screen closes, and the click
        // handlers rely on userName and verifyCode being present.
        if (null == bean) {
            finish()
        }
        setPresenter(RegisterPresenter(this))
    }

    override fun initData(bundle: Bundle?) {
        // The resend button starts disabled because the countdown begins as soon as the screen
        // opens.
        startCountdown()
    }

    override fun setupListeners() {
        next_tv.setOnClickListener {
            code_et_layout.setInfo(null)
            presenter()?.registerUser(bean?.userName!!, bean?.verifyCode!!, code_et.text.toString())
        }
        resend_code_tv.setOnClickListener {
            presenter()?.requestVerCode(bean?.userName!!)
        }
    }

    override fun onVercodeSuccess(result: GetVercodeResp) {
        showToast(R.string.verification_resent)
        // A successful resend restarts the countdown with a fresh executor.
        startCountdown()
    }

    override fun showError(code: Int) {
        when (code) {
            99991 -> showToast(R.string.register_fail_network_exception)
            else -> showToast(R.string.register_fail_server_exception)
        }
    }

    /**
     * Registration failures appear under the code field, and unlisted codes fall back to the
     * verification code hint.
     */
    override fun showRegisterError(code: Int) {
        when (code) {
            99991 -> code_et_layout.setInfo(R.string.register_fail_network_exception)
            99999 -> code_et_layout.setInfo(R.string.register_fail_server_exception)
            101006, 101019, 101026 -> code_et_layout.setInfo(R.string.register_email_has_been_used)
            101008 -> code_et_layout.setInfo(R.string.register_email_illeagel)
            101011 -> code_et_layout.setInfo(R.string.login_verify_code_tip)
            101020 -> code_et_layout.setInfo(R.string.register_email_has_been_used)
            else -> code_et_layout.setInfo(R.string.login_verify_code_tip)
        }
    }

    override fun onRegisterSuccess() {
        ActivityStack.getInstance().finishAll()
        // Go back to the splash activity
        openActivity(SplashActivity::class.java)
    }

    override fun onDestroy() {
        // Stops the latest scheduler so no tick posts updates to the views of a destroyed
        // activity.
        countdownExecutor?.shutdownNow()
        super.onDestroy()
    }

    private fun startCountdown() {
        // The first tick runs at once and shows 59. The tick about 59 seconds later reaches 0,
        // re-enables the button, restores its plain label and shuts the executor down.
        var countdown = 60
        resend_code_tv.isEnabled = false
        val executor = ScheduledThreadPoolExecutor(1)
        // Kept so onDestroy can stop the most recent countdown.
        countdownExecutor = executor
        executor.scheduleAtFixedRate({
            countdown--
            runOnUiThread { resend_code_tv.text = "${getString(R.string.resend_code_niko)}($countdown)" }
            if (countdown <= 0) {
                runOnUiThread {
                    resend_code_tv.isEnabled = true
                    resend_code_tv.text = getString(R.string.resend_code_niko)
                }
                // Shutting down cancels the periodic task after this tick, so the count stops at
                // 0.
                executor.shutdown()
            }

        }, 0, 1, TimeUnit.SECONDS)

    }
}
