package be.quanovik.accesscontrol.device.add

import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import kotlin.jvm.internal.Ref
import rx.functions.Func1

/**
 * Joins the two steps into one result: true only if the first step and this one both succeeded.
 */
class SuccessStatusFilter(private val result: Ref.BooleanRef) : Func1<ResponseStatus, Boolean> {
    override fun call(responseStatus: ResponseStatus): Boolean {
        return result.element && responseStatus.isSuccess
    }
}
