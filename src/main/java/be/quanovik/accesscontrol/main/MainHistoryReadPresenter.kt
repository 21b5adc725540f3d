/*
 * Holds a view and a MessageApi made from the domain Retrofit, with two Rx helpers: a Func2 that
 * merges two results into the first, and a subscriber that reports to the view. The cast in
 * FirstResponseFunc throws if the first value is not a BaseRespV3.
 */
package be.quanovik.accesscontrol.main

import com.videogo.app.BasePresenter
import com.videogo.pre.http.api.MessageApi
import com.videogo.pre.http.bean.BaseRespV3
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.functions.Func2
import rx.Subscriber
import unnamed.VolumeContract

class MainHistoryReadPresenter(view: VolumeContract.View2) : BasePresenter(), VolumeContract.Presenter {

    private var view: VolumeContract.View2 = view
    internal val messageApi: MessageApi = RetrofitFactory.getDomainRetrofit().create(MessageApi::class.java)

    // Keeps the first of the two combined results.
    internal object FirstResponseFunc : Func2<Any?, Any?, BaseRespV3?> {
        override fun call(first: Any?, second: Any?): BaseRespV3? {
            return first as BaseRespV3?
        }
    }

    class MarkReadSubscriber internal constructor(private val presenter: MainHistoryReadPresenter) : Subscriber<Any?>() {

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            if (e is VideoGoNetSDKException) {
                presenter.view
                e.errorCode
                return
            }
            presenter.view
        }

        override fun onNext(t: Any?) {
            // Any emitted item, whatever its value, leads to onValueChanged(0) on the view; the
            // item itself is never read.
            presenter.view.onValueChanged(0)
        }
    }
}
