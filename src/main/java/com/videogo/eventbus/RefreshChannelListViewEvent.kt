package com.videogo.eventbus

import com.videogo.camera.CameraInfoEx
import unnamed.DeviceState

/**
 * Asks the channel lists to refresh. type 1 refresh, 2 a batch of channels is gone, 3 one camera changed,
 * or, with key, the list of that device.
 */
class RefreshChannelListViewEvent @JvmOverloads constructor(@JvmField val type: Int = 1) {
    @JvmField var cameras: List<DeviceState> = emptyList()
    @JvmField var camera: CameraInfoEx? = null
    @JvmField var cameraInfo: CameraInfoEx? = null
    @JvmField var key: String? = null

    constructor(camera: CameraInfoEx?) : this(3) {
        this.camera = camera
        this.cameraInfo = camera
    }

    constructor(cameras: List<DeviceState>?) : this(2) {
        this.cameras = cameras ?: emptyList()
    }

    constructor(key: String?) : this(1) {
        this.key = key
    }
}
