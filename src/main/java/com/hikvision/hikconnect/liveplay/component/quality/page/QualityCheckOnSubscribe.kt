/*
 * Runs a channel support check as an RxJava source, emitting one Boolean and then completing. It
 * casts the holder's device and channel to their local types and passes both to the ChannelManager
 * singleton. Any exception, including a failed cast, goes to onError instead.
 */
package com.hikvision.hikconnect.liveplay.component.quality.page

import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import unnamed.ChannelManager
import unnamed.CameraInfoHolder
import rx.Observable
import rx.Subscriber

internal class QualityCheckOnSubscribe : Observable.OnSubscribe<Any> {
    private val camera: CameraInfoHolder

    constructor(camera: CameraInfoHolder) {
        this.camera = camera
    }

    override fun call(subscriber: Subscriber<in Any>) {
        try {
            val device: LocalDevice = camera.deviceInfo as LocalDevice
            val channel: LocalChannel = camera.cameraInfo as LocalChannel
            ChannelManager.getInstance().setChannel(device, channel)
            ChannelManager.getInstance().updateChannel(device, channel)
            val isSupport: Boolean = ChannelManager.getInstance().isSupported(channel)
            if (isSupport) {
                // This assignment happens before onNext, so a subscriber reacting to true already
                // sees the camera on the holder.
                camera.camera = camera.cameraInfo.camera
            }
            subscriber.onNext(isSupport)
            subscriber.onCompleted()
        } catch (e: Exception) {
            subscriber.onError(e)
        }
    }
}
