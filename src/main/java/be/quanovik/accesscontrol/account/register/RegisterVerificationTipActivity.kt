/*
 * Shows the user a notice that a verification code was sent to their contact, then moves them on
 * to code entry. The contact and the registration data come in as extras under keys from
 * RegisterBaseActivity. initViews reads both, initData puts the notice text on screen, and the
 * next button's listener passes the same bean on to RegisterVerificationCodeActivity.
 */
package be.quanovik.accesscontrol.account.register

import android.os.Bundle
import android.widget.TextView
import be.quanovik.accesscontrol.account.register.base.RegisterBaseActivity
import be.quanovik.accesscontrol.account.register.base.RegisterBean
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.hikvision.hikconnect.R
import unnamed.BaseContract

class RegisterVerificationTipActivity : BaseNikoActivity<BaseContract.Presenter>() {

    /**
     * Holds the formatted notice. It stays null when the fuzzy contact extra is absent, so the
     * text view then shows no text.
     */
    private var tipMessage: String? = null
    /**
     * Must be set for this screen to stay open. It is forwarded unchanged to the code entry
     * screen.
     */
    private var registerBean: RegisterBean? = null

    override fun getLayoutId(): Int =
        R.layout.register_verification_tip_activity

    override fun initViews(bundle: Bundle?) {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // The contact value is formatted into the notice string resource with toString(),
            // whatever type the extra holds.
            if (extras.containsKey(RegisterBaseActivity.fuzzyContactKey)) {
                val areaCodeAndMobile = extras[RegisterBaseActivity.fuzzyContactKey].toString()
                tipMessage =
                    getString(R.string.register_verification_tip_msg, areaCodeAndMobile)
            }
        }

        if (extras != null) {
            if (extras.containsKey(RegisterBaseActivity.registerBeanKey)) {
                registerBean = extras.getParcelable(RegisterBaseActivity.registerBeanKey)
            }
        }

        // The activity closes when there is no bean, either because there were no extras or
        // because the bean key was missing.
        if (registerBean == null) {
            finish()
        }
    }

    override fun initData(bundle: Bundle?) {
        val hasBeenSentTv = findViewById<TextView>(R.id.has_been_sent_tv)
        hasBeenSentTv.text = tipMessage
    }

    override fun setupListeners() {
        val nextTv = findViewById<TextView>(R.id.next_tv)
        // The bean is put back into a new Bundle under the same key, so the next screen reads it
        // the way this one did.
        nextTv.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable(RegisterBaseActivity.registerBeanKey, registerBean)
            openActivityWithExtras(RegisterVerificationCodeActivity::class.java, bundle)
        }
    }
}
