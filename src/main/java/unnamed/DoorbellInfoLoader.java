package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.google.gson.Gson;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

/**
 * Who is calling on a door station: asks the device for its caller info (an ISAPI request relayed by
 * the cloud) and reads the JSON it answers into CallerInfo.
 */
public final class DoorbellInfoLoader {

    private DoorbellInfoLoader() {
    }

    public static DataRequest<CallerInfo, VideoGoNetSDKException> forDevice(final String deviceSerial) {
        return new DataRequest<CallerInfo, VideoGoNetSDKException>() {
            @Override
            public CallerInfo remote() throws VideoGoNetSDKException {
                TransmissionResp resp = IsapiRequests.INSTANCE.getCallerInfo(deviceSerial).executeBody();
                CallerInfo callerInfo = resp == null ? null : new Gson().fromJson(resp.data, CallerInfo.class);
                if (callerInfo == null) {
                    throw new VideoGoNetSDKException("Server Exception", 99993);
                }
                return callerInfo;
            }
        };
    }
}
