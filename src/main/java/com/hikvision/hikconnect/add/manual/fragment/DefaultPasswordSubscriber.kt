/*
 * Turns the Boolean from a device save into view updates for IPDomainPresenter. A true result
 * warns if the stored credentials match the default pair. A false or null result, or an error,
 * goes to checkDeviceStatus, which works from the last recorded error code rather than from the
 * exception.
 */
package com.hikvision.hikconnect.add.manual.fragment

import com.elvoro.iVMS.entity.LocalDevice
import unnamed.R
import rx.Subscriber as RxSubscriber

class DefaultPasswordSubscriber(private val presenter: IPDomainPresenter, private val device: LocalDevice) : RxSubscriber<Any?>() {

    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        presenter.view?.dismissWaitingDialog()
        IPDomainPresenter.checkDeviceStatus(presenter, device)
    }

    override fun onNext(res: Any?) {
        val bool = res as Boolean?
        presenter.view?.dismissWaitingDialog()
        // onSaveSuccess runs for every emitted value, before the value itself is checked.
        presenter.view?.onSaveSuccess()
        if (bool == true) {
            val username = device.getUserName()
            val password = device.getPassword()
            if (IPDomainPresenter.isDefaultPassword(username, password))
                presenter.view?.showToast(R.string.kDefaultPasswordWarning)
        } else if (bool == null || !bool)
            IPDomainPresenter.checkDeviceStatus(presenter, device)
    }
}
