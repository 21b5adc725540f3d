/*
 * Drives the quality page. loadQuality rejects channels flagged as unsupported with a toast;
 * otherwise it shows loading and runs QualityCheckOnSubscribe through subscribeIoObserveMain. A
 * true result refreshes the view and a false one shows an error. Completion or failure hides the
 * loading indicator.
 */
package com.hikvision.hikconnect.liveplay.component.quality.page

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.app.BasePresenter
import unnamed.AppErrorManager
import unnamed.ControllerContract
import unnamed.CameraInfoHolder
import com.hikvision.hikconnect.R
import rx.Observable
import rx.Subscriber

class QualityPresenter(private val view: ControllerContract.ContractView) : ControllerContract.ContractPresenter, BasePresenter(), LifecycleObserver {
    // The fragment adds this presenter to its lifecycle, so its requests end with the page.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = unsubscribeAll()

    override fun loadQuality(camera: CameraInfoHolder) {
        // The cast expects the holder to carry a LocalChannel; any other type throws here, before
        // loading is shown.
        if((camera.cameraInfo as LocalChannel).isCustomQualityUnsupported){
            view.showToast(R.string.not_support)
            return
        }
        view.showLoading()
        val observable: Observable<Any> = Observable.unsafeCreate(QualityCheckOnSubscribe(camera) as Observable.OnSubscribe<Any>)
        subscribeIoObserveMain(observable, object: Subscriber<Any>() {
            public override fun onNext(o: Any) {
                if (o as Boolean) {
                    view.refresh()
                    return
                }
                // A false result asks AppErrorManager for its current error code. It then labels
                // the message with device and channel names, so device Lobby and channel Cam 1
                // give "Lobby-Cam 1 [message]".
                val errorMessage: String = AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getErrorCode())
                view.showError(camera.deviceInfo.deviceName + "-" + camera.cameraInfo.name + " [" + errorMessage + "]")
            }

            public override fun onCompleted() {
                view.hideLoading()
            }

            // Failures only hide loading: no toast or error text is shown, and onNext never runs.
            public override fun onError(throwable: Throwable) {
                view.hideLoading()
            }
        })
    }
}
