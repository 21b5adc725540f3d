/*
 * Turns the Boolean outcome of a save stream into view calls, hiding the loading indicator before
 * each success or error report; completion does nothing.
 */
package be.quanovik.accesscontrol.device.add

import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

internal class BooleanResultSubscriber(private val presenter: DeviceLanguageTimePresenter) :
    Subscriber<Any?>() {
    override fun onNext(o: Any?) {
        // Only true leads to onSuccess; false reports the fixed code 99996, as other errors do.
        val success = o as Boolean
        this.presenter.view.hideLoading()
        if (success) {
            this.presenter.view.onSuccess()
        } else {
            this.presenter.view.showSaveError(99996)
        }
    }

    override fun onError(e: Throwable?) {
        this.presenter.view.hideLoading()
        // SDK exceptions pass their own error code to the view; every other throwable falls back
        // to 99996.
        if (e is VideoGoNetSDKException) {
            this.presenter.view.showSaveError(e.errorCode)
            return
        }
        this.presenter.view.showSaveError(99996)
    }

    override fun onCompleted() {
    }
}
