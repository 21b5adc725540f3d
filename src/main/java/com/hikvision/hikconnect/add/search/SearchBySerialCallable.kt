/*
 * Looks a device up by serial number for Observable.fromCallable, letting ExtraException and
 * VideoGoNetSDKException escape so that they reach the subscriber's onError. Which search overload
 * runs depends on CallModeUtil.isCallEnabled.
 */
package com.hikvision.hikconnect.add.search

import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.SearchDeviceInfo
import com.videogo.exception.ExtraException
import com.videogo.restful.exception.VideoGoNetSDKException

import java.util.concurrent.Callable

import unnamed.AppConfig
import unnamed.CallModeUtil

internal class SearchBySerialCallable(private val serialNum: String) : Callable<Any?> {

    @Throws(ExtraException::class, VideoGoNetSDKException::class)
    override fun call(): Any? {
        return if (CallModeUtil.isCallEnabled()) {
            val info: SearchDeviceInfo = CameraMgtCtrl.searchBySerial(serialNum)
            // In call mode both AppConfig server fields are cleared once the search has returned.
            // A search that throws skips this step.
            AppConfig.serverAddress.set(null)
            AppConfig.serverDomain.set(null)
            info
        } else {
            val info: SearchDeviceInfo = CameraMgtCtrl.searchBySerial(
                serialNum, 1
            )
            info
        }
    }
}
