/*
 * Logs the current account out by showing the view's loading state and running
 * LoginController.switchAccount on an io thread. Back on the main thread it hides loading, calls
 * the view's onLogout, and clears the AppConfig account and token and sets the login status to 0.
 */
package be.quanovik.accesscontrol.account.logout

import android.content.Context

import com.videogo.app.BasePresenter

import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers
import unnamed.AppConfig
import unnamed.LoadingContract
import unnamed.LoginController
import rx.Observable
import rx.Subscriber

class LogoutPresenter constructor(private val view: LoadingContract.View2) : BasePresenter(), LoadingContract.Presenter {

    fun logout() {
        view.showLoading()
        val observable = Observable.create(object : Observable.OnSubscribe<Any> {
            override fun call(subscriber: Subscriber<Any>) {
                // The view is cast to Context, so any View2 given to this presenter must also be a
                // Context.
                LoginController.getInstance().switchAccount(view as Context, true)
                subscriber.onNext(null)
                subscriber.onCompleted()
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(object : Subscriber<Any>() {
            override fun onCompleted() {}
            // Does the same as onNext, so local state is cleared even when switchAccount throws,
            // because RxJava passes that exception here.
            override fun onError(e: Throwable) {
                view.hideLoading()
                view.onLogout()
                AppConfig.CURRENT_ACCOUNT.set(null)
                AppConfig.CURRENT_TOKEN.set(null)
                AppConfig.LOGIN_STATUS.set(0)
            }

            override fun onNext(t: Any?) {
                view.hideLoading()
                view.onLogout()
                AppConfig.CURRENT_ACCOUNT.set(null)
                AppConfig.CURRENT_TOKEN.set(null)
                AppConfig.LOGIN_STATUS.set(0)
            }
        })
    }
}
