/*
 * Wraps a device and one of its cameras, either a local device/channel pair or a cloud
 * device/camera pair, and answers capability questions by branching on which kind it holds.
 * Holders can only be built through the two companion factories, which return null when a lookup
 * fails. Equality and hashing use the device's localId or serial plus the camera's width (and
 * height, for local entries), so two holders with distinct ids can compare equal.
 */
package unnamed

import com.elvoro.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.camera.CameraInfoEx
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import java.util.concurrent.atomic.AtomicLong

class CameraInfoHolder private constructor(
    val deviceInfo: IDeviceInfo,
    val cameraInfo: DeviceState
) {

    val id: Long = nextId.getAndIncrement()
    // Local entries wrap LocalDevice/LocalChannel, the others are DeviceInfoEx/CameraInfoEx
    val isLocal = cameraInfo.count == 0
    /**
     * The casts assume both constructor arguments match the kind chosen by isLocal; a mismatch
     * throws ClassCastException while the holder is being built.
     */
    val device = if (isLocal) (deviceInfo as LocalDevice).device else deviceInfo as DeviceInfoEx
    var camera = if (isLocal) (cameraInfo as LocalChannel).camera else cameraInfo as CameraInfoEx

    val displayName: String get() {
        // Local names are prefixed with the device name, e.g. device "Gate" and channel "Cam1"
        // give "Gate-Cam1", while cloud entries show only the camera name.
        return if (isLocal) deviceInfo.deviceName + "-" + cameraInfo.cameraName else cameraInfo.cameraName
    }

    fun isCloudAllowed(): Boolean {
        if (isLocal) return false
        // Only camera types 2 and 5 pass; e.g. type 5 with an AppConfig value of 1 returns true,
        // but the same camera with a value of 2 returns false.
        if ((cameraInfo as CameraInfoEx).cameraType != 2 && cameraInfo.cameraType != 5) return false
        return AppConfig.instance.value != 2
    }

    // Computed on first use, then reused
    private var cachedSupport: Boolean? = null

    /**
     * Local channels count as supported unless their mount type is 3, and cloud devices need
     * supportFisheye equal to 1; because the result is stored, later changes to either are not
     * reflected.
     */
    fun isSupported() = cachedSupport ?: (if (isLocal) {
        FishEyeMountBusiness.getInstance().getMountType(deviceInfo as LocalDevice, cameraInfo as LocalChannel) != 3
    } else {
        (deviceInfo as DeviceInfoEx).supportFisheye == 1
    }).also { cachedSupport = it }

    fun isFeatureEnabled(): Boolean {
        if (isLocal) return true
        // When isCloudAllowed holds, the camera's cameraFeatureSupport must also be 1; otherwise
        // the device flag alone decides.
        return if (isCloudAllowed()) {
            (deviceInfo as DeviceInfoEx).featureSupport == 1 && (cameraInfo as CameraInfoEx).cameraFeatureSupport == 1
        } else {
            (deviceInfo as DeviceInfoEx).featureSupport == 1
        }
    }

    // Local channels take presets through the device SDK; cloud devices say whether they can
    fun isPresetSupported(): Boolean {
        if (isLocal) return true
        return (deviceInfo as DeviceInfoEx).getSupportInt("support_preset") == 1
    }

    fun isRemoteFeatureOn(): Boolean {
        return !isLocal && (deviceInfo as DeviceInfoEx).remoteFeatureSupport == 1
    }

    override fun equals(other: Any?): Boolean {
        if (other !is CameraInfoHolder) return false
        if (isLocal != other.isLocal) return false
        if (isLocal) {
            // Local identity is localId plus width and height, while cloud identity is serial plus
            // width only, so two cloud cameras on one device with the same width compare equal.
            return deviceInfo.localId == other.deviceInfo.localId &&
                    cameraInfo.width == other.cameraInfo.width &&
                    cameraInfo.height == other.cameraInfo.height
        } else {
            return deviceInfo.deviceSerial == other.deviceInfo.deviceSerial &&
                    cameraInfo.width == other.cameraInfo.width
        }
    }

    override fun hashCode(): Int {
        return if (isLocal) {
            ((((17 * 31) + deviceInfo.localId.hashCode()) * 31 + cameraInfo.width.hashCode()) * 31 + cameraInfo.height.hashCode())
        } else {
            ((31 * 3) + deviceInfo.deviceSerial.hashCode()) * 31 + cameraInfo.width.hashCode()
        }
    }

    companion object {
        private val nextId = AtomicLong(1)

        /** The holder of a local device's channel, or null when the device or channel is gone. */
        @JvmStatic
        fun getOfChannel(deviceDbId: Long, channelNo: Int, channelType: Int): CameraInfoHolder? {
            // Returns null if either the device or the channel is not found.
            val device = LocalDeviceManagerImpl.getInstance().getDevice(deviceDbId) ?: return null
            val channel = device.getChannel(channelNo, channelType) ?: return null
            return CameraInfoHolder(device, channel)
        }

        /** The holder of a cloud device's camera, or null when either is not loaded. */
        @JvmStatic
        fun getOfEzvizChannel(deviceSerial: String, channelNo: Int): CameraInfoHolder? {
            val device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial) ?: return null
            val camera = CameraInfoManager.getInstance().getCamera(deviceSerial, channelNo) ?: return null
            return CameraInfoHolder(device, camera)
        }
    }

}
