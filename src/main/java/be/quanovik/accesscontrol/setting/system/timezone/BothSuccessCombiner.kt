/*
 * Combines two response statuses into one Boolean that is true only when both report success, for
 * use with Observable.zip.
 */
package be.quanovik.accesscontrol.setting.system.timezone

import com.videogo.pre.http.bean.isapi.niko.ResponseStatus

import rx.functions.Func2

object BothSuccessCombiner : Func2<ResponseStatus, ResponseStatus, Boolean> {
    override fun call(status1: ResponseStatus, status2: ResponseStatus): Boolean {
        return status1.isSuccess() && status2.isSuccess()
    }
}
