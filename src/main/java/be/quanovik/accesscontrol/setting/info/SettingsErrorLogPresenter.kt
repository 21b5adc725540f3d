/*
 * Sends error logs by triggering a remote action on up to two online devices, then turns the
 * responses into one success flag for the view. sendErrorLogs builds one observable per device and
 * joins them with zip or map. It runs the work on the IO scheduler and delivers the result on the
 * main thread. ErrorLogObserver hides the loading indicator and maps the flag, or any error, onto
 * onSendSucceeded or onSendFailed. If no device is online, failure is reported at once and loading
 * is never shown.
 */
package be.quanovik.accesscontrol.setting.info

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.functions.Func2
import unnamed.SendResultContract
import unnamed.NikoDeviceRepository
import rx.Observable
import rx.Subscriber

class SettingsErrorLogPresenter(private val view: SendResultContract.View2) :
    BasePresenter(), SendResultContract.Presenter {

    private object SuccessMapper : Func1<ResponseStatus, Boolean> {
        override fun call(status: ResponseStatus): Boolean = status.isSuccess
    }

    private object BothSuccessCombiner : Func2<ResponseStatus, ResponseStatus, Boolean> {
        override fun call(status: ResponseStatus, status1: ResponseStatus): Boolean {
            return status.isSuccess && status1.isSuccess
        }
    }

    /**
     * Typed as Subscriber<Any> so one observer can take either the zipped or the mapped stream.
     */
    private class ErrorLogObserver(val presenter: SettingsErrorLogPresenter) :
        Subscriber<Any>() {
        override fun onCompleted() {
        }

        override fun onError(e: Throwable?) {
            presenter.view.hideLoading()
            // Every error, whether from the SDK or not, is reported through onSendFailed.
            when (e) {
                is VideoGoNetSDKException -> {
                    e.errorCode
                    presenter.view.onSendFailed()
                }
                else -> presenter.view.onSendFailed()
            }
        }

        override fun onNext(o: Any) {
            // This cast holds because both branches of sendErrorLogs emit a Boolean.
            val isSuccess: Boolean = o as Boolean
            presenter.view.hideLoading()
            if (isSuccess) {
                presenter.view.onSendSucceeded()
            } else {
                presenter.view.onSendFailed()
            }
        }
    }

    // Uses at most the first two online devices; with two, both must succeed.
    fun sendErrorLogs(devices: List<DeviceInfoEx>) {
        val onlineDevices = devices.filter { it.isOnline() }

        // The list from filter is never null, so this acts as an isEmpty check. Returning here
        // before showLoading means there is no loading indicator to hide.
        if (onlineDevices.isNullOrEmpty()) {
            view.onSendFailed()
        } else {
            val firstObservable = NikoDeviceRepository.triggerDeviceAction(
                onlineDevices[0].deviceSerial
            )
                .rxRemote()

            val secondObservable = if (onlineDevices.size > 1) {
                NikoDeviceRepository.triggerDeviceAction(onlineDevices[1].deviceSerial)
                    .rxRemote()
            } else {
                null
            }

            val observable = if (secondObservable != null) {
                // zip pairs the first response from each device. For example, if the first
                // succeeds and the second does not, the result is false and onSendFailed is
                // called. An error from either stream goes to onError.
                Observable.zip(firstObservable, secondObservable, BothSuccessCombiner)
            } else {
                firstObservable.map(SuccessMapper)
            }
            // Shown before subscribing. The onNext and onError handlers both hide it.
            view.showLoading()
            (observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())).subscribe(
                ErrorLogObserver(this))
        }
    }
}
