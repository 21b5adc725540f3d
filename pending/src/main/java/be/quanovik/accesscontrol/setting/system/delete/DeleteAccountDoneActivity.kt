package be.quanovik.accesscontrol.setting.system.delete

import android.widget.TextView
import be.quanovik.accesscontrol.account.LoginOrRegisterActivity
import be.quanovik.accesscontrol.common.BaseNikoActivity
import unnamed.ActivityStack
import unnamed.AppResources2.IdResources
import unnamed.AppResources2.LayoutIds
import unnamed.BaseContract

class DeleteAccountDoneActivity : BaseNikoActivity<BaseContract.Presenter>() {

    override fun getLayoutId(): Int {
        return LayoutIds.delete_account_done_activity
    }

    override fun setupListeners() {
        // The complete button goes through onBackPressed so that both ways of leaving this screen
        // do the same thing.
        findViewById<TextView>(IdResources.complete_tv).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The stack is finished first, then login opens, so no screen of the deleted account remains
     * beneath it.
     */
    override fun onBackPressed() {
        ActivityStack.getInstance().finishAll()
        openActivityDirect(LoginOrRegisterActivity::class.java)
    }
}
