/*
 * Final deletion screen. The complete button and the back key share one path: it closes every
 * activity in ActivityStack and then opens the login or register screen.
 */
package be.quanovik.accesscontrol.setting.system.delete

import android.widget.TextView
import be.quanovik.accesscontrol.account.LoginOrRegisterActivity
import be.quanovik.accesscontrol.common.BaseNikoActivity
import unnamed.ActivityStack
import com.hikvision.hikconnect.R
import unnamed.BaseContract

class DeleteAccountDoneActivity : BaseNikoActivity<BaseContract.Presenter>() {

    override fun getLayoutId(): Int {
        return R.layout.delete_account_done_activity
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.complete_tv).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // The stack is cleared before the login screen opens, so pressing back cannot return to
        // account screens.
        ActivityStack.getInstance().finishAll()
        openActivityDirect(LoginOrRegisterActivity::class.java)
    }
}
