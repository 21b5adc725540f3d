/*
 * Turns a tourist session into a formal account in two steps. First, registerDomain requests a
 * check code for the phone or email. Then registerWithPort submits the account, check code and
 * password to formalize it. Both requests run on the IO scheduler and report on the main thread,
 * passing the SDK error code or 99996 on failure. On success, the stored credentials, user info
 * and tourist state are rewritten, and events announce the change.
 */
package com.hikvision.hikconnect.account.register.base

import com.videogo.app.BasePresenter
import com.videogo.eventbus.UpdateMyTabEvent
import com.videogo.login.LoginModeEvent
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.tourist.ITouristBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import org.greenrobot.eventbus.EventBus
import rx.schedulers.Schedulers
import unnamed.UserInfoManager
import rx.android.schedulers.AndroidSchedulers
import unnamed.LocalInfo
import unnamed.RegModeContract
import rx.Subscriber

class TouristUpgradePresenter(private val view: RegModeContract.RegModeView):
        BasePresenter(), RegModeContract.RegModePresenter {

    private val touristBiz = BizFactory.create(ITouristBiz::class.java)
    private val localInfo = LocalInfo.getInstance()

    override fun registerByAccount(countryCode: String?, phone: String?) {
        val account = countryCode + phone
        registerDomain(account)
    }

    override fun registerDomain(account: String?) {
        view.showWaitingDialog()
        val observable = touristBiz.getCheckcode(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object : Subscriber<Any?>() {
            override fun onError(e: Throwable?) {
                view.dismissWaitingDialog()
                if (e is VideoGoNetSDKException) {
                    view.showErrorCode(e.errorCode)
                } else {
                    view.showErrorCode(99996)
                }
            }

            // Success only closes the dialog and the loading state; nothing is read from the
            // response.
            override fun onNext(t: Any?) {
                view.dismissWaitingDialog()
                view.hideLoading()
            }

            override fun onCompleted() {
            }
        })
    }

    override fun registerWithPort(countryCode: String?, contact: String?, password: String?, checkCode: String?) {
        // With no country code the contact is an email used as is; otherwise, for example, 1 and
        // 5550100 become 15550100.
        val account = if (countryCode == null) contact  else countryCode + contact
        view.showWaitingDialog()
        val observable = touristBiz.formalize(account, checkCode, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object : Subscriber<Any?>() {
            override fun onError(throwable: Throwable) {
                view.dismissWaitingDialog()
                if (throwable is VideoGoNetSDKException) {
                    view.showProgress(throwable.errorCode)
                } else {
                    view.showProgress(99996)
                }
            }

            override fun onNext(t: Any?) {
                view.dismissWaitingDialog()
                localInfo.saveCredentials(account, password)
                val userInfo = UserInfoManager.getInstance().getUserInfo()
                // countryCode decides whether the new account is stored as the phone or the email
                // in the user info.
                if (countryCode != null) {
                    userInfo.setPhone(account)
                } else {
                    userInfo.setEmail(account)
                }
                UserInfoManager.getInstance().setUserInfo(userInfo)
                // The old tourist user name must be read here, before saveTouristUsername(null)
                // clears it on the next line.
                localInfo.onTouristLogin(localInfo.getTouristUsername(), account, password)
                localInfo.saveTouristUsername(null)
                LocalInfo.clearSecondarySecret()
                // Posted only after local state has been rewritten, so any handler of these events
                // sees the formal account.
                EventBus.getDefault().post(UpdateMyTabEvent())
                EventBus.getDefault().post(LoginModeEvent())
                view.onRegisterSuccess()
            }

            override fun onCompleted() {
            }

        })
    }

    override fun registerByIpDomain(contact: String?, password: String?, checkCode: String?) {
        // Email path of registerWithPort, since no country code is passed.
        registerWithPort(null, contact, password, checkCode)
    }
}
