/*
 * This is the last screen of password recovery, and it holds the account and new password passed
 * from PasswordResetActivity. Its button goes back to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP.
 * It also implements the login callbacks: onLoginSuccess closes every tracked activity and opens
 * MainActivity. onLoginError maps server codes to messages and then returns to LoginActivity.
 */
package be.quanovik.accesscontrol.account.password

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import be.quanovik.accesscontrol.account.login.LoginActivity
import be.quanovik.accesscontrol.account.login.LoginPresenter
import be.quanovik.accesscontrol.account.login.VerifyCodeActivity
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.main.MainActivity

import unnamed.ActivityStack
import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.PlaybackContract

class PasswordResetSuccessActivity : BaseNikoActivity<BaseContract.Presenter>(), PlaybackContract.View2 {

    lateinit var account: String
    lateinit var password: String
    lateinit var loginPresenter: LoginPresenter

    override fun getLayoutId(): Int {
        return R.layout.password_reset_success_activity
    }

    override fun initViews(determinedView: Bundle?) {
        account = intent.getStringExtra("KEY_ACCOUNT")?: ""
        password = intent.getStringExtra("KEY_PASSWORD")?: ""
        loginPresenter = LoginPresenter(this)
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing LoginActivity in
            // the task instead of stacking another login screen on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    override fun onLoginError(code: Int) {
        // Each listed code shows its own message. Any other code is handed to showToastWithCount
        // with login_fail; for example, code 12345 is passed along as it is.
        when (code) {
            99991 -> showToast(R.string.login_fail_network_exception)
            99999 -> showToast(R.string.login_fail_server_exception)
            101013, 101072 -> showToastMessage(getString(R.string.account_no_exit_hint))
            101014 -> showToastMessage(getString(R.string.login_password_error))
            // Only this case returns early. It opens VerifyCodeActivity with the account and
            // password in a bundle and skips the return to LoginActivity below.
            101015 -> {
                val bundle = Bundle()
                bundle.putString("KEY_ACCOUNT", account)
                bundle.putString("KEY_PASSWORD", password)
                val intent = Intent(this, VerifyCodeActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                return
            }
            101016 -> showToastMessage(getString(R.string.login_fail_user_freeze))

            101073 -> showToastMessage(getString(R.string.accurate_country_hint))

            else -> showToastWithCount(R.string.login_fail, code)
        }

        val intent = Intent(this, LoginActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onLoginSuccess() {
        // Clears ActivityStack first, so MainActivity is opened only after the tracked screens are
        // closed.
        ActivityStack.getInstance().finishAll()
        openActivityDirect(MainActivity::class.java)
    }

    override fun onLoginWarning(code: Int) {
    }

    override fun onLoginCancelled() {
    }
}
