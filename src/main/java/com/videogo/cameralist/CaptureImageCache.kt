package com.videogo.cameralist

import android.graphics.Bitmap
import android.util.LruCache
import com.elvoro.iVMS.entity.channel.LocalChannel
import unnamed.DeviceState

/**
 * Cover pictures of channels kept in memory: by the file they were read from, and by device and channel
 * of the last picture captured.
 */
object CaptureImageCache {

    private const val MAX_BYTES = 8 * 1024 * 1024

    private val cache = object : LruCache<String, Bitmap>(MAX_BYTES) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    private fun key(deviceId: Any?, channelNo: Int) = "$deviceId:$channelNo"

    @JvmStatic
    fun cacheCoverBitmap(path: String?, bitmap: Bitmap?) {
        if (path != null && bitmap != null) {
            cache.put(path, bitmap)
        }
    }

    @JvmStatic
    fun cacheCoverBitmap(channel: LocalChannel?, bitmap: Bitmap?) {
        if (channel != null && bitmap != null) {
            cache.put(key(channel.deviceId, channel.channelNo), bitmap)
            channel.camera?.let { cache.put(key(it.deviceSerial, it.channelNo), bitmap) }
        }
    }

    /** The last cover of the camera, or null. */
    @JvmStatic
    fun getCoverCache(camera: DeviceState?): Bitmap? {
        if (camera == null) {
            return null
        }
        return cache.get(key(camera.serial, camera.channelNo))
    }
}
