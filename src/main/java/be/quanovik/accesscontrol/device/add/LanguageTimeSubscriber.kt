/*
 * Reports the outcome of loading language and timezone to the presenter's view: the filled holder
 * is shown, and errors become an error code, with the loading indicator hidden first in both
 * cases.
 */
package be.quanovik.accesscontrol.device.add

import be.quanovik.accesscontrol.device.add.DeviceLanguageTimePresenter.LanguageAndTimezone
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

internal class LanguageTimeSubscriber(private val presenter: DeviceLanguageTimePresenter) :
    Subscriber<Any?>() {

    override fun onNext(o: Any?) {
        // The stream emits the filled LanguageAndTimezone; any other value throws here.
        val languageAndTimezone = o as LanguageAndTimezone
        presenter.view.hideLoading()
        presenter.view.showLanguageAndTimezone(languageAndTimezone)
    }

    override fun onError(e: Throwable?) {
        presenter.view.hideLoading()
        // SDK exceptions carry their own code; all others report 99996.
        if (e is VideoGoNetSDKException) {
            presenter.view.showError(e.errorCode)
        } else {
            presenter.view.showError(99996)
        }
    }

    override fun onCompleted() {
    }
}
