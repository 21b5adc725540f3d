package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.videogo.exception.BaseException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the cloud to release a device found on the local network from the account it is bound to.
 * The image code the user read is sent with the timestamp it was fetched under (its index code).
 */
public final class UnbindDeviceRepository {

    private UnbindDeviceRepository() {
    }

    public static DataRequest<Object, BaseException> unbindDevice(final String verifyCode, final String deviceType,
            final String deviceSerial, final String mac, final String ip, final String version, final String timestamp) {
        return new DataRequest<Object, BaseException>() {
            @Override
            public Object remote() throws BaseException {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("imageCode", verifyCode));
                params.add(new BasicNameValuePair("indexcode", timestamp));
                params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
                params.add(new BasicNameValuePair("deviceType", deviceType));
                params.add(new BasicNameValuePair("mac", mac));
                params.add(new BasicNameValuePair("ip", ip));
                params.add(new BasicNameValuePair("version", version));
                try {
                    return RestfulUtils.getInstance().postData(params, "/api/device/unbind", new UnbindResp());
                } catch (VideoGoNetSDKException e) {
                    throw new BaseException(e.getMessage(), e.getErrorCode());
                }
            }
        };
    }

    static final class UnbindResp extends BaseResponse {
        @Override
        public Object parse(String response) throws VideoGoNetSDKException, JSONException {
            checkResponse(response);
            return Boolean.TRUE;
        }
    }
}
