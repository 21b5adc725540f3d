package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import rx.Observable

/**
 * Keeps the names and lock durations read from the door stations, so the device list shows the names the
 * units themselves carry.
 */
object NikoDeviceHelper {

    private const val PREFS = "niko_device"
    private const val KEY_NAME = "name_"
    private const val KEY_LOCKS = "locks_"

    private val gson = Gson()

    private fun prefs(): SharedPreferences =
            LocalInfo.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun getDeviceInfo(deviceSerial: String): Observable<DeviceInfo> =
            NikoDeviceRepository.getDeviceInfo(deviceSerial).rxRemote()

    fun saveDeviceName(deviceSerial: String, deviceName: String?) {
        prefs().edit().putString(KEY_NAME + deviceSerial, deviceName).apply()
    }

    /**
     * Gives the listed device the name saved for it, when there is one.
     */
    fun refreshDeviceNames(deviceSerial: String) {
        val name = prefs().getString(KEY_NAME + deviceSerial, null)
        if (name.isNullOrBlank()) {
            return
        }
        DeviceManager.getInstance().getDeviceBySerial(deviceSerial)?.setDeviceName(name)
    }

    /**
     * Reads each device's own name from the unit and saves it; null when there is no device.
     */
    fun syncDeviceNames(devices: List<DeviceInfoEx>?): Observable<List<DeviceInfo>>? {
        if (devices.isNullOrEmpty()) {
            return null
        }
        val serials = devices.map { it.deviceID }
        return Observable.from(serials)
                .concatMap { serial ->
                    getDeviceInfo(serial).doOnNext { info ->
                        if (info != null && !info.deviceName.isNullOrBlank()) {
                            saveDeviceName(serial, info.deviceName)
                            refreshDeviceNames(serial)
                        }
                    }.onErrorResumeNext(Observable.empty())
                }
                .toList()
    }

    /**
     * Saves the lock settings (open durations) last read from or written to the device.
     */
    fun applyLockDurations(deviceSerial: String, locks: List<*>) {
        prefs().edit().putString(KEY_LOCKS + deviceSerial, gson.toJson(locks)).apply()
    }
}
