/*
 * Reports device-language reads and writes to a settings view through Rx subscribers.
 * LanguageLoadObserver passes the fetched language to showName. LanguageSaveObserver receives one
 * Boolean, built either by StatusPairCombiner when two devices are written or by
 * StatusSuccessMapper when one is. Both observers hide loading in onNext and onError, so the
 * caller must show loading before subscribing. Failures are reported with the SDK exception's
 * error code when there is one, and otherwise with the fixed code 99996.
 */
package be.quanovik.accesscontrol.setting.system.language

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.DeviceLanguage
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException

import rx.Subscriber as RxSubscriber
import rx.functions.Func1
import rx.functions.Func2
import unnamed.SettingsContract

class DeviceSettingsLanguagePresenter(internal var view: SettingsContract.View2) :
    BasePresenter(), SettingsContract.Presenter {

    /**
     * Subscribed by the activity's loadData; it holds the presenter so it can reach the
     * presenter's view.
     */
    internal class LanguageLoadObserver(private val presenter: DeviceSettingsLanguagePresenter) :
        RxSubscriber<DeviceLanguage>() {

        override fun onNext(deviceLanguage: DeviceLanguage) {
            presenter.view.hideLoading()
            presenter.view.showName(deviceLanguage.language)
        }

        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            // Only this SDK exception carries a device error code; any other throwable is reported
            // with the fixed code below.
            if (e is VideoGoNetSDKException) {
                presenter.view.showProgress(e.errorCode)
            } else {
                presenter.view.showProgress(99996)
            }
        }

        /**
         * Nothing to do on completion, because the single value has already cleared the loading
         * state in onNext.
         */
        override fun onCompleted() {

        }

    }

    /**
     * Used when two devices are written: the result is true only if both statuses succeed, so
     * (success, failure) gives false.
     */
    internal object StatusPairCombiner : Func2<ResponseStatus, ResponseStatus, Boolean> {
        override fun call(status1: ResponseStatus, status2: ResponseStatus): Boolean {
            return if (status1.isSuccess) {
                status2.isSuccess
            } else false
        }
    }

    /**
     * Used when one device is written; a null status counts as failure.
     */
    internal object StatusSuccessMapper : Func1<ResponseStatus, Boolean> {
        override fun call(responseStatus: ResponseStatus?): Boolean {
            return responseStatus != null && responseStatus.isSuccess
        }
    }

    internal class LanguageSaveObserver(private val presenter: DeviceSettingsLanguagePresenter) :
        RxSubscriber<Boolean>() {
        override fun onNext(result: Boolean) {
            presenter.view.hideLoading()
            // A false result means a device answered without success, so there is no SDK code and
            // the fixed code is reported.
            if (result) {
                presenter.view.showEmpty()
            } else {
                presenter.view.onIndexChanged(99996)
            }
        }

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                presenter.view.onIndexChanged(e.errorCode)
            } else {
                presenter.view.onIndexChanged(99996)
            }
        }
    }

}
