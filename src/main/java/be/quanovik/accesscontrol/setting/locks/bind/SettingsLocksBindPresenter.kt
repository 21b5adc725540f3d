/*
 * Presenter that holds a view and two RxJava subscribers, which turn a lock-list load and a save
 * result into calls on that view. BindListSubscriber casts the emitted value to a list of
 * LocksParams, shows it, then passes each lock's duration on under the device's ID.
 * BindResultSubscriber keeps the list that was sent and applies those durations only when the
 * returned status reports success. Load failures go to showProgress and save failures go to
 * onIndexChanged, each with the SDK's error code or the fallback 99996.
 */
package be.quanovik.accesscontrol.setting.locks.bind

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.LocksParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.LocksContract
import unnamed.NikoDeviceHelper
import rx.Subscriber

class SettingsLocksBindPresenter constructor(view: LocksContract.View2) : BasePresenter(),
    LocksContract.Presenter {
    /**
     * Subscribers reach the view through the presenter at call time, so they use whatever view is
     * set when a result arrives.
     */
    var view: LocksContract.View2

    init {
        this.view = view
    }

    class BindListSubscriber(
        private val presenter: SettingsLocksBindPresenter,
        private val device: DeviceInfoEx
    ) : Subscriber<Any?>() {
        override fun onNext(o: Any?) {
            @Suppress("UNCHECKED_CAST")
            val list = o as List<LocksParams>
            presenter.view.hideLoading()
            presenter.view.showLocks(list)
            val s = device.deviceID
            // Durations are applied only after the view has received the list.
            NikoDeviceHelper.applyLockDurations(s, list)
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
     * The list is the one that was submitted; it is kept so that it can be applied locally after a
     * successful save.
     */
    class BindResultSubscriber(
        private val presenter: SettingsLocksBindPresenter,
        private val device: DeviceInfoEx,
        private val list: List<*>
    ) : Subscriber<Any?>() {
        override fun onNext(o: Any?) {
            val responseStatus: ResponseStatus = o as ResponseStatus
            presenter.view.hideLoading()
            if (responseStatus.isSuccess) {
                presenter.view.showEmpty()
                val s = device.deviceID
                NikoDeviceHelper.applyLockDurations(s, list)
                return
            }
            // A non-success status that raised no error falls through to the fallback code.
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
}
