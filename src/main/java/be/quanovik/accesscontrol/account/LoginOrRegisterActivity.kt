/*
 * Shows the entry screen that offers a choice between signing in and registering. Each of its two
 * text views opens the matching screen through openActivityDirect: LoginActivity for sign-in and
 * RegisterPolicyActivity for registration.
 */
package be.quanovik.accesscontrol.account

import android.view.View
import be.quanovik.accesscontrol.account.login.LoginActivity
import be.quanovik.accesscontrol.account.register.RegisterPolicyActivity
import be.quanovik.accesscontrol.common.BaseNikoActivity
import kotlinx.android.synthetic.main.login_or_register_activity.*
import unnamed.BaseContract
import unnamed.R

class LoginOrRegisterActivity : BaseNikoActivity<BaseContract.Presenter>() {

    override fun getLayoutId(): Int = R.layout.login_or_register_activity

    /**
     * Both listeners only open the next screen. This activity keeps no state and runs no checks of
     * its own.
     */
    override fun setupListeners() {
        // 登录
        login_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openActivityDirect(LoginActivity::class.java)
            }
        })

        register_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openActivityDirect(RegisterPolicyActivity::class.java)
            }
        })
    }
}
