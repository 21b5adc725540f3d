/*
 * Handles the re-login result. A session key hides the loading indicator and finishes the
 * activity. Any error hides the indicator, and only SDK exceptions also show a message.
 */
package com.hikvision.hikconnect.policy

import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Subscriber

class TransferSubscriber(
    private val fragment: StatementFragment
) : Subscriber<Any>() {

    override fun onNext(o: Any) {
        fragment.hideLoading()
        StatementFragment.finishWithResult(fragment)
    }

    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
        fragment.hideLoading()
        // Only a VideoGoNetSDKException carries an error code to show.
        if (e is VideoGoNetSDKException) {
            StatementFragment.showLoginError(fragment, e.errorCode)
        }
    }
}
