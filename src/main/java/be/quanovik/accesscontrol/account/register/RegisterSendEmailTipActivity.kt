/*
 * Shows a tip before the verification email is sent. Its next button returns RESULT_OK to the
 * caller, which is the only result that lets RegisterAccountActivity request the code. Leaving the
 * screen any other way gives no OK result.
 */
package be.quanovik.accesscontrol.account.register

import android.os.Bundle
import be.quanovik.accesscontrol.common.BaseNikoActivity
import kotlinx.android.synthetic.main.register_send_email_tip_activity.*
import com.hikvision.hikconnect.R
import unnamed.BaseContract

class RegisterSendEmailTipActivity : BaseNikoActivity<BaseContract.Presenter>() {

    override fun getLayoutId(): Int = R.layout.register_send_email_tip_activity

    override fun initViews(bundle: Bundle?) {}

    override fun initData(bundle: Bundle?) {}

    override fun setupListeners() {
        next_tv.setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
    }
}
