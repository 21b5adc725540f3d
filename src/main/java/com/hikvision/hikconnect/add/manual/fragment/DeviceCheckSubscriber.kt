/*
 * Reacts to a Boolean check result for IPDomainPresenter. True shows the given state, while false
 * or null falls back to checkDeviceStatus. An error only closes the waiting dialog and shows no
 * message.
 */
package com.hikvision.hikconnect.add.manual.fragment

import com.elvoro.iVMS.entity.LocalDevice
import rx.Subscriber as RxSubscriber

class DeviceCheckSubscriber(
        private val presenter: IPDomainPresenter,
        private val device: LocalDevice,
        private val state: Int
) : RxSubscriber<Any?>() {

    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        presenter.view?.dismissWaitingDialog()
    }

    override fun onNext(bool: Any?) {
        val b = bool as Boolean?
        presenter.view?.dismissWaitingDialog()
        if (b == true)
            presenter.view?.showDeviceState(state)
        else if (b == null || !b)
            IPDomainPresenter.checkDeviceStatus(presenter, device)
    }
}
