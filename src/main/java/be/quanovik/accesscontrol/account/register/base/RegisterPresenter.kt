/*
 * Sends the verification code request and the registration request for a VerifyCodeContract.View2,
 * through the register business object from BizFactory. Each call does its network work on the io
 * scheduler and delivers results on the Android main thread, where the view is called. Results and
 * errors are turned into view callbacks. After a successful registration, the user name and
 * password are stored in LocalInfo before the view is told.
 */
package be.quanovik.accesscontrol.account.register.base

import android.os.Handler
import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IRegisterBiz
import com.videogo.pre.http.bean.user.GetVercodeResp
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import unnamed.AppConfig
import unnamed.LocalInfo
import rx.Subscriber
import unnamed.VerifyCodeContract

class RegisterPresenter(private val view: VerifyCodeContract.View2) : BasePresenter(),
    VerifyCodeContract.Presenter {


    /**
     * Created once per presenter. The cast assumes BizFactory returns an IRegisterBiz for this
     * class.
     */
    private val registerBiz: IRegisterBiz =
        BizFactory.create(IRegisterBiz::class.java) as IRegisterBiz

    private val localInfo: LocalInfo = LocalInfo.getInstance()
    private val handler = Handler()


    override fun requestVerCode(mobile: String) {
        // The loading indicator is shown before the request and hidden in both onCompleted and
        // onError, so it is cleared whether the request ends well or not.
        view.showLoading()
        val observable = this.registerBiz.getVerCodeForRegister(mobile, null, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object : Subscriber<Any>() {
            override fun onNext(o: Any) {
                // Each emitted item is cast to GetVercodeResp. An item of any other type throws at
                // the cast.
                val resp = o as GetVercodeResp
                view.onVercodeSuccess(resp)
            }

            override fun onCompleted() {
                view.hideLoading()
            }

            override fun onError(throwable: Throwable) {
                view.hideLoading()
                // Only VideoGoNetSDKException carries a server error code. Any other throwable is
                // reported with the fixed code 99996.
                if (throwable is VideoGoNetSDKException) {
                    view.showError(throwable.errorCode)
                } else {
                    view.showError(99996)
                }

            }
        })
    }

    override fun registerUser(userName: String, password: String, verifyCode: String) {
        // The current value of AppConfig.sequence goes along with the request as a string.
        val requestSequence = AppConfig.sequence.get()
        val observable = this.registerBiz.registerUser(null, password, 0, userName, null, verifyCode, 0, null, null, null, null, requestSequence.toString(), 2)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, UserRegisterObserver(userName, password))
    }


    /**
     * An inner class, so it can call the enclosing presenter's view. It keeps the credentials
     * until the server answers.
     */
    inner class UserRegisterObserver(private val userName: String, private val password: String) : Subscriber<Any>() {

        override fun onNext(o: Any) {
            // The credentials are saved before onRegisterSuccess is called, so the view's success
            // handling can already read them from LocalInfo.
            saveUserLocally(this.userName, this.password)
            view.onRegisterSuccess()
        }


        override fun onCompleted() {

        }

        /**
         * This follows the same error mapping as requestVerCode, but reports through
         * showRegisterError.
         */
        override fun onError(throwable: Throwable) {
            view.hideLoading()
            if (throwable is VideoGoNetSDKException) {
                view.showRegisterError(throwable.errorCode)
            } else {
                view.showRegisterError(99996)
            }
        }
    }

    companion object {
        /**
         * This works on the LocalInfo singleton and no presenter state, which is why it can live
         * in the companion object.
         */
        private fun saveUserLocally(userName: String, password: String) {
            val localInfo = LocalInfo.getInstance()
            localInfo.setUserName(userName)
            LocalInfo.setSessionKey(password)
            localInfo.setOauthToken("")
        }
    }
}
