/*
 * This is the second step of password recovery. It reads the account and verification code passed
 * from PasswordForgottenActivity, checks the new password locally, then asks
 * PasswordPresenter.resetPassword to set it. On success it opens PasswordResetSuccessActivity with
 * the account and new password and closes the recovery screens; on failure it shows a toast.
 */
package be.quanovik.accesscontrol.account.password

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import be.quanovik.accesscontrol.account.register.base.RegisterBaseActivity
import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.widget.MessageEditTextLayout

import com.videogo.util.ValidateUtil

import unnamed.ActivityStack
import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.ListStateContract

class PasswordResetActivity : BaseNikoActivity<BaseContract.Presenter>(), ListStateContract.View2 {
    private lateinit var account: String
    private lateinit var verCode: String
    private lateinit var passwordPresenter: PasswordPresenter

    override fun getLayoutId(): Int {
        return R.layout.password_reset_activity
    }

    override fun initViews(determinedView: Bundle?) {
        account = intent.getStringExtra("KEY_ACCOUNT")?: ""
        // Both extras fall back to an empty string, so a screen opened without them still works
        // but sends empty values.
        verCode = intent.getStringExtra("KEY_VER_CODE") ?: ""
        passwordPresenter = PasswordPresenter(this)
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener {
            // The hint is cleared first, so only the result of this click is shown.
            findViewById<MessageEditTextLayout>(R.id.password_et_layout).setInfo(null as String?)
            var password = findViewById<EditText>(R.id.password_et).text.toString()
            // A rejected password returns from the click listener here, so no loading state is
            // shown and no request starts.
            if (!validatePassword(password)) {
                return@setOnClickListener
            }
            // The last argument is always an empty string here.
            passwordPresenter.resetPassword(account, password, verCode, "")
        }
    }

    override fun showError() {
        showToast(R.string.modify_password_fail_server_exception)
    }

    override fun navigateToReset() {

    }

    override fun navigateToSuccess() {
        val intent = Intent(this, PasswordResetSuccessActivity::class.java)
        intent.putExtra("KEY_ACCOUNT", account)
        // The password is read again from the field at the moment of success, so it is whatever
        // the field holds when the callback runs.
        intent.putExtra("KEY_PASSWORD", findViewById<EditText>(R.id.password_et).text.toString())
        startActivity(intent)
        // PasswordForgottenActivity is closed through ActivityStack and this activity by finish(),
        // both after the success screen has been started.
        ActivityStack.getInstance().finishActivity(PasswordForgottenActivity::class.java)
        finish()
    }

    /**
     * Rejects an empty password, one shorter than RegisterBaseActivity.passwordLength, or one for
     * which ValidateUtil.isSameCharacter, isAllDigit or isAllLetter returns true. Every rejection shows the same
     * register_password_error hint and stops before any request is made.
     */
    private fun validatePassword(password: String): Boolean {
        if (TextUtils.isEmpty(password)) {
            findViewById<MessageEditTextLayout>(R.id.password_et_layout).setInfo(R.string.register_password_error)
            return false
        }
        // The minimum length comes from RegisterBaseActivity.passwordLength, so changing it there
        // changes this check too.
        if (password.length < RegisterBaseActivity.passwordLength) {
            findViewById<MessageEditTextLayout>(R.id.password_et_layout).setInfo(R.string.register_password_error)
            return false
        }
        if (ValidateUtil.isSameCharacter(password)) {
            findViewById<MessageEditTextLayout>(R.id.password_et_layout).setInfo(R.string.register_password_error)
            return false
        }
        if (ValidateUtil.isAllDigit(password)) {
            findViewById<MessageEditTextLayout>(R.id.password_et_layout).setInfo(R.string.register_password_error)
            return false
        }
        if (ValidateUtil.isAllLetter(password)) {
            findViewById<MessageEditTextLayout>(R.id.password_et_layout).setInfo(R.string.register_password_error)
            return false
        }
        return true
    }
}
