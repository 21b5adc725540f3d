/*
 * Emits one ResponseStatus whose status code is -1, then completes; it never calls onError, so
 * failure arrives as a value.
 */
package be.quanovik.accesscontrol.device.add

import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import rx.Observable
import rx.Subscriber

internal object ErrorStatusEmitter : Observable.OnSubscribe<Any> {

    override fun call(subscriber: Subscriber<in Any>) {
        val deviceStatus = ResponseStatus()
        deviceStatus.statusCode = -1

        subscriber.onNext(deviceStatus)
        subscriber.onCompleted()
    }
}
