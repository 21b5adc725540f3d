/*
 * Presenter for the chime screen, plus the RxJava functions and subscribers that the activity
 * plugs into its streams. The zipper and mappers turn one or two per-device responses into a
 * single value: a list of BellParams for loading, and a Boolean for saving. ChimeListSubscriber
 * and SaveResultSubscriber then route that value, or an error code, to the view held by the
 * presenter.
 */
package be.quanovik.accesscontrol.setting.locks.chime

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.BellParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.BellContract
import rx.functions.Func1
import rx.functions.Func2
import rx.Subscriber

class SettingsLocksChimePresenter constructor(view: BellContract.View2) : BasePresenter(),
    BellContract.Presenter {
    var view: BellContract.View2

    init {
        this.view = view
    }

    class ChimeListSubscriber(private val presenter: SettingsLocksChimePresenter) :
        Subscriber<Any?>() {
        override fun onNext(o: Any?) {
            val bellParams: List<BellParams> = o as List<BellParams>
            presenter.view.hideLoading()
            presenter.view.showBells(bellParams)
        }

        override fun onCompleted() {}
        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                presenter.view.showProgress(e.errorCode)
                return
            }
            // Fallback error code when the SDK gives none
            presenter.view.showProgress(99996)
        }
    }

    /**
     * Order is device 1 then device 2, which matches the indices showBells reads; `!!` throws if
     * either value is null.
     */
    object BellParamsPairZipper : Func2<BellParams, BellParams, List<BellParams>> {
        override fun call(bellParams1: BellParams?, bellParams2: BellParams?): List<BellParams> {
            val list = ArrayList<BellParams>()
            list.add(bellParams1!!)
            list.add(bellParams2!!)
            return list
        }
    }

    /**
     * Wraps a single device's params in a list so that showBells receives a list in either case.
     */
    object BellParamToListMapper : Func1<BellParams, List<BellParams>> {
        override fun call(bellParams: BellParams?): List<BellParams> {
            val list = ArrayList<BellParams>()
            list.add(bellParams!!)
            return list
        }
    }

    class SaveResultSubscriber(private val presenter: SettingsLocksChimePresenter) :
        Subscriber<Any?>() {
        override fun onNext(o: Any?) {
            val status = o as Boolean
            presenter.view.hideLoading()
            // False comes from either the zipper or the mapper and gets the fallback code, because
            // no SDK error code exists.
            if (status) {
                presenter.view.showEmpty()
                return
            }
            presenter.view.onIndexChanged(99996)
        }

        override fun onCompleted() {}
        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                presenter.view.onIndexChanged(e.errorCode)
                return
            }
            presenter.view.onIndexChanged(99996)
        }
    }

    object BothSuccessZipper : Func2<ResponseStatus, ResponseStatus, Boolean> {
        override fun call(responseStatus1: ResponseStatus?, responseStatus2: ResponseStatus?): Boolean {
            // `&&` short-circuits: if the first status fails, the second is not examined.
            return responseStatus1!!.isSuccess && responseStatus2!!.isSuccess
        }
    }

    object IsSuccessMapper : Func1<ResponseStatus?, Boolean> {
        override fun call(responseStatus: ResponseStatus?): Boolean {
            // A null status counts as failure here, whereas the zipper's `!!` throws on null.
            return responseStatus != null && responseStatus.isSuccess
        }
    }
}
