package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import com.videogo.pre.http.bean.isapi.niko.LocksParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus

/**
 * Requests to an intercom unit through its ISAPI, as NikoDeviceRepository sends them: its device
 * information, a new name for it, and its locks.
 */
object IntercomDeviceRepository {

    private val gson = Gson()

    fun getDeviceInfo(deviceSerial: String): NikoDeviceRepository.Request<DeviceInfo?> =
        NikoDeviceRepository.Request({ IsapiRequests.getDeviceInfo(deviceSerial) }, DeviceInfo::class.java)

    /** Reads the unit's device information when sent, and writes it back with the new name. */
    fun updateDeviceStatus(deviceSerial: String, deviceName: String): NikoDeviceRepository.Request<ResponseStatus?> =
        NikoDeviceRepository.Request({
            val current = IsapiRequests.getDeviceInfo(deviceSerial).executeBody()
            val info = gson.fromJson(current.data, DeviceInfo::class.java)
            info.setDeviceName(deviceName)
            IsapiRequests.setDeviceInfo(deviceSerial, info)
        }, ResponseStatus::class.java)

    fun getLocksList(deviceSerial: String): NikoDeviceRepository.Request<List<LocksParams>> =
        NikoDeviceRepository.Request({ IsapiRequests.getLocksParams(deviceSerial) },
            object : TypeToken<List<LocksParams>>() {}.type)
}
