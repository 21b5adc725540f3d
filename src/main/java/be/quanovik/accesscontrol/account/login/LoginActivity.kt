/*
 * Runs the email-and-password sign-in screen and the forgotten-password request. Click handlers
 * check the input locally, then pass the work to a LoginPresenter created in initViews. The
 * presenter reports back through the View2 callbacks onLoginSuccess, onLoginError,
 * onResetPasswordSuccess and onResetPasswordError. Most error codes show as messages on the two
 * input layouts. One code instead forwards the account and password to VerifyCodeActivity for a
 * retry with a verification code.
 */
package be.quanovik.accesscontrol.account.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import be.quanovik.accesscontrol.account.LoginOrRegisterActivity
import be.quanovik.accesscontrol.account.password.PasswordForgottenActivity
import be.quanovik.accesscontrol.account.register.RegisterPolicyActivity
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.MainActivity
import com.videogo.androidpn.NetworkUtil
import com.videogo.util.Utils
import kotlinx.android.synthetic.main.login_niko_activity.*
import unnamed.ActivityStack
import unnamed.BaseContract
import unnamed.LocalInfo
import unnamed.PlaybackContract
import unnamed.R

/**注册、登录, 判断是否需要验证码*/
class LoginActivity : BaseNikoActivity<BaseContract.Presenter>(),
    PlaybackContract.View2 {
    /**
     * This is assigned in initViews, and every click handler here goes through it, so it is
     * uninitialized until initViews has run.
     */
    lateinit var mPresenter: LoginPresenter
    private val mLocalInfo = LocalInfo.getInstance()

    companion object {
        // Clears the messages on both input layouts, so a message from an earlier attempt does not
        // stay visible after a new click.
        fun clearErrors(activity: LoginActivity) {
            activity.email_et_layout.setInfo(null as String?)
            activity.password_et_layout.setInfo(null as String?)
        }

        // Only rejects an empty address. Unlike the login handler, it does not call Utils.isEmail,
        // so any non-empty text reaches resetPassword.
        fun checkEmail(activity: LoginActivity, email: String): Boolean {
            if (TextUtils.isEmpty(email)) {
                activity.email_et_layout.setInfo(R.string.login_error_email_tip)
                return false
            }
            return true
        }
    }

    override fun getLayoutId(): Int = R.layout.login_niko_activity

    override fun initViews(bundle: Bundle?) {
        mPresenter = LoginPresenter(this)
    }

    override fun initData(bundle: Bundle?) {
        // Prefills the form from LocalInfo. The password field gets the session key, which
        // LoginPresenter.saveLoginInfo sets to the password of the last successful login.
        var tel = LocalInfo.getAccessToken()
        email_et.setText(tel)
        val limitedPsd = LocalInfo.getSessionKey()
        password_et.setText(limitedPsd)
    }

    override fun setupListeners() {
        login_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in this order: network, then address format, then a non-empty
                // password. The first failure ends the click without calling the presenter.
                clearErrors(this@LoginActivity)

                if (!NetworkUtil.isNetworkAvailable(this@LoginActivity)) {
                    showToast(R.string.network_anomaly)
                    return
                }

                var email = email_et.text.toString()
                var isEmailOrPhone = Utils.isEmail(email)
                if (!isEmailOrPhone) {
                    email_et_layout.setInfo(R.string.login_error_email_tip)
                    return
                }

                var password =
                    password_et.text.toString()

                if (TextUtils.isEmpty(password)) {
                    password_et_layout.setInfo(R.string.register_password_error)
                    return
                }

                // The first attempt sends no verification code. VerifyCodeActivity supplies one
                // when the login is retried there.
                mPresenter.login(email, password, null as String?)
            }
        })

        // 忘记密码
        forget_password_tv.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                clearErrors(this@LoginActivity)
                if (!checkEmail(
                        this@LoginActivity,
                        email_et.getText().toString()
                    )
                ) {
                    return
                }

                var email = email_et.getText().toString()
                mPresenter.resetPassword(email)
            }
        })

        // 注册
        go_register_tv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                openActivityDirect(RegisterPolicyActivity::class.java)
            }
        })
    }

    /**
     * Codes not listed here leave both fields unchanged, and the presenter has already hidden the
     * loading indicator.
     */
    override fun onResetPasswordError(code: Int) {
        when (code) {
            101008, 101009, 101013, 101021 -> email_et_layout.setInfo(R.string.login_error_email_tip)
            101041 -> email_et_layout.setInfo(
                R.string.check_code_limit
            )
        }
    }

    override fun onResetPasswordSuccess() {
        val intent = Intent(this, PasswordForgottenActivity::class.java)
        // Hands the typed address to the next screen under KEY_ACCOUNT.
        intent.putExtra("KEY_ACCOUNT", email_et.getText().toString())
        startActivity(intent)
    }

    // 登录成功
    override fun onLoginSuccess() {
        // Finishes the activities tracked by ActivityStack before opening MainActivity, so this
        // screen is closed along with the others.
        ActivityStack.getInstance().finishAll()
        openActivityDirect(MainActivity::class.java)
    }

    // 登录失败
    override fun onLoginError(code: Int) {
        when (code) {
            101013, 101072, 101073 -> email_et_layout.setInfo(R.string.login_error_email_tip)
            101014 -> password_et_layout.setInfo(getString(
                R.string.login_password_error_niko
            ))
            // For this code, the current account and password text are bundled under KEY_ACCOUNT
            // and KEY_PASSWORD, the keys VerifyCodeActivity.initViews reads. For example, a first
            // login that fails with 101015 opens that screen carrying both fields' text, and the
            // login is retried there with a code.
            101015 -> {
                val bundle = Bundle()
                bundle.putString("KEY_ACCOUNT", email_et.getText().toString())
                bundle.putString("KEY_PASSWORD", password_et.getText().toString())
                val intent = Intent(this, VerifyCodeActivity::class.java)
                intent.putExtras(bundle)
                this.startActivity(intent)
            }
            else -> password_et_layout.setInfo(getString(
                R.string.login_fail_server_exception
            ))
        }
    }

    override fun onBackPressed() {
        // If the chooser screen is not in ActivityStack, it is opened before this one finishes, so
        // Back still leads to the choice between signing in and registering.
        if(!ActivityStack.getInstance().hasActivity(LoginOrRegisterActivity::class.java)){
            openActivityDirect(LoginOrRegisterActivity::class.java)
        }
        super.onBackPressed()
    }
}
