/*
 * Builds ISAPI-style request text for a device and sends it through the shared DeviceApi.isapi
 * method. Each function writes a request line of method, path and format=json query, then ends it
 * with CRLF. Setters append their argument serialized by JsonUtils as a JSON body; getters and
 * action requests send nothing after the CRLF. Every call passes the device serial and the same
 * fixed number 19713, and returns the RetrofitCall that isapi gives back.
 */
package unnamed

import com.videogo.pre.http.api.DeviceApi
import com.videogo.pre.http.bean.device.TransmissionResp
import com.videogo.pre.http.bean.isapi.niko.BellParams
import com.videogo.pre.http.bean.isapi.niko.CallParams
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import com.videogo.pre.http.bean.isapi.niko.DeviceLanguage
import com.videogo.pre.http.bean.isapi.niko.DeviceTimezone
import com.videogo.pre.http.bean.isapi.niko.LocksParams
import com.videogo.pre.http.bean.isapi.niko.MuteParams
import com.videogo.pre.http.core.RetrofitFactory
import com.videogo.util.JsonUtils

object IsapiRequests {

    /**
     * Created once from the default Retrofit instance, the first time this object is accessed, and
     * shared by every request below.
     */
    private val deviceApi: DeviceApi = RetrofitFactory.getDefaultRetrofit().create(DeviceApi::class.java)

    fun factoryReset(deviceSerial: String): RetrofitCall<TransmissionResp> {
        // A PUT with no body; the full mode is selected by the query string alone.
        return deviceApi.isapi(deviceSerial, 19713, "PUT /ISAPI/System/factoryReset?format=json&mode=full\r\n")
    }

    fun getDeviceInfo(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/System/deviceInfo?format=json\r\n")
    }

    fun setDeviceInfo(deviceSerial: String, deviceInfo: DeviceInfo): RetrofitCall<TransmissionResp> {
        // The JSON goes after the CRLF as the body. Because it is passed as a format argument, a %
        // inside the JSON is not read as a format code.
        val sentData = String.format("PUT /ISAPI/System/deviceInfo?format=json\r\n%s",
                JsonUtils.toJson(deviceInfo))
        return deviceApi.isapi(deviceSerial, 19713, sentData)
    }

    fun getDeviceLanguage(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/System/DeviceLanguage?format=json\r\n")
    }

    fun setDeviceLanguage(deviceSerial: String, deviceLanguage: DeviceLanguage): RetrofitCall<TransmissionResp> {
        val sentData = String.format("PUT /ISAPI/System/DeviceLanguage?format=json\r\n%s",
                JsonUtils.toJson(deviceLanguage))
        return deviceApi.isapi(deviceSerial, 19713, sentData)
    }

    fun getTimeZone(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/System/time/timeZone?format=json\r\n")
    }

    fun setTimeZone(deviceSerial: String, deviceTimezone: DeviceTimezone): RetrofitCall<TransmissionResp> {
        val sentData = String.format("PUT /ISAPI/System/time/timeZone?format=json\r\n%s",
                JsonUtils.toJson(deviceTimezone))
        return deviceApi.isapi(deviceSerial, 19713, sentData)
    }

    fun getLocksParams(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/Custom/VideoIntercom/locksParams?format=json\r\n")
    }

    fun setLocksParams(deviceSerial: String, locksParams: List<LocksParams>): RetrofitCall<TransmissionResp> {
        // The whole list is serialized as one JSON array, so the parameters of all locks go in a
        // single request.
        val sentData = String.format("PUT /ISAPI/Custom/VideoIntercom/locksParams?format=json\r\n%s",
                JsonUtils.toJson(locksParams))
        return deviceApi.isapi(deviceSerial, 19713, sentData)
    }

    fun unlock(deviceSerial: String): RetrofitCall<TransmissionResp> {
        // A bodiless PUT, so no particular lock is chosen by this request.
        return deviceApi.isapi(deviceSerial, 19713, "PUT /ISAPI/Custom/VideoIntercom/unlock?format=json\r\n")
    }

    fun getBellParams(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/Custom/VideoIntercom/bellParams?format=json\r\n")
    }

    fun setBellParams(deviceSerial: String, bellParams: BellParams): RetrofitCall<TransmissionResp> {
        val sentData = String.format("PUT /ISAPI/Custom/VideoIntercom/bellParams?format=json\r\n%s",
                JsonUtils.toJson(bellParams))
        return deviceApi.isapi(deviceSerial, 19713, sentData)
    }

    fun getCallParams(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/Custom/VideoIntercom/callParams?format=json\r\n")
    }

    fun setCallParams(deviceSerial: String, callParams: CallParams): RetrofitCall<TransmissionResp> {
        val sentData = String.format("PUT /ISAPI/Custom/VideoIntercom/callParams?format=json\r\n%s",
                JsonUtils.toJson(callParams))
        return deviceApi.isapi(deviceSerial, 19713, sentData)
    }

    fun upgrade(deviceSerial: String): RetrofitCall<TransmissionResp> {
        // Starts the upgrade with a bodiless PUT under /ISAPI/System. Its state is read through
        // getUpgradeStatus, whose path is under /ISAPI/Custom/VideoIntercom instead.
        return deviceApi.isapi(deviceSerial, 19713, "PUT /ISAPI/System/onlineUpgrade/upgrade?format=json\r\n")
    }

    fun getUpgradeStatus(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/Custom/VideoIntercom/upgradeStatus?format=json\r\n")
    }

    fun sendDiagnosedDataToEmail(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "PUT /ISAPI/System/diagnosedData/sendToEmail?format=json\r\n")
    }

    /** Who is calling the door station now: the calling device's type, zone, building, unit and lock count. */
    fun getCallerInfo(deviceSerial: String): RetrofitCall<TransmissionResp> {
        return deviceApi.isapi(deviceSerial, 19713, "GET /ISAPI/VideoIntercom/callerInfo?format=json\r\n")
    }

    fun setMuteParams(deviceSerial: String, params: MuteParams): RetrofitCall<TransmissionResp> {
        // This path, like callerInfo, sits under /ISAPI/VideoIntercom, without the Custom segment
        // that the other intercom requests use.
        val sentData = String.format("PUT /ISAPI/VideoIntercom/muteControl?format=json\r\n%s",
                JsonUtils.toJson(params))
        return deviceApi.isapi(deviceSerial, 19713, sentData)
    }
}
