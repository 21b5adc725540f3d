/*
 * Builds one typed Request for each door-station operation. Each function pairs a lambda that
 * produces a RetrofitCall of TransmissionResp from IsapiRequests with the reflective type of the
 * bean expected back. Calling a function sends nothing. rxRemote defers the call until
 * subscription, runs it on the subscribing thread and parses the response's data string with the
 * shared Gson. Several functions forward to another one, so what is sent is decided by the
 * IsapiRequests call inside each function, not by the function's name.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.videogo.pre.http.bean.device.TransmissionResp
import com.videogo.pre.http.bean.isapi.niko.BellParams
import com.videogo.pre.http.bean.isapi.niko.CallParams
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import com.videogo.pre.http.bean.isapi.niko.DeviceLanguage
import com.videogo.pre.http.bean.isapi.niko.DeviceTimezone
import com.videogo.pre.http.bean.isapi.niko.LocksParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.pre.http.bean.isapi.niko.UpgradeStatus
import java.lang.reflect.Type
import java.util.concurrent.Callable
import rx.Observable

/**
 * Door station settings and commands: each one is an ISAPI request relayed by the cloud (IsapiRequests);
 * the JSON the device answers is read into the matching bean.
 */
object NikoDeviceRepository {

    private val gson = Gson()

    /**
     * One request to a door station; rxRemote sends it when subscribed and emits the parsed answer.
     */
    class Request<T>(private val call: () -> RetrofitCall<TransmissionResp>, private val type: Type) {

        // Each subscription calls the lambda again, so subscribing twice builds and sends two
        // requests. An exception from executeBody or from parsing reaches the subscriber through
        // onError.
        fun rxRemote(): Observable<T> {
            return Observable.fromCallable(Callable<T> {
                val resp = call().executeBody()
                gson.fromJson<T>(resp.data, type)
            })
        }
    }

    /**
     * Because T is reified, the anonymous TypeToken subclass keeps the full generic type, so
     * List<LocksParams> parses into LocksParams elements rather than plain maps. The lambda is
     * noinline because Request stores it for later instead of calling it here.
     */
    private inline fun <reified T> request(noinline call: () -> RetrofitCall<TransmissionResp>): Request<T> {
        return Request(call, object : TypeToken<T>() {}.type)
    }

    fun getDeviceInfo(deviceSerial: String): Request<DeviceInfo> =
            request { IsapiRequests.getDeviceInfo(deviceSerial) }

    fun getDeviceLanguage(deviceSerial: String): Request<DeviceLanguage> =
            request { IsapiRequests.getDeviceLanguage(deviceSerial) }

    fun setDeviceLanguage(deviceSerial: String, language: String): Request<ResponseStatus> =
            request { IsapiRequests.setDeviceLanguage(deviceSerial, DeviceLanguage().apply { this.language = language }) }

    /**
     * Forwards unchanged to setDeviceLanguage, so the only value sent is the language.
     */
    fun updateDeviceSetting(deviceSerial: String, language: String): Request<ResponseStatus> =
            setDeviceLanguage(deviceSerial, language)

    fun getDeviceTimezone(deviceSerial: String): Request<DeviceTimezone> =
            request { IsapiRequests.getTimeZone(deviceSerial) }

    fun setDeviceTimezone(deviceSerial: String, tzValue: String): Request<ResponseStatus> =
            request { IsapiRequests.setTimeZone(deviceSerial, DeviceTimezone().apply { timezone = tzValue }) }

    /**
     * Forwards unchanged to setDeviceTimezone, so tzValue is sent as the timezone field.
     */
    fun updateDeviceConfig(deviceSerial: String, tzValue: String): Request<ResponseStatus> =
            setDeviceTimezone(deviceSerial, tzValue)

    fun getBellParams(deviceSerial: String): Request<BellParams> =
            request { IsapiRequests.getBellParams(deviceSerial) }

    /**
     * Both fields come straight from the arguments; ringDuration is not range-checked here.
     */
    fun updateDeviceOption(deviceSerial: String, enable: Boolean, ringDuration: Int): Request<ResponseStatus> =
            request {
                IsapiRequests.setBellParams(deviceSerial, BellParams().apply {
                    isEnable = enable
                    this.ringDuration = ringDuration
                })
            }

    fun getCallParams(deviceSerial: String): Request<CallParams> =
            request { IsapiRequests.getCallParams(deviceSerial) }

    /**
     * Only isEnable is set; every other field is sent as a freshly constructed CallParams holds
     * it.
     */
    fun updateDeviceSwitch(deviceSerial: String, enable: Boolean): Request<ResponseStatus> =
            request { IsapiRequests.setCallParams(deviceSerial, CallParams().apply { isEnable = enable }) }

    fun getLocksList(deviceSerial: String): Request<List<LocksParams>> =
            request { IsapiRequests.getLocksParams(deviceSerial) }

    /**
     * The list is sent as given, with no check here for an empty list or duplicate locks.
     */
    fun setLocksList(deviceSerial: String, locks: List<LocksParams>): Request<ResponseStatus> =
            request { IsapiRequests.setLocksParams(deviceSerial, locks) }

    /** Opens the door lock. */
    fun clearDeviceStatus(deviceSerial: String): Request<ResponseStatus> =
            request { IsapiRequests.unlock(deviceSerial) }

    /** Sends the device's diagnosed data (error log) to the account's e-mail. */
    fun triggerDeviceAction(deviceSerial: String): Request<ResponseStatus> =
            request { IsapiRequests.sendDiagnosedDataToEmail(deviceSerial) }

    /** Full factory reset of the device. */
    fun getDeviceStatus(deviceSerial: String): Request<ResponseStatus> =
            request { IsapiRequests.factoryReset(deviceSerial) }

    /** Starts the online upgrade; the device restarts when it is done. */
    fun rebootDevice(deviceSerial: String): Request<ResponseStatus> =
            request { IsapiRequests.upgrade(deviceSerial) }

    /**
     * Reads the upgrade state; rebootDevice is the function whose request starts the upgrade.
     */
    fun getUpgradeStatus(deviceSerial: String): Request<UpgradeStatus> =
            request { IsapiRequests.getUpgradeStatus(deviceSerial) }
}
