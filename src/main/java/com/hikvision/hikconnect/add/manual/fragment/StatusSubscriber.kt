/*
 * Reports a Boolean result for IPDomainPresenter: true refreshes the list, and false or null only
 * closes the dialog. An error shows a code only when it is a BaseException, like the one
 * DeleteDeviceCallable throws.
 */
package com.hikvision.hikconnect.add.manual.fragment

import com.videogo.exception.BaseException
import rx.Subscriber as RxSubscriber

class StatusSubscriber(private val presenter: IPDomainPresenter) : RxSubscriber<Any?>() {

    override fun onCompleted() {//do nothing
    }

    override fun onError(e: Throwable?) {
        presenter.view?.dismissWaitingDialog()
        if (e != null && e is BaseException)
            presenter.view?.showErrorMessage(e.errorCode)
    }

    override fun onNext(bool: Any?) {
        val b = bool as Boolean?
        presenter.view?.dismissWaitingDialog()
        if (b != null && b)
            presenter.view?.refreshList()
    }
}
