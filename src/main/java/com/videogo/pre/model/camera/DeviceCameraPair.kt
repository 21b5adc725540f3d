/*
 * Pairs a device with an optional camera state; the channel fields read the camera's width and
 * height, falling back to -1 when no camera is present.
 */
package com.videogo.pre.model.camera

import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState

class DeviceCameraPair(
    val device: IDeviceInfo,
    val camera: DeviceState?
) {
    val deviceSerial: String
        get() = device.deviceSerial

    val deviceDbId: Long
        get() = device.deviceDbId

    val channelNo: Int
        get() = camera?.width ?: -1

    val channelType: Int
        get() = camera?.height ?: -1

    val isLocalDevice: Boolean
        get() = device !is DeviceInfoEx
}
