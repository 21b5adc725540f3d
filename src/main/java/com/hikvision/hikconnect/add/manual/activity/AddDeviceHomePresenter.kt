package com.hikvision.hikconnect.add.manual.activity

import android.content.Context
import com.hikvision.hikconnect.R
import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.exception.ExtraException
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IPyronixBiz
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.LocalValidate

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

    /**
     * Checks the serial typed for a DDNS device; a valid one goes on to the search by serial.
     */
    fun verifyCode(context: Context, serialNo: String?) {
        try {
            LocalValidate.checkSerialNo(serialNo)
        } catch (e: ExtraException) {
            view?.showMessage(if (e.errorCode == LocalValidate.SERIAL_NULL) R.string.serial_number_is_null
                    else R.string.serial_number_is_illegal)
            return
        }
        view?.showName(serialNo!!)
    }

    /** Adds the Pyronix panel (name first, serial second) to the account. */
    fun addPryNoxDevice(content: Pair<String, String>) {
        view?.showLoading()
        subscribeIoObserveMain(BizFactory.create(IPyronixBiz::class.java).addPyronixDevice(content.first, content.second),
                DeviceAddSubscriber(this, content.second, content.first))
    }

}
