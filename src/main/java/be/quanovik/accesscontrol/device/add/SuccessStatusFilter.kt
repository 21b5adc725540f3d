/*
 * Yields true only when the ResponseStatus is non-null and successful and the shared flag from an
 * earlier step is also set.
 */
package be.quanovik.accesscontrol.device.add

import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import kotlin.jvm.internal.Ref
import rx.functions.Func1

internal class SuccessStatusFilter(private val success: Ref.BooleanRef) : Func1<Any?, Any?> {
    override fun call(o: Any?): Any? {
        val deviceStatus: ResponseStatus? = o as ResponseStatus?
        return deviceStatus != null && deviceStatus.isSuccess() && success.element
    }
}
