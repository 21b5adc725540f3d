/*
 * Runs the two network steps of password recovery: verifyCode checks a verification code, and
 * resetPassword sets the new password. Each call shows loading and runs the IPasswordBiz request
 * on an io thread. The result arrives on the main thread, where loading is hidden and the view
 * either moves on or gets showError. Each view decides how showError looks, so one presenter
 * drives both the code screen and the reset screen.
 */
package be.quanovik.accesscontrol.account.password

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IPasswordBiz
import com.videogo.restful.exception.VideoGoNetSDKException

import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers
import unnamed.ListStateContract
import rx.Observable
import rx.Subscriber

class PasswordPresenter constructor(internal val view: ListStateContract.View2): BasePresenter(), ListStateContract.Presenter {

    fun verifyCode(account: String, code: String) {
        view.showLoading()
        // The code is sent as typed, with no local check, so an empty field still makes a request.
        val observable = BizFactory.create(IPasswordBiz::class.java).validatePhoneCode(account, code)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object : Subscriber<Any>() {
            override fun onCompleted() {}
            override fun onError(e: Throwable) {
                view.hideLoading()
                if (e is VideoGoNetSDKException) {
                    // the error code is read, but every failure shows the same hint
                    e.errorCode
                    view.showError()
                    return
                }
                view.showError()
            }

            override fun onNext(t: Any?) {
                view.hideLoading()
                view.navigateToReset()
            }
        })
    }

    fun resetPassword(account: String, password: String, verCode: String, extra: String) {
        view.showLoading()
        // The biz call takes the code before the password, which is the reverse of this method's
        // parameter order, so keep both orders in mind when changing either one.
        val observable = BizFactory.create(IPasswordBiz::class.java).resetPassword(account, verCode, password, extra)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object : Subscriber<Any>() {
            override fun onCompleted() {}
            // A failure hides the loading indicator and shows the error.
            override fun onError(e: Throwable) {
                view.hideLoading()
                if (e is VideoGoNetSDKException) {
                    e.errorCode
                }
                view.showError()
            }

            override fun onNext(t: Any?) {
                view.hideLoading()
                view.navigateToSuccess()
            }
        })
    }
}
