/*
 * Resets one or two devices off the main thread and reports the outcome to the view. resetDevices
 * wraps each device in a single-item Observable from resetDevice, zips the first two, runs the
 * work on the IO scheduler and delivers on the main thread. Loading is shown before the call and
 * hidden on either outcome. Success calls onLoadFinished and failure calls onModeChanged with an
 * error code.
 */
package be.quanovik.accesscontrol.setting.base

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import unnamed.DeviceInfoCtrl
import unnamed.ModeContract

class DeviceResetPresenter(private val view: ModeContract.View2)
    : BasePresenter(), ModeContract.Presenter {

    private val deviceInfoCtrl: DeviceInfoCtrl = DeviceInfoCtrl.getInstance()

    fun resetDevices(devices: List<DeviceInfoEx>) {
        view.showLoading()

        // An empty list throws here, and devices after the second are never reset.
        var observable: Observable<Boolean> = resetDevice(devices[0].deviceID)
        if (devices.size > 1) {
            // zip waits for both resets so the view hears back once, and an error from either one
            // ends the combined stream with that error.
            observable = Observable.zip(observable, resetDevice(devices[1].deviceID)) { b1, b2 ->
                b1 && b2
            }
        }
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Boolean>(){
                override fun onCompleted() {

                }

                override fun onNext(result: Boolean) {
                    view.hideLoading()
                    view.onLoadFinished()
                }

                override fun onError(e: Throwable?) {
                    view.hideLoading()
                    // Errors that are not VideoGoNetSDKException carry no code, so the fixed
                    // fallback 99996 is reported instead.
                    if (e is VideoGoNetSDKException) {
                        view.onModeChanged(e.errorCode)
                    } else {
                        // 返回错误码为空的错误
                        view.onModeChanged(99996)
                    }
                }
            })
    }

    private fun resetDevice(deviceId: String): Observable<Boolean> {
        return Observable.create { subscriber ->
            kotlin.run {
                try {
                    deviceInfoCtrl.resetDevice(deviceId)
                } catch (e: VideoGoNetSDKException) {
                    subscriber.onError(e)
                    // Returning here skips onNext, so a failed reset never emits true.
                    return@run
                }
                subscriber.onNext(true)
                subscriber.onCompleted()
            }
        }
    }
}
