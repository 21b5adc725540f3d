/*
 * Wraps the blocking LoginController.login call in an Observable that emits its result, or the SDK
 * exception it throws, on the subscribing thread.
 */
package com.hikvision.hikconnect.tourist

import com.videogo.restful.exception.VideoGoNetSDKException
import rx.Observable
import rx.Subscriber
import unnamed.LoginController

class LoginOnSubscribe : Observable.OnSubscribe<String?> {

    /**
     * Both fields are set only by the constructor, so they are initialized before call runs.
     */
    private lateinit var userName : String
    private lateinit var password: String

    constructor(userName: String, password: String) {
        this.userName = userName
        this.password = password
    }

    override fun call(subscriber: Subscriber<in String?>?) {
        try {
            // The login result is emitted as-is; doLogin's subscriber checks it for null.
            subscriber!!.onNext(LoginController.getInstance().login(userName, password, null))
        } catch (e: VideoGoNetSDKException) {
            subscriber!!.onError(e)
        }
        subscriber!!.onCompleted()
    }
}
