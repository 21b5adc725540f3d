/*
 * Adds a device on subscription and emits the resulting DeviceInfoEx, passing any exception to
 * onError instead of throwing it. The serial comes from the search result's subSerial when that is
 * set, otherwise from the separately supplied sadpSerial. Both paths send the same auth code and
 * the constant 1.
 */
package com.hikvision.hikconnect.add.search

import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo

import rx.Observable
import rx.Subscriber

/**
 *     @Description : 添加设备
 */
internal class AddCameraOnSubscribe(
    private val searchDeviceInfo: SearchDeviceInfo?,
    private val netDeviceAuthCode: String?,
    private val sadpSerial: String?
) : Observable.OnSubscribe<Any?> {

    override fun call(observer: Subscriber<in Any?>) {
        val subscriber = observer as Subscriber<Any?>
        try {
            // A null searchDeviceInfo makes !! throw here, and the catch turns that into onError.
            val deviceInfoEx: DeviceInfoEx = if (searchDeviceInfo!!.subSerial != null) {
                // 使用序列号添加设备
                CameraMgtCtrl.addCamera(
                    searchDeviceInfo.subSerial,
                    netDeviceAuthCode, 1
                )
            } else {
                // 使用序列号+验证码添加
                CameraMgtCtrl.addCamera(
                    sadpSerial,
                    netDeviceAuthCode, 1
                )
            }
            assert(deviceInfoEx != null)
            subscriber.onNext(deviceInfoEx)
        } catch (e: Exception) {
            subscriber.onError(e)
        }
        subscriber.onCompleted()
    }
}
