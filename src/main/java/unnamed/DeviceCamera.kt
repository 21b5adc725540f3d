/*
 * Holds a device and its camera state; readiness is the camera's encryption flag when the state is
 * a CameraInfoEx, otherwise false.
 */
package unnamed

import com.videogo.camera.CameraInfoEx
import com.videogo.device.IDeviceInfo

class DeviceCamera(
    var deviceInfo: IDeviceInfo,
    var cameraInfo: DeviceState
) {

    fun isCameraReady(): Boolean {
        val info = cameraInfo
        if (info is CameraInfoEx) {
            return info.isEncrypted
        }
        return false
    }
}
