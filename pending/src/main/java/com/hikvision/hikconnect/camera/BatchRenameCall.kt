package com.hikvision.hikconnect.camera

import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.device.IDeviceBiz

import rx.functions.Func1

internal class BatchRenameCall(private val activity: MultiEditChannelActivity) : Func1<Any, Any> {
    override fun call(t: Any?): Any {
        // Expects the joined string from ChannelNamesJoiner. Any other type throws.
        val newNames =  t as String
        // The serial is null when no device was found for deviceId.
        return BizFactory.create(IDeviceBiz::class.java).batchUpdateName(
            activity.deviceInfo?.getDeviceSerial(),
            activity.deviceId, newNames)
    }

}
