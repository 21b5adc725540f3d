package com.videogo.eventbus

import com.videogo.camera.CameraInfoEx

/**
 * Asks the channel lists to refresh. type 1 refresh, 2 a batch of cameras is gone, 3 one camera changed.
 */
class RefreshChannelListViewEvent @JvmOverloads constructor(@JvmField val type: Int = 1) {
    @JvmField var cameras: List<CameraInfoEx> = emptyList()
    @JvmField var camera: CameraInfoEx? = null
    @JvmField var cameraInfo: CameraInfoEx? = null

    constructor(camera: CameraInfoEx?) : this(3) {
        this.camera = camera
        this.cameraInfo = camera
    }

    constructor(cameras: List<CameraInfoEx>?) : this(2) {
        this.cameras = cameras ?: emptyList()
    }
}
