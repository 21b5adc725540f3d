package unnamed

import com.ezviz.ezdatasource.DataRequest
import com.google.gson.Gson
import com.videogo.exception.BaseException
import com.videogo.pre.http.bean.isapi.niko.MuteParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException

/**
 * Door station flags set during a call; each one is an ISAPI request relayed by the cloud (IsapiRequests).
 */
object DeviceRepository {

    /**
     * Mutes (true) or unmutes (false) the door station's microphone; fails when the device does not carry it out.
     */
    fun updateDeviceFlag(deviceSerial: String, mute: Boolean): DataRequest<Any?, BaseException> {
        return object : DataRequest<Any?, BaseException>() {
            override fun remote(): Any? {
                val params = MuteParams()
                params.isMute = mute
                val resp = try {
                    IsapiRequests.setMuteParams(deviceSerial, params).executeBody()
                } catch (e: VideoGoNetSDKException) {
                    throw BaseException(e.message, e.errorCode)
                } ?: throw BaseException("no answer from the device", 99999)
                val status = Gson().fromJson(resp.data, ResponseStatus::class.java)
                if (status == null || !status.isSuccess) {
                    throw BaseException("mute control refused", status?.statusCode ?: 99999)
                }
                return status
            }
        }
    }
}
