/*
 * Wraps the related camera lookup for one device id so that, used with Observable.defer, it runs
 * only when subscribed, on the subscriber's scheduler.
 */
package com.hikvision.hikconnect.camera

import com.videogo.camera.CameraInfoEx
import com.videogo.devicemgt.RelatedDeviceInfoCtrl

import rx.Observable as RxObservable
import rx.functions.Func0

internal class RelatedCamerasCall(private val deviceId: String) : Func0<RxObservable<List<CameraInfoEx>>> {
    override fun call(): RxObservable<List<CameraInfoEx>> {
        val cameras = RelatedDeviceInfoCtrl.findRelatedCameras(deviceId)
        return RxObservable.just(cameras)
    }

}
