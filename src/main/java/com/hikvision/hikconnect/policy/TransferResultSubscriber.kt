/*
 * Receives the Boolean result of the transfer request. True goes on to the re-login with the
 * loading indicator still shown. False, or any error, hides the indicator and shows the failure
 * toast.
 */
package com.hikvision.hikconnect.policy

import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

class TransferResultSubscriber(
    private val fragment: StatementFragment
) : Subscriber<Any>() {


    override fun onNext(o: Any) {
        // The emitted value must be a Boolean, or this cast throws.
        if (o as Boolean) {
            StatementFragment.onTransferSuccess(fragment)
        } else {
            fragment.hideLoading()
            StatementFragment.onTransferFailed(fragment)
        }
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
        fragment.hideLoading()
        (e as VideoGoNetSDKException).errorCode
        StatementFragment.onTransferFailed(fragment)
    }
}
