/*
 * Middle registration step: it shows where the code was sent, locks the resend link for 60
 * seconds, and submits the typed code for checking. Next calls presenter.checkAccount with the
 * bean's account and the typed code. Resend calls sendVercode, and showVercode restarts the
 * countdown once a new code is issued. onRetry carries the bean and the typed code into
 * RegisterSetPasswordActivity. showMessage and showProgress map error codes to toasts, and
 * showProgress picks phone or email wording from the bean's type. The countdown executor is shared
 * state: each restart and onDestroy shut the previous one down.
 */
package com.hikvision.hikconnect.account.register

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity
import com.hikvision.hikconnect.account.register.base.RegisterBean
import com.hikvision.hikconnect.account.register.base.RegisterPresenter
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import com.hikvision.hikconnect.R
import unnamed.RegisterContract
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 注册时输入验证码的界面，这里开始倒计时，可以重新发送
 */
class RegisterVerificationCodeActivity : RegisterBaseActivity() {
    /**
     * Read from the Intent. Its getAccount() feeds both checkAccount and sendVercode, and the bean
     * is forwarded unchanged in onRetry.
     */
    private var registerBean: RegisterBean? = null
    /**
     * Built from the fuzzyContact extra; if that extra is absent it stays null and the tip text is
     * left empty.
     */
    private var alreadySentTip: String? = null
    /**
     * Holds the running countdown so that a new start or onDestroy can stop it. It is null before
     * the first start and after destroy.
     */
    private var countdownExecutor: ScheduledThreadPoolExecutor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_verification_code_activity)
        presenter = RegisterPresenter(this)

        initData()

        val title_bar = findViewById(R.id.title_bar) as TitleBar
        title_bar.addBackButton()

        // 绑定按钮和edittext
        val ver_code_et_layout = findViewById(R.id.ver_code_et_layout) as MultiEditTextLayout
        ver_code_et_layout.setRelationView(findViewById(R.id.next_btn) as Button)

        val already_sent_tip_tv = findViewById(R.id.already_sent_tip_tv) as TextView
        already_sent_tip_tv.setText(alreadySentTip)
        // 开启倒计时
        startResendCountdown()

        (findViewById(R.id.next_btn) as Button).setOnClickListener(NextClickListener(this))

        (findViewById(R.id.resend_tv) as TextView).setOnClickListener(
                ResendClickListener(this))
    }

    /**
     * Reads the code field at click time. No local check is done, so an empty code is still sent
     * to checkAccount.
     */
    private class NextClickListener(activity: RegisterVerificationCodeActivity) : View.OnClickListener {
        private val activity: RegisterVerificationCodeActivity = activity

        override fun onClick(v: View) {
            (activity.presenter as RegisterContract.Presenter).checkAccount(
                    activity.registerBean!!.getAccount()!!,
                    (activity.findViewById(R.id.ver_code_et) as EditText).text.toString())
        }
    }

    private class ResendClickListener(activity: RegisterVerificationCodeActivity) : View.OnClickListener {
        private val activity: RegisterVerificationCodeActivity = activity

        override fun onClick(v: View) {
            (activity.presenter as RegisterContract.Presenter).sendVercode(activity.registerBean!!.getAccount()!!)
        }
    }

    /**
     * Counts down from 60. The first tick runs immediately and shows 59, then one tick follows per
     * second. On the 60th tick i reaches 0, the link is re-enabled with plain text, and the
     * executor shuts itself down.
     */
    private fun startResendCountdown() {
        var i = 60
        (findViewById(R.id.resend_tv) as TextView).isEnabled = false
        // Stopping the previous executor first keeps two timers from writing the label at once
        // when a resend restarts the count.
        countdownExecutor?.shutdownNow()
        val executor = ScheduledThreadPoolExecutor(1)
        countdownExecutor = executor
        executor.scheduleAtFixedRate(object : Runnable {
            override fun run() {
                // i changes on the single executor thread. The label updates go through
                // runOnUiThread because views may only be touched on the main thread.
                i--
                runOnUiThread(object : Runnable {
                    override fun run() {
                        (findViewById(R.id.resend_tv) as TextView).setText(
                                getString(R.string.reacquire) + "(" + i + ")")
                    }
                })
                if (i <= 0) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            (findViewById(R.id.resend_tv) as TextView).isEnabled = true
                            (findViewById(R.id.resend_tv) as TextView).setText(
                                    getString(R.string.reacquire))
                        }
                    })
                    // shutdown() lets this run finish but stops the fixed-rate schedule from
                    // firing again.
                    executor.shutdown()
                }
            }
        }, 0, 1, TimeUnit.SECONDS)
    }

    private fun initData() {
        val intent: Intent = intent
        val bundle = intent.extras
        // The contact text from this extra is inserted into the verification_has_been_send_to
        // string.
        if (null != bundle && bundle.containsKey(RegisterBaseActivity.fuzzyContactKey)) {
            val fuzzyContact: String = bundle.get(fuzzyContactKey).toString()
            alreadySentTip = getString(R.string.verification_has_been_send_to,
                    fuzzyContact)
        }
        // 读取传递过来的registerBean
        if (null != bundle && bundle.containsKey(RegisterBaseActivity.registerBeanKey)) {
            registerBean = bundle.getParcelable(registerBeanKey)
        }
        // Without the bean, neither listener has an account to send, so the screen closes.
        if (null == registerBean) {
            finish()
        }
    }

    /**
     * Passes the bean and the current code text under registerBeanKey and verCodeKey, the same
     * keys that RegisterSetPasswordActivity.initData reads.
     */
    override fun onRetry() {
        val bundle: Bundle = Bundle()
        bundle.putParcelable(registerBeanKey, registerBean)
        bundle.putString(verCodeKey, (findViewById(R.id.ver_code_et) as EditText).text.toString())
        openActivityWithExtras(RegisterSetPasswordActivity::class.java, bundle)
    }

    /**
     * Maps error codes to toasts without looking at the bean type. Unknown codes show
     * get_security_code_fail with the code.
     */
    override fun showMessage(errCode: Int) {
        when (errCode) {
            101019 -> {
                showToast(R.string.register_user_name_exist);
            }
            101006 -> {
                showToast(R.string.register_phone_used);
            }
            101020 -> {
                showToast(R.string.register_get_only_once);
            }
            101021 -> {
                showToast(R.string.register_para_exception);
            }
            101008 -> {
                showToast(R.string.register_phone_illeagel);
            }
            101011 -> {
                showToast(R.string.register_verify_code_is_incorrect);
            }
            101009 -> {
                showToast(R.string.phone_number_not_match_user_name);
            }
            else -> {
                showToastWithCount(R.string.get_security_code_fail, errCode);
            }
        }
    }

    /**
     * Stops the timer before the activity goes away, so no scheduled tick posts label updates for
     * a destroyed activity.
     */
    override fun onDestroy() {
        countdownExecutor?.shutdownNow()
        countdownExecutor = null
        super.onDestroy()
    }

    /**
     * A newly issued code restarts the 60-second lock; the content of the response is not used.
     */
    override fun showVercode(resp: GetVercodeResp) {
        startResendCountdown()
    }

    /**
     * Like showMessage, but it looks at the bean. For 101006/101026, 101020 and 101009, a
     * phone-type bean gets phone wording, and any other type, including a null bean, gets email
     * wording. Here 101008 shows get_security_code_fail rather than a phone-format message.
     */
    override fun showProgress(errCode: Int) {
        when (errCode) {
            101026,
            101006 -> {
                if (registerBean?.type == phoneKey) {
                    showToast(R.string.register_phone_used);
                } else {
                    showToast(R.string.register_email_used);
                }
            }
            101008 -> {
                showToast(R.string.get_security_code_fail);
            }
            101019 -> {
                showToast(R.string.register_user_name_exist);
            }
            101020 -> {
                if (registerBean?.type == phoneKey) {
                    showToast(R.string.register_get_only_once);
                } else {
                    showToast(R.string.register_email_get_only_once);
                }
            }
            101021 -> {
                showToast(R.string.register_para_exception);
            }
            101011 -> {
                showToast(R.string.register_verify_code_is_incorrect);
            }
            101009 -> {
                if (registerBean?.type == phoneKey) {
                    showToast(R.string.phone_number_not_match_user_name);
                } else {
                    showToast(R.string.email_not_match_user_name);
                }
            }
            101032 -> {
                showToast(R.string.email_info_is_invalidate);
            }
            else -> {
                showToastWithCount(R.string.get_security_code_fail, errCode);
            }
        }
    }
}
