/*
 * Sends one device request through NikoDeviceRepository.rebootDevice on the IO scheduler and
 * reports the outcome on the main thread to a ToggleContract.View2. The view shows a loading state
 * while the request runs and then gets onUpgradeAccepted or onUpgradeFailed.
 */
package be.quanovik.accesscontrol.setting.upgrade

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException

import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers
import unnamed.NikoDeviceRepository
import rx.Subscriber
import unnamed.ToggleContract

class UpgradePresenter(private val view: ToggleContract.View2) : BasePresenter(), ToggleContract.Presenter {

    fun upgradeDevice(deviceInfo: DeviceInfoEx) {
        val req = NikoDeviceRepository.rebootDevice(deviceInfo.deviceID).rxRemote()

        // Loading is shown before subscribing and hidden in both onNext and onError, so either
        // outcome clears it.
        view.showLoading()
        val observer = req.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        subscribe(observer, object : Subscriber<Any>() {
            override fun onNext(o: Any) {
                val res = o as ResponseStatus
                view.hideLoading()
                // The response's success flag alone decides between accepted and failed.
                if (res.isSuccess) {
                    view.onUpgradeAccepted()
                } else {
                    view.onUpgradeFailed()
                }
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                view.hideLoading()
                // Every error, whether SDK or otherwise, is reported through onUpgradeFailed.
                if (e is VideoGoNetSDKException) {
                    view.onUpgradeFailed()
                } else {
                    view.onUpgradeFailed()
                }

            }
        })
    }

}
