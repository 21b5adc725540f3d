package com.hikvision.hikconnect.camera

import com.videogo.devicemgt.RelatedDeviceInfoCtrl

import rx.Observable as RxObservable
import rx.functions.Func0
import unnamed.RxObservable

/**
 * Looks up the cameras related to one device and wraps the result in an observable that emits it
 * once.
 */
internal class RelatedCamerasCall(private val deviceId: String) : Func0 {
    override fun call(): Any {
        val cameras = RelatedDeviceInfoCtrl.findRelatedCameras(deviceId)
        return RxObservable.just(cameras)
    }

}
