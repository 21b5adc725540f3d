package unnamed

import com.google.gson.Gson
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import rx.Observable
import java.util.concurrent.Callable

/**
 * The device information of a door station: read from the unit, renamed on the unit, and the name
 * kept for the device list (NikoDeviceHelper).
 */
object DeviceInfoManager {

    private val gson = Gson()

    @JvmStatic
    fun getDeviceInfo(deviceSerial: String): Observable<DeviceInfo> = NikoDeviceHelper.getDeviceInfo(deviceSerial)

    /** Reads the unit's device information and writes it back with the new name. */
    @JvmStatic
    fun setDeviceName(deviceSerial: String, deviceName: String): Observable<ResponseStatus> =
        Observable.fromCallable(Callable<ResponseStatus> { rename(deviceSerial, deviceName) })

    private fun rename(deviceSerial: String, deviceName: String): ResponseStatus {
        val info: DeviceInfo = NikoDeviceRepository.getDeviceInfo(deviceSerial).rxRemote().toBlocking().single()
        info.setDeviceName(deviceName)
        val resp = IsapiRequests.setDeviceInfo(deviceSerial, info).executeBody()
        return gson.fromJson(resp.data, ResponseStatus::class.java)
    }

    @JvmStatic
    fun saveDeviceName(deviceSerial: String, deviceName: String) {
        NikoDeviceHelper.saveDeviceName(deviceSerial, deviceName)
    }
}
