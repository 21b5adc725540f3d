package unnamed

import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * Device operations of a door station that go through its ISAPI: the factory reset.
 */
class DeviceInfoCtrl private constructor() {

    /**
     * Resets the unit to its factory settings and removes it from the account and the local list
     * (the remove, unlink and delete-account screens read the list afterwards); a failed request throws.
     */
    @Throws(VideoGoNetSDKException::class)
    fun resetDevice(deviceSerial: String) {
        IsapiRequests.factoryReset(deviceSerial).executeBody()
        CasClientManager.getInstance().deleteDevice(deviceSerial)
    }

    companion object {
        private val instance = DeviceInfoCtrl()

        @JvmStatic
        fun getInstance(): DeviceInfoCtrl = instance
    }
}
