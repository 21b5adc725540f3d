/*
 * Chains to the next observable only after a successful ResponseStatus; otherwise it returns an
 * ErrorStatusEmitter stream.
 */
package be.quanovik.accesscontrol.device.add

import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import kotlin.jvm.internal.Ref
import rx.functions.Func1
import rx.Observable

internal class ResponseStatusFilter(
    private val success: Ref.BooleanRef,
    private val observable: Observable<*>
) : Func1<Any?, Any?> {
    override fun call(o: Any?): Any? {
        val deviceStatus: ResponseStatus? = o as ResponseStatus?
        success.element = deviceStatus != null && deviceStatus.isSuccess
        return if (success.element) this.observable else Observable.create(ErrorStatusEmitter)
    }
}
