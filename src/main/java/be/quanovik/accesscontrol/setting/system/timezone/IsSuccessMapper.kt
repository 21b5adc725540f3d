/*
 * Maps a single response status to a Boolean and treats a null status as a failure.
 */
package be.quanovik.accesscontrol.setting.system.timezone

import com.videogo.pre.http.bean.isapi.niko.ResponseStatus

import rx.functions.Func1

object IsSuccessMapper : Func1<ResponseStatus?, Boolean> {
    override fun call(status: ResponseStatus?): Boolean {
        return status != null && status.isSuccess()
    }
}
