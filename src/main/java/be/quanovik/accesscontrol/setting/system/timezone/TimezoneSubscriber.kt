/*
 * Passes the fetched device time zone to the view after hiding loading. On an error, it also hides
 * loading and passes an SDK error code, or a default code, to showProgress.
 */
package be.quanovik.accesscontrol.setting.system.timezone

import com.videogo.pre.http.bean.isapi.niko.DeviceTimezone
import com.videogo.restful.exception.VideoGoNetSDKException

import rx.Subscriber

class TimezoneSubscriber(private val presenter: DeviceSettingsTimezonePresenter) : Subscriber<Any>() {

    override fun onNext(o: Any?) {
        // The cast allows null, so showTimezone receives whatever value the repository emitted.
        val timezone = o as DeviceTimezone?
        presenter.view.hideLoading()
        presenter.view.showTimezone(timezone)
    }

    override fun onError(e: Throwable?) {
        presenter.view.hideLoading()
        if (e is VideoGoNetSDKException) {
            presenter.view.showProgress(e.errorCode)
        } else {
            // error code used when no SDK error code is available
            presenter.view.showProgress(99996)
        }
    }

    override fun onCompleted() {}
}
