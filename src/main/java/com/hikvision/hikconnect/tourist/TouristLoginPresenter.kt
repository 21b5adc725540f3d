/*
 * Logs the device in as a tourist. If no tourist username or secondary secret is stored, it first
 * registers a new tourist with the hardware code and model, saves the returned credentials and
 * then logs in with them. Otherwise it logs in straight away with the stored pair. Network and
 * login work runs on the IO scheduler, and the results arrive on the main thread. The loading
 * indicator shown in onLogin is hidden only in doLogin's callbacks or in the registration error
 * path. A successful login sets the login type and last login mode, saves the session key with the
 * credentials, re-registers push when it is enabled and notifies the view.
 */
package com.hikvision.hikconnect.tourist

import android.content.Context
import android.text.TextUtils
import com.hikvision.hikconnect.main.CustomApplication
import com.hikvision.hikconnect.util.ShortcutUtils
import com.videogo.androidpn.AndroidpnUtils
import com.videogo.app.BasePresenter
import com.videogo.data.variable.CommonVariables
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.tourist.ITouristBiz
import com.videogo.pre.http.bean.tourist.TouristRegisterResp
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.AppConfig
import unnamed.LocalInfo
import unnamed.TouristLoginContract

open class TouristLoginPresenter internal constructor(
    val view: TouristLoginContract.View<TouristLoginPresenter>,
    private val context: Context?
) : BasePresenter(), TouristLoginContract.Presenter {
    /**
     * Assigned in the init block, so the first method call already sees the shared LocalInfo
     * instance.
     */
    private val mLocalInfo: LocalInfo

    /**
     * 游客登录
     */
    override fun onLogin() {
        // If either value is empty, for example a stored username with no secondary secret, a new
        // tourist is registered.
        val username = mLocalInfo.touristUsername
        val password = LocalInfo.getSecondarySecret()
        view.showLoading()
        //游客已经注册一次，登录即可
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            registerTourist()
        } else {
            doLogin(username, password)
        }
    }

    /**
     * 注册游客
     */
    private fun registerTourist() {
        // Registration uses only the device's hardware code and encoded model, so no user input is
        // needed.
        BizFactory.create<ITouristBiz>(ITouristBiz::class.java)
            .regist(mLocalInfo.hardwareCode, mLocalInfo.encodedHardwareModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<TouristRegisterResp?>() {
                override fun onNext(touristRegisterResp: TouristRegisterResp?) {
                    if (touristRegisterResp != null) {
                        // 初始化桌面图标
                        Utils.prepareLogin()
                        ShortcutUtils.initShortcuts()
                        AppConfig.loginTypeSetting.set(3)
                        CommonVariables.lastLoginMode.setValue(
                            3
                        )
                        // The same saveTouristLoginInfo call in doLogin passes the session key
                        // first. Here that first slot holds the username until the login that
                        // follows replaces it with the real session key.
                        getLocalInfoOf(this@TouristLoginPresenter).saveTouristLoginInfo(
                            touristRegisterResp.userName,
                            touristRegisterResp.userName,
                            touristRegisterResp.password
                        )

                        // 注册游客成功后用用户名密码直接登录

                        val userName = touristRegisterResp.userName
                        val password = touristRegisterResp.password
                        // Chains straight into doLogin, which hides the loading indicator that
                        // onLogin showed.
                        loginFrom(this@TouristLoginPresenter, userName, password)
                    }
                }

                // The cast expects a VideoGoNetSDKException so its error code can be passed to the
                // view.
                override fun onError(e: Throwable?) {
                    view.hideLoading()
                    view.showLoginError((e as VideoGoNetSDKException).errorCode)
                }

                override fun onCompleted() {}
            })
    }

    private fun doLogin(userName: String, password: String) {
        Observable.create(LoginOnSubscribe(userName, password))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<String?>() {
                override fun onNext(sessionKey: String?) {
                    // The indicator is hidden before the null check, so even a null session key
                    // clears it.
                    view.hideLoading()
                    if (sessionKey != null) {
                        // 初始化桌面图标
                        Utils.prepareLogin()
                        ShortcutUtils.initShortcuts()
                        AppConfig.loginTypeSetting.set(3)
                        CommonVariables.lastLoginMode.setValue(
                            3
                        )
                        // The stored session key and credentials let the next onLogin skip
                        // registration and log in directly.
                        getLocalInfoOf(this@TouristLoginPresenter).saveTouristLoginInfo(
                            sessionKey,
                            userName,
                            password
                        )

                        // 如果开启推送，则再次注册一下推送
                        if (getLocalInfoOf(this@TouristLoginPresenter).isMessagePush) {
                            // Push is registered with the application instance rather than the
                            // optional context passed in.
                            AndroidpnUtils.registerPush(CustomApplication.getInstance())
                        }
                        view.onLoginSuccess()
                    }
                }


                // This path covers login failures from both stored credentials and freshly
                // registered ones.
                override fun onError(e: Throwable?) {
                    view.hideLoading()
                    view.showLoginError((e as VideoGoNetSDKException).errorCode)
                }

                override fun onCompleted() {}
            })
    }

    /**
     * The private helpers give the anonymous subscribers access to the presenter's LocalInfo and
     * to doLogin.
     */
    companion object {
        private fun getLocalInfoOf(touristLoginPresenter: TouristLoginPresenter): LocalInfo {
            return touristLoginPresenter.mLocalInfo
        }

        private fun loginFrom(touristLoginPresenter: TouristLoginPresenter, username: String, password: String) {
            touristLoginPresenter.doLogin(username, password)
        }
    }

    /**
     * This runs after the constructor properties are set, and before any presenter method can be
     * called.
     */
    init {
        mLocalInfo = LocalInfo.getInstance()
    }
}
