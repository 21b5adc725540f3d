/*
 * Drives the registration screen by showing the view's waiting dialog, running a register business
 * request on the IO scheduler, and delivering the outcome on the main thread to one view callback
 * per operation. Verification-code requests, code checks and account creation are Rx subscriptions
 * registered through BasePresenter.subscribe. register instead logs in with a direct call on a
 * plain thread and posts results back through a Handler. Phone accounts are always formed by
 * prefixing the country code to the number.
 */
package com.hikvision.hikconnect.account.register.base

import android.content.Context
import android.os.Handler
import com.videogo.androidpn.AndroidpnUtils
import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IRegisterBiz
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import unnamed.AppConfig
import unnamed.LocalInfo
import unnamed.LoginController
import unnamed.RegisterContract
import rx.Subscriber

class RegisterPresenter(val view: RegisterContract.View): BasePresenter(), RegisterContract.Presenter {
    /**
     * Handler() binds to the Looper of the thread that builds the presenter, and register posts
     * its view callbacks here, so construction needs a Looper thread, normally the main one.
     */
    private val handler = Handler()
    private val registerBiz = BizFactory.create(IRegisterBiz::class.java)
    private val localInfo = LocalInfo.getInstance()

    /**
     * Phone path: country code 1 and phone 5550100 produce the account 15550100 for sendVercode.
     */
    override fun verifyVercode(countryCode: String?, phone: String?) {
        val account = countryCode + phone
        sendVercode(account)
    }

    override fun sendVercode(account: String?) {
        view.showWaitingDialog()
        val observable = registerBiz.getVerCodeForRegister(account, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // The dialog is dismissed on completion or error rather than in onNext, so it stays up
        // while showVercode runs.
        subscribe(observable, object: Subscriber<Any?>() {
            override fun onNext(t: Any?) {
                val resp = t as GetVercodeResp
                view.showVercode(resp);
            }

            override fun onCompleted() {
                view.dismissWaitingDialog()
            }

            // SDK failures pass their own error code to showProgress; any other throwable is
            // reported as the fixed code 99996.
            override fun onError(throwable: Throwable) {
                view.dismissWaitingDialog()
                if (throwable is VideoGoNetSDKException) {
                    view.showProgress(throwable.errorCode)
                } else {
                    view.showProgress(99996)
                }
            }
        })
    }

    override fun checkAccount(account: String?, verCode: String?) {
        view.showWaitingDialog()
        val observable = registerBiz.validatePhoneCode(account, verCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object: Subscriber<Any?>() {
            override fun onCompleted() {
                view.dismissWaitingDialog()
            }

            override fun onError(throwable: Throwable) {
                view.dismissWaitingDialog()
                if (throwable is VideoGoNetSDKException) {
                    view.showMessage(throwable.errorCode)
                } else {
                    view.showMessage(99996)
                }
            }

            // A successful code check is reported through onRetry, since there is no separate
            // success callback here.
            override fun onNext(t: Any?) {
                view.onRetry()
            }

        })
    }

    override fun setPassword(countryCode: String?, contact: String?, password: String?, verCode: String?) {
        val email: String?
        val phone: String?
        val type: Int
        // A null country code selects email registration with type 2; otherwise the contact is a
        // phone number prefixed with the country code, with type 1.
        if (countryCode == null) {
            email = contact
            phone = null
            type = 2
        } else {
            email = null
            phone = countryCode + contact
            type = 1
        }
        view.showWaitingDialog()
        // APP_ID is read as a Number and sent as its integer text, e.g. 3.0 becomes "3".
        val appId = (AppConfig.APP_ID.get() as Number).toInt().toString()
        val observable = registerBiz.registerUser(null, password, 0, email, phone, verCode, 0, null, null,
                null, null, appId, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object: Subscriber<Any?>() {
            override fun onError(throwable: Throwable) {
                view.dismissWaitingDialog()
                if (throwable is VideoGoNetSDKException) {
                    view.showCountdown(throwable.errorCode)
                } else {
                    view.showCountdown(99996)
                }
            }

            override fun onNext(t: Any?) {
                view.onRegisterSuccess()
            }

            override fun onCompleted() {
            }

        })
    }

    /**
     * Always takes the email branch of setPassword by passing no country code.
     */
    override fun registerAccount(contact: String?, password: String?, verCode: String?) {
        setPassword(null, contact, password, verCode)
    }

    override fun register(registerBean: RegisterBean) {
        val type = registerBean.type
        // The stored user name is the bare phone number without the country code, while the login
        // below uses getAccount, which adds it.
        val userName = if (type == RegisterBaseActivity.phoneKey) registerBean.phoneNumber else registerBean.email
        val password = registerBean.password
        val countryCode = registerBean.countryCode
        localInfo.setUserName(userName)
        LocalInfo.setSessionKey(password)
        localInfo.setRegonInfo(countryCode)
        // The login is called directly inside this thread rather than through Rx, so every view
        // call is posted back through handler.
        Thread(object: Runnable {
            override fun run() {
                try {
                    val respBean = LoginController.getInstance().login(registerBean.getAccount(), registerBean.password, null)
                    // A null response posts nothing, so the view receives neither a success nor an
                    // error callback.
                    if (respBean != null) {
                        Utils.onLogin()
                        localInfo.onTouristLogin(respBean, registerBean.getAccount(), registerBean.password)
                        handler.post(object: Runnable {
                            override fun run() {
                                if (localInfo.isMessagePush()) {
                                    // Requires the view to also be a Context, as an activity
                                    // implementing the contract is.
                                    AndroidpnUtils.startPushService(view as Context)
                                }
                                view.dismissWaitingDialog()
                                view.onLoginSuccess()
                            }
                        })
                    }
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                    handler.post(object : Runnable {
                        override fun run() {
                            view.dismissWaitingDialog()
                            view.showError(e.errorCode)
                        }
                    })
                }

            }
        }).start()
    }
}
