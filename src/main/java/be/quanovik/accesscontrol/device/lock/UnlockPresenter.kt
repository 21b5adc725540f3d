/*
 * Sends a clear-status request for a device on an I/O thread and reports the result on the main
 * thread. A successful ResponseStatus calls onUnlockSuccess with the serial; an unsuccessful
 * status or any error calls onUnlockFailed. The loading indicator is shown before the request and
 * hidden in both onNext and onError.
 */
package be.quanovik.accesscontrol.device.lock

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import unnamed.DialogContract
import unnamed.NikoDeviceRepository
import rx.Subscriber

class UnlockPresenter(private val view: DialogContract.View2) : BasePresenter(),
    DialogContract.Presenter {

    fun unlockDevice(deviceSerial: String) {
        view.showLoading()

        // The network call runs on the io scheduler, while the callbacks that touch the view run
        // on the main thread.
        val unlockDeviceObservable = NikoDeviceRepository
            .clearDeviceStatus(deviceSerial)
            .rxRemote()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        subscribe(unlockDeviceObservable, object : Subscriber<Any>() {

            override fun onNext(o: Any?) {
                val deviceStatus: ResponseStatus = o as ResponseStatus
                view.hideLoading()
                if (deviceStatus.isSuccess) {
                    view.onUnlockSuccess(deviceSerial)
                } else {
                    view.onUnlockFailed()
                }
            }

            override fun onError(e: Throwable?) {
                view.hideLoading()
                if (e is VideoGoNetSDKException) {
                    e.errorCode
                    view.onUnlockFailed()
                } else {
                    view.onUnlockFailed()
                }
            }

            override fun onCompleted() {
                // Do nothing.
            }

        })
    }

}
