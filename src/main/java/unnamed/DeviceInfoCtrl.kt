package unnamed

import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * Device operations of a door station that go through its ISAPI: the factory reset.
 */
class DeviceInfoCtrl private constructor() {

    /** Resets the unit to its factory settings; a failed request throws. */
    @Throws(VideoGoNetSDKException::class)
    fun resetDevice(deviceSerial: String) {
        IsapiRequests.factoryReset(deviceSerial).executeBody()
    }

    companion object {
        private val instance = DeviceInfoCtrl()

        @JvmStatic
        fun getInstance(): DeviceInfoCtrl = instance
    }
}
