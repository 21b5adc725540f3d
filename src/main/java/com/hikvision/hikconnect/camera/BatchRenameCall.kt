/*
 * Supplies the flatMap step of the channel rename chain, turning the joined name string into one
 * batch rename request that carries the activity's device serial and id.
 */
package com.hikvision.hikconnect.camera

import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz

import com.videogo.pre.http.bean.BaseResp
import rx.Observable
import rx.functions.Func1

internal class BatchRenameCall(private val activity: MultiEditChannelActivity) : Func1<Any, Observable<BaseResp>> {
    override fun call(t: Any?): Observable<BaseResp> {
        val newNames =  t as String
        return BizFactory.create(IDeviceBiz::class.java).batchUpdateName(
            activity.deviceInfo?.getDeviceSerial(),
            activity.deviceId, newNames)
    }

}
