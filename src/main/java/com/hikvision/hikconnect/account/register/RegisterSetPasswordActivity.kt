/*
 * Final registration step: it takes the RegisterBean and verification code from the launching
 * Intent, checks the typed password locally, and hands the password to the presenter to create the
 * account. Phone registrations go through setPassword with the country code and number; all others
 * go through registerAccount with the email. The presenter then calls back into this activity.
 * onRegisterSuccess asks it to register with the filled-in bean, onLoginSuccess opens the home
 * tab, and showError and showCountdown turn error codes into toasts. initData must have filled
 * registerBean and verifyCode before any click, since the listeners dereference both with !!.
 */
package com.hikvision.hikconnect.account.register

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikconnect.account.register.base.RegisterBaseActivity
import com.hikvision.hikconnect.account.register.base.RegisterBean
import com.hikvision.hikconnect.account.register.base.RegisterPresenter
import com.videogo.util.LogUtil
import com.videogo.util.ValidateUtil
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar
import com.hikvision.hikconnect.R
import unnamed.RegisterContract

/**
 * 注册时设置密码的界面，在这一步才生成用户
 */
class RegisterSetPasswordActivity : RegisterBaseActivity() {
    companion object {
        /**
         * Tag for the LogUtil output in the unknown-error branch of showCountdown.
         */
        private var TAG = "RegisterSetPasswordActivity"
    }

    /**
     * Filled from the Intent in initData. On a valid submit the password is written into it before
     * the presenter call, so onRegisterSuccess passes a bean that already carries it.
     */
    private var registerBean: RegisterBean? = null
    /**
     * Code the user entered on the previous screen; it is sent together with the password in both
     * branches of CompleteClickListener.
     */
    private var verifyCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = RegisterPresenter(this)
        setContentView(R.layout.register_set_password_activity)
        initData()
        val complete_btn = findViewById(R.id.complete_btn) as Button
        val password_et_layout = findViewById(R.id.password_et_layout) as MultiEditTextLayout
        val title_bar = findViewById(R.id.title_bar) as TitleBar
        // 打开清除功能，并和密码框关联
        password_et_layout.setClearEnable(true)
        // 打开密码开关
        password_et_layout.setEyeEnable(true)
        password_et_layout.setRelationView(complete_btn)

        title_bar.addBackButton(TitleBarClickListener(this))
        complete_btn.setOnClickListener(CompleteClickListener(this))
    }

    /**
     * Reads the password field at click time, so the current text is always what gets submitted.
     * Nothing is sent unless validatePassword passes, and that method shows its own toast on
     * failure.
     */
    private class CompleteClickListener(activity: RegisterSetPasswordActivity) : View.OnClickListener {
        private val activity: RegisterSetPasswordActivity = activity

        override fun onClick(v: View) {
            val password_et = activity.findViewById(R.id.password_et) as EditText
            val password: String = password_et.text.toString()
            if (activity.validatePassword(password)) {
                activity.registerBean!!.password = password
                // A type equal to phoneKey selects the phone path. Any other type, including null,
                // falls to the email path, which needs email to be non-null.
                if (activity.registerBean!!.type == RegisterBaseActivity.phoneKey) {
                    (activity.presenter as RegisterContract.Presenter).setPassword(
                            activity.registerBean!!.countryCode,
                            activity.registerBean!!.phoneNumber!!,
                            password, activity.verifyCode!!)
                } else {
                    (activity.presenter as RegisterContract.Presenter).registerAccount(
                            activity.registerBean!!.email!!,
                            password, activity.verifyCode!!)
                }

            }
        }

    }

    private class TitleBarClickListener(activity: RegisterSetPasswordActivity) : View.OnClickListener {
        private val activity: RegisterSetPasswordActivity = activity

        override fun onClick(v: View) {
            activity.finish()
        }
    }

    /**
     * Reads both extras. If the bean is absent or the code is null or empty, the activity
     * finishes, because this step cannot submit without them.
     */
    private fun initData() {
        val intent: Intent = intent
        val bundle = intent.extras
        // 读取传递过来的registerBean
        if (null != bundle && bundle.containsKey(registerBeanKey)) {
            registerBean = bundle.getParcelable(registerBeanKey)
        }
        // 读取传递过来的验证码
        if (null != bundle && bundle.containsKey(RegisterBaseActivity.verCodeKey)) {
            // Uses get().toString(), so a code stored as a non-String value is still read as text.
            verifyCode = bundle.get(verCodeKey).toString()
        }

        if (null == registerBean || TextUtils.isEmpty(verifyCode)) {
            finish()
        }
    }

    /**
     * 校验密码
     */
    private fun validatePassword(password: String): Boolean {
        // Checks run in this order, and the first failure shows its toast and returns false:
        // empty, shorter than codeLength, longer than passwordLength, one repeated character, all
        // digits, all letters. For example, "aaaaaaaa" fails the same-character check before it
        // reaches the letter check, and "abc12345" passes if its length is in range.
        if ("" == password) {
            showToast(R.string.password_is_null)
            return false
        } else if (password.length < codeLength) {
            showToast(R.string.password_too_short)
            return false
        } else if (password.length > passwordLength) {
            showToast(R.string.password_too_long)
            return false
        }
        // 检测相同字符
        else if (ValidateUtil.isSameCharacter(password)) {
            showToast(R.string.password_same_character)
            return false
        } else if (ValidateUtil.isAllDigit(password)) {
            showToast(R.string.pwd_all_digit)
            return false
        } else if (ValidateUtil.isAllLetter(password)) {
            showToast(R.string.pwd_all_letter)
            return false
        } else {
            return true
        }
    }

    /**
     * Called once the account exists. register(registerBean) receives the bean that already holds
     * the password set during the submit.
     */
    override fun onRegisterSuccess() {
        showToast(R.string.register_success_auto_login_txt)
        (presenter as RegisterContract.Presenter).register(registerBean!!);
    }

    override fun onLoginSuccess() {
        showToast(R.string.login_success)
        // CLEAR_TOP on the home route removes the activities above home in the back stack when
        // home is already running in the task.
        ARouter.getInstance().build("/main/home/tab").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this)
    }

    /**
     * Login-stage failure: 99991 and 99999 show fixed toasts, and any other code shows login_fail
     * with the code. Every case then routes to the login screen.
     */
    override fun showError(errCode: Int) {
        when (errCode) {
            99991 -> {
                showToast(R.string.login_fail_network_exception);
            }
            99999 -> {
                showToast(R.string.login_fail_server_exception);
            }
            else -> showToastWithCount(R.string.login_fail, errCode);
        }
        ARouter.getInstance().build("/main/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this)
    }

    /**
     * Registration-stage failure; unlike showError, it stays on this screen. 101011 reports a
     * wrong verification code, and unknown codes are also logged.
     */
    override fun showCountdown(errCode: Int) {
        when (errCode) {
            99991 -> {
                showToast(R.string.can_not_link_server);
            }
            99999 -> {
                showToast(R.string.server_exception);
            }
            101011 -> {
                showToast(R.string.register_verify_code_is_incorrect);
            }
            else -> {
                showToastWithCount(R.string.register_fail, errCode);
                LogUtil.d(TAG, "handleRegisterFail->unkown error, errCode:$errCode");
            }
        }
    }
}
