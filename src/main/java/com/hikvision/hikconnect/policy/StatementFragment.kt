/*
 * Shows a statement screen whose agree button leads to a transfer request made with the current
 * login session, then finishes the hosting activity. The companion functions act as callbacks for
 * the three subscriber classes. A true result from the request starts a re-login with the
 * activity's username and password, and a successful login ends in finishWithResult. The loading
 * indicator is shown in transfer and stays visible through the re-login; each failure path hides
 * it. mLocalInfo must be assigned in onViewCreated before any of these callbacks read it.
 */
package com.hikvision.hikconnect.policy

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.main.CustomApplication
import com.hikvision.hikconnect.util.ActivityUtils
import com.videogo.androidpn.AndroidpnUtils
import com.videogo.app.BaseFragment
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPolicyBiz
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.AppConfig
import unnamed.BaseContract
import unnamed.LocalInfo
import unnamed.CloudFileClient as VideoGoNetSDK

class StatementFragment : BaseFragment<BaseContract.Presenter?>() {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mLocalInfo : LocalInfo

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.migration_statement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLocalInfo = LocalInfo.getInstance()

        // mLocalInfo is assigned before the click listener is attached, so it is already
        // initialized when the button is clicked.
        view.findViewById<Button>(R.id.agree_btn).setOnClickListener(AgreeButtonListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Sends the area domain and session id from the client's stored login response; if no
         * response is stored, both are absent and the token is "".
         */
        fun transfer(fragment: StatementFragment) {
            val videoGoNetSDK = VideoGoNetSDK.getInstance()
            // If there is no login response, the request is sent with an empty token and no area
            // domain.
            val token = videoGoNetSDK.loginRespData?.let {
                VideoGoNetSDK.getInstance().loginRespData.sessionId
            } ?: ""
            fragment.showLoading()

            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // so TransferResultSubscriber can update the UI.
            BizFactory.create(IPolicyBiz::class.java)
                .trans(videoGoNetSDK.loginRespData?.areaDomain, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TransferResultSubscriber(fragment))
        }

        /**
         * The loading indicator from transfer is left showing here; TransferSubscriber hides it
         * once the login on the IO thread finishes.
         */
        fun onTransferSuccess(fragment: StatementFragment) {
            fragment.showToast(R.string.tran_success)
            Observable.create(TransferOnSubscribe(fragment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TransferSubscriber(fragment))
        }

        fun onTransferFailed(fragment: StatementFragment) {
            fragment.showToast(R.string.tran_failed)
        }

        /**
         * Each listed code maps to its own string resource, and 101013 and 101073 share one
         * message. Any other code is shown as plain text, so 12345 appears as "12345".
         */
        fun showLoginError(fragment: StatementFragment, errorCode: Int) {
            when (errorCode) {
                101072 -> fragment.showToast(R.string.account_no_exit_hint)
                101014 -> fragment.showToast(R.string.login_password_error)
                101016 -> fragment.showToast(R.string.login_fail_user_freeze)
                101013 -> fragment.showToast(R.string.accurate_country_hint)
                101073 -> fragment.showToast(R.string.accurate_country_hint)
                99991 -> fragment.showToast(R.string.login_fail_network_exception)
                99999 -> fragment.showToast(R.string.login_fail_server_exception)
                else -> fragment.showError(errorCode.toString())
            }
        }

        /**
         * activity!! throws if the fragment is detached. setResult comes before finish so the
         * caller receives RESULT_OK, and the main tab is opened only when the application does not
         * already hold one.
         */
        fun finishWithResult(fragment: StatementFragment) {
            if (fragment.mLocalInfo.isMessagePush) {
                AndroidpnUtils.registerPush(fragment.activity)
            }
            val currentApplication: CustomApplication = CustomApplication.getInstance() as CustomApplication
            if (currentApplication.mainTabActivity == null) {
                ActivityUtils.openMainTabOrEmpty(fragment.activity, true)
            }
            fragment.activity!!.setResult(Activity.RESULT_OK)
            fragment.activity!!.finish()
            fragment.activity!!.overridePendingTransition(0, R.anim.fade_down)
            AppConfig.forceRefreshSetting.set(false)
        }
    }
}
