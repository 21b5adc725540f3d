/*
 * Starts account deletion. Tapping the delete button asks CancellationPresenter to request a
 * cancellation code, and the presenter answers through the RetryContract callbacks this activity
 * implements. showEmpty moves on to the verification screen. showProgressPercent turns a numeric
 * code into a toast.
 */
package be.quanovik.accesscontrol.setting.system.delete

import android.os.Bundle
import android.widget.TextView
import be.quanovik.accesscontrol.common.BaseNikoActivity
import com.hikvision.hikconnect.accountmgt.cancellation.CancellationPresenter
import com.hikvision.hikconnect.R
import unnamed.BaseContract
import unnamed.RetryContract

class DeleteAccountActivity : BaseNikoActivity<BaseContract.Presenter>(),
    RetryContract.RetryContractView {
    /**
     * Lazy, so the presenter is first built with this activity when the delete button is tapped.
     */
    private val mPresenter by lazy { CancellationPresenter(this) }

    override fun getLayoutId(): Int {
        return R.layout.settings_system_delete_activity
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun setupListeners() {
        findViewById<TextView>(R.id.delete_account_tv).setOnClickListener {
            mPresenter.requestCancellationCode()
        }
    }

    override fun showProgressPercent(errorCode: Int) {
        when (errorCode) {
            // Each listed code gets its own toast. Any other value falls back to the generic
            // operational failure message.
            101032 -> showToast(R.string.email_info_is_invalidate)
            101008 -> showToast(R.string.register_phone_illeagel)
            101019 -> showToast(R.string.register_user_name_exist)
            101021 -> showToast(R.string.register_para_exception)
            99995 -> showToast(R.string.network_anomaly)
            101011 -> showToast(R.string.register_verify_code_is_incorrect)
            101041 -> showToast(R.string.check_code_limit)
            else -> showToast(R.string.operational_fail)
        }
    }

    override fun showEmpty() {
        // Opens the screen where the code is entered and deletion is confirmed.
        openActivityDirect(DeleteAccountVerificationActivity::class.java)
    }

    override fun showCountdown(leftSeconds: Int) {
    }

    override fun onFinished() {
    }
}
