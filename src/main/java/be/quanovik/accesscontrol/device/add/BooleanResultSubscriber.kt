package be.quanovik.accesscontrol.device.add

import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

internal class BooleanResultSubscriber(private val presenter: DeviceLanguageTimePresenter) :
    Subscriber<Any?>() {
    override fun onNext(o: Any?) {
        // Only the type is checked, so true and false both lead to onSuccess.
        o as Boolean
        this.presenter.view.hideLoading()
        this.presenter.view.onSuccess()
    }

    override fun onError(e: Throwable?) {
        this.presenter.view.hideLoading()
        if (e is VideoGoNetSDKException) {
            this.presenter.view.showSaveError(e.errorCode)
            return
        }
        // Errors that are not SDK exceptions use the fixed code 99996.
        this.presenter.view.showSaveError(99996)
    }

    override fun onCompleted() {
    }
}
