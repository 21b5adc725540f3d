/*
 * Logs in with the hosting activity's username and password, blocking the thread it is subscribed
 * on. It emits the session key and then completes, or it emits a single error and stops without
 * completing.
 */
package com.hikvision.hikconnect.policy

import android.text.TextUtils
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.Utils
import rx.Observable
import rx.Subscriber
import unnamed.LocalInfo
import unnamed.LoginController

class TransferOnSubscribe(
    private val fragment: StatementFragment
) : Observable.OnSubscribe<Any> {

    override fun call(subscriber: Subscriber<in Any?>) {
        // The fragment must be hosted by MigrationActivity, or this cast throws a
        // ClassCastException.
        val activity = fragment.activity as MigrationActivity
        var sessionKey = ""
        val username = activity.username
        val password = activity.password
        try {
            sessionKey = LoginController.getInstance().login(username, password, null)
        } catch (e: VideoGoNetSDKException) {
            subscriber.onError(e)
            return
        }
        // An empty session key counts as a failed login and is reported as a
        // VideoGoNetSDKException built with no arguments.
        if (!TextUtils.isEmpty(sessionKey)) {
            Utils.prepareLogin()
            fragment.mLocalInfo.onTouristLogin(sessionKey, username, password)
            LocalInfo.setSessionKey(password)

            subscriber.onNext(sessionKey)
        } else {
            subscriber.onError(VideoGoNetSDKException())
            return
        }
        // onCompleted is sent only after a successful login.
        subscriber.onCompleted()
    }
}
