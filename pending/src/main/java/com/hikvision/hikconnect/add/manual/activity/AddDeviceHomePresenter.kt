package com.hikvision.hikconnect.add.manual.activity

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.restful.exception.VideoGoNetSDKException

import unnamed.DeviceAddContract.DeviceAddPresenter
import unnamed.DeviceAddContract.DeviceAddView
import rx.Subscriber

class AddDeviceHomePresenter(val view: DeviceAddView<AddDeviceHomePresenter>?) :
    BasePresenter(), DeviceAddPresenter {

    /**
     * Hands a Pyronix device built from the two values to the view on success,
     * or the error code (0 when unknown) on failure.
     */
    private class DeviceAddSubscriber(
        private val presenter: AddDeviceHomePresenter,
        private val first: String,
        private val second: String
    ) : Subscriber<Any?>() {

        /**
         * The emitted value is ignored; the device is filled only from the two constructor
         * strings.
         */
        override fun onNext(t: Any?) {
            // Loading is hidden before either outcome reaches the view.
            presenter.view?.hideLoading()
            val device = DeviceInfoEx()
            device.setDeviceSerial(first)
            device.setDeviceName(second)
            device.setDeviceType("pyronix")
            presenter.view?.showDeviceInfo(device)
        }

        override fun onError(e: Throwable) {
            presenter.view?.hideLoading()
            // Errors of any type other than VideoGoNetSDKException reach the view as code 0.
            val code = (e as? VideoGoNetSDKException)?.errorCode ?: 0
            presenter.view?.showErrorRes(code)
        }

        override fun onCompleted() {

        }

    }

}
