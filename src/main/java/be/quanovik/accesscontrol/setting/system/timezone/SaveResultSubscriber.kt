/*
 * Turns the Boolean save result into view calls. It hides loading, then reports success through
 * showEmpty or a failure code through onIndexChanged.
 */
package be.quanovik.accesscontrol.setting.system.timezone

import com.videogo.restful.exception.VideoGoNetSDKException

import rx.Subscriber

class SaveResultSubscriber(private val presenter: DeviceSettingsTimezonePresenter) : Subscriber<Any>() {

    override fun onNext(o: Any?) {
        val value = o as Boolean
        presenter.view.hideLoading()
        if (value) {
            presenter.view.showEmpty()
        } else {
            // error code used when no SDK error code is available
            presenter.view.onIndexChanged(99996)
        }
    }

    override fun onError(e: Throwable?) {
        presenter.view.hideLoading()
        // An SDK exception supplies its own error code, and any other error falls back to the
        // default code that is also used for a false result.
        if (e is VideoGoNetSDKException) {
            presenter.view.onIndexChanged(e.errorCode)
        } else {
            presenter.view.onIndexChanged(99996)
        }
    }

    override fun onCompleted() {}
}
