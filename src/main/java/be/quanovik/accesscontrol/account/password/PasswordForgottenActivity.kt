/*
 * This is the first step of password recovery: the user enters the verification code sent for the
 * account, and PasswordPresenter.verifyCode checks it. On success, navigateToReset passes the
 * account and code on to PasswordResetActivity. A failed check comes back through showError as an
 * inline hint under the code field.
 */
package be.quanovik.accesscontrol.account.password

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import be.quanovik.accesscontrol.common.BaseNikoActivity
import be.quanovik.accesscontrol.widget.MessageEditTextLayout

import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.ListStateContract

class PasswordForgottenActivity : BaseNikoActivity<BaseContract.Presenter>(), ListStateContract.View2 {

    private lateinit var account: String
    private lateinit var passwordPresenter: PasswordPresenter

    override fun getLayoutId(): Int {
        return R.layout.password_forgotten_activity
    }

    override fun initViews(determinedView: Bundle?) {
        // A missing extra becomes an empty string, so the lateinit field is never left unset.
        account = intent.getStringExtra("KEY_ACCOUNT")?: ""
        passwordPresenter = PasswordPresenter(this)
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.next_tv).setOnClickListener {
            // Clears the previous hint before the new request, so an old error does not stay
            // visible while loading.
            findViewById<MessageEditTextLayout>(R.id.code_et_layout).setInfo(null as String?)
            passwordPresenter.verifyCode(account, findViewById<EditText>(R.id.code_et).text.toString())
        }
    }

    override fun showError() {
        findViewById<MessageEditTextLayout>(R.id.code_et_layout).setInfo(R.string.login_verify_code_tip)
    }

    override fun navigateToSuccess() {

    }

    override fun navigateToReset() {
        val intent = Intent(this, PasswordResetActivity::class.java)
        intent.putExtra("KEY_ACCOUNT", account)
        intent.putExtra("KEY_VER_CODE", findViewById<EditText>(R.id.code_et).text.toString())
        startActivity(intent)
    }

}
