package be.quanovik.accesscontrol.device.add

import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import kotlin.jvm.internal.Ref
import rx.Observable
import rx.functions.Func1

/**
 * Keeps whether the first step (time zone) succeeded in the shared flag and goes on with the next
 * step (language).
 */
class ResponseStatusFilter(
    private val result: Ref.BooleanRef,
    private val next: Observable<ResponseStatus>
) : Func1<ResponseStatus, Observable<ResponseStatus>> {
    override fun call(responseStatus: ResponseStatus): Observable<ResponseStatus> {
        result.element = responseStatus.isSuccess
        return next
    }
}
