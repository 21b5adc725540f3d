/*
 * Sends sign-in and password-reset requests through BizFactory services and reports each outcome
 * to a View2. Both requests run their network work on the RxJava io scheduler and deliver results
 * on the Android main thread, so the view callbacks can update widgets directly. Each call first
 * shows the loading indicator, and every result path hides it before calling the matching success
 * or error callback.
 */
package be.quanovik.accesscontrol.account.login

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.ILoginBiz
import com.videogo.pre.biz.user.IPasswordBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import java.util.Calendar
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import unnamed.AppConfig
import unnamed.LocalInfo
import rx.Observable
import unnamed.PlaybackContract
import rx.Subscriber

/**登录、重置密码*/
class LoginPresenter(internal val view: PlaybackContract.View2): BasePresenter(), PlaybackContract.Presenter {

    fun resetPassword(account: String) {
        view.showLoading()
        val passwordBiz = BizFactory.create(
            IPasswordBiz::class.java
        )
        // The current time in milliseconds, as a decimal string, is sent along with the trimmed
        // account.
        val timestamp = Calendar.getInstance().getTimeInMillis().toString()
        val observable = passwordBiz.getVerCodeForReset(account.trim(), timestamp, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(LoginSubscriber(this@LoginPresenter))
    }

    fun login(email: String, password: String, code: String?) {
        view.showLoading()
        val loginBiz = BizFactory.create(
            ILoginBiz::class.java
        )
        // code is null on a plain attempt from LoginActivity and holds the typed code when called
        // from VerifyCodeActivity.
        val observable = loginBiz.login(email, password, code, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object: Subscriber<Any?>(){
                override fun onError(e: Throwable) {
                    view.hideLoading()
                    if (e is VideoGoNetSDKException) {
                        view.onLoginError(e.errorCode)
                        return
                    }
                    // A failure that is not a VideoGoNetSDKException carries no error code, so the
                    // view receives 99996 instead.
                    view.onLoginError(99996)
                }

                override fun onCompleted() {

                }

                override fun onNext(t: Any?) {
                    // The credentials are saved before onLoginSuccess, which finishes the tracked
                    // activities and opens the main screen.
                    saveLoginInfo(email, password)
                    view.hideLoading()
                    view.onLoginSuccess()
                }
            })
    }

    /**
     * Handles reset results only and reaches the view through the presenter's internal view field.
     */
    class LoginSubscriber(private val presenter: LoginPresenter) : Subscriber<Any?>() {

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                presenter.view.onResetPasswordError(e.errorCode)
                return
            }
            presenter.view.onResetPasswordError(99996)
        }

        override fun onNext(response: Any?) {
            presenter.view.hideLoading()
            presenter.view.onResetPasswordSuccess()
        }
    }

    companion object {

        /**
         * 保存登录信息
         */
        fun saveLoginInfo(userName: String,sessionKey:String) {
            val localInfo = LocalInfo.getInstance()
            localInfo.setUserName(userName)
            LocalInfo.setSessionKey(sessionKey)
            localInfo.setOauthToken("")
            AppConfig.setAppType(1)
        }
    }
}
