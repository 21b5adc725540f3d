/*
 * Runs two account requests through IAccountBiz: fetching a cancellation verification code and
 * deleting a user. Each request works on the io scheduler and delivers to the main thread through
 * BasePresenter.subscribe. Each shows loading first and hides it on both success and error. On
 * error, the VideoGoNetSDKException code, or 99996 for any other throwable, goes to
 * showProgressPercent for the code request or to showCountdown for deletion. Success calls
 * showEmpty or onFinished.
 */
package com.hikvision.hikconnect.accountmgt.cancellation

import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IAccountBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.schedulers.Schedulers
import unnamed.RetryContract
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

class CancellationPresenter(private val view: RetryContract.RetryContractView) : BasePresenter(), RetryContract.RetryContractPresenter {

    /**
     * Created once per presenter and shared by both requests.
     */
    private val accountBiz: IAccountBiz = BizFactory.create(IAccountBiz::class.java)

    fun requestCancellationCode() {
        view.showLoading()
        val observable = accountBiz.cancellationVerCode.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object : Subscriber<Any>() {
            override fun onError(e: Throwable) {
                view.hideLoading()
                if (e is VideoGoNetSDKException) {
                    view.showProgressPercent(e.errorCode)
                } else {
                    // Any error that is not an SDK exception is reported with the fixed code
                    // 99996.
                    view.showProgressPercent(99996)
                }
            }

            override fun onNext(t: Any?) {
                view.hideLoading()
                view.showEmpty()
            }

            // Left empty because all view updates happen in onNext and onError.
            override fun onCompleted() {

            }
        })
    }

    fun deleteAccount(userId: String) {
        view.showLoading()
        val observable = accountBiz.deleteUser(userId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
        subscribe(observable, object : Subscriber<Any>() {
            override fun onError(e:Throwable) {
                view.hideLoading()
                if (e is VideoGoNetSDKException) {
                    view.showCountdown(e.errorCode)
                } else {
                    view.showCountdown(99996)
                }
            }

            // Emissions from deleteUser trigger onFinished; their value is ignored.
            override fun onNext(t: Any?) {
                view.hideLoading()
                view.onFinished()
            }

            override fun onCompleted() {

            }
        })
    }
}
