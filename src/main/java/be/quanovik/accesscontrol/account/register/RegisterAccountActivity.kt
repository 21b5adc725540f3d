/*
 * Registers an account by email. The next button validates the email and password, then opens
 * RegisterSendEmailTipActivity for a result. Only a RESULT_OK reply makes the presenter request a
 * verification code for the email. The presenter answers through showError or onVercodeSuccess,
 * and success forwards the email and a RegisterBean to RegisterVerificationTipActivity. The
 * RegisterPresenter created in initViews is the one reached later through presenter().
 */
package be.quanovik.accesscontrol.account.register

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import be.quanovik.accesscontrol.account.register.base.RegisterBaseActivity
import be.quanovik.accesscontrol.account.register.base.RegisterBean
import be.quanovik.accesscontrol.account.register.base.RegisterPresenter
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.util.Utils
import com.videogo.util.ValidateUtil
import kotlinx.android.synthetic.main.register_account_niko_activity.*
import com.hikvision.hikconnect.R

class RegisterAccountActivity : RegisterBaseActivity() {

    override fun getLayoutId(): Int = R.layout.register_account_niko_activity

    override fun initViews(bundle: Bundle?) {
        setPresenter(RegisterPresenter(this))
    }

    override fun setupListeners() {
        next_tv.setOnClickListener {
            // Both field hints are cleared first, so only errors from this click remain visible.
            email_et_layout.setInfo(null)
            password_et_layout.setInfo(null)

            val emailEt = email_et
            val emailIllegal = !Utils.isEmail(emailEt.text.toString())
            // Checks run in a fixed order and each failure returns at once, so at most one message
            // is shown, and the email is checked before any password rule.
            if (emailIllegal) {
                email_et_layout.setInfo(R.string.login_error_email_tip)
                return@setOnClickListener
            }
            val passwordEt = password_et
            val isPasswordEmpty = TextUtils.isEmpty(passwordEt.text.toString())
            if (isPasswordEmpty) {
                // Every password failure below sets this same message under the password field,
                // whichever rule fails.
                password_et_layout.setInfo(R.string.register_password_error)
                return@setOnClickListener
            }
            val invalidPassword = ValidateUtil.isSameCharacter(password_et.text.toString())
            if (invalidPassword) {
                password_et_layout.setInfo(R.string.register_password_error)
                return@setOnClickListener
            }
            if (ValidateUtil.isAllDigit(password_et.text.toString())) {
                password_et_layout.setInfo(R.string.register_password_error)
                return@setOnClickListener
            }
            if (ValidateUtil.isAllLetter(password_et.text.toString())) {
                password_et_layout.setInfo(R.string.register_password_error)
                return@setOnClickListener
            }
            // Accepted lengths are 6 to 16 inclusive: a 5-character password stops here, a
            // 16-character one passes both length checks and a 17-character one fails the next
            // check.
            val lessSixChar = password_et.text.toString().length < 6
            if (lessSixChar) {
                password_et_layout.setInfo(R.string.register_password_error)
                return@setOnClickListener
            }
            val moreSixteenChar = password_et.text.toString().length > 16
            if (moreSixteenChar) {
                password_et_layout.setInfo(R.string.register_password_error)
                return@setOnClickListener
            }
            //if pass all the validations, enter the send email tip screen
            val nextIntent = Intent(this, RegisterSendEmailTipActivity::class.java)
            // The code request waits until the tip screen answers in onActivityResult, matched by
            // the shared request code from RegisterBaseActivity.
            startActivityForResult(nextIntent, RegisterBaseActivity.requestCode)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored, and leaving the tip screen without its next
        // button gives RESULT_CANCELED, so no code is requested.
        if (requestCode == RegisterBaseActivity.requestCode) {
            if (resultCode == RESULT_OK) {
                // If no presenter is set, the ?. call skips the request without any feedback.
                presenter()?.requestVerCode(email_et.text.toString())
            }
        }
    }

    /**
     * Known server codes map to messages shown either inline under the email field or as a toast,
     * and any unlisted code gets the generic verification code failure toast.
     */
    override fun showError(code: Int) {
        when (code) {
            101006, 101026 -> email_et_layout.setInfo(R.string.register_email_has_been_used)
            101008, 101009, 101032 -> email_et_layout.setInfo(R.string.login_error_email_tip)
            101010 -> showToast(R.string.kGetVerifyCodeFail)
            101011 -> showToast(R.string.login_verify_code_tip)
            101019, 101020 -> email_et_layout.setInfo(R.string.register_email_has_been_used)
            101041 -> showToast(R.string.check_code_limit)
            else -> showToast(R.string.kGetVerifyCodeFail)
        }
    }

    /**
     * Builds the extras for the next screen: the email under fuzzyContactKey and the bean under
     * registerBeanKey, the key from which the verification code screen reads userName and
     * verifyCode.
     */
    override fun onVercodeSuccess(result: GetVercodeResp) {
        val bean = RegisterBean().apply {
            password = result.contact.type
        }
        val bundleData = Bundle().also {
            it.putString(fuzzyContactKey, email_et.text.toString())
            bean.userName = email_et.text.toString()
            bean.verifyCode = password_et.text.toString()
            it.putParcelable(RegisterBaseActivity.registerBeanKey, bean)
        }

        openActivityWithExtras(RegisterVerificationTipActivity::class.java, bundleData)
    }
}
