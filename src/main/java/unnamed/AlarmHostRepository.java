/*
 * Each static factory returns a DataRequest whose remote() builds a list of form parameters from
 * the captured arguments and posts them through RestfulUtils to one fixed path, with ResultResp as
 * the parser. Nothing is sent until remote() runs, and remote() returns whatever postData returns.
 * A VideoGoNetSDKException from the post is rethrown as AlarmHostException with the same message
 * and error code.
 */
package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.videogo.exception.AlarmHostException;
import com.videogo.exception.BaseException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests to an alarm host that the cloud relays; a refusal comes back as an AlarmHostException
 * with the host's error code.
 */
public final class AlarmHostRepository {

    /**
     * Only the static factories are used; no instance is made.
     */
    private AlarmHostRepository() {
    }

    /** Adds a wireless device (detector, remote control, output module...) of the given type to a sub-system. */
    public static DataRequest<Object, BaseException> addDevice(final String systemId, final int subSystemId,
            final String deviceSerial, final int type) {
        // Each remote() call builds a fresh parameter list from the captured finals, so the same
        // request can be run again.
        return new DataRequest<Object, BaseException>() {
            @Override
            public Object remote() throws BaseException {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("systemId", systemId));
                params.add(new BasicNameValuePair("subSystemId", String.valueOf(subSystemId)));
                params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
                // Numbers go as decimal strings, e.g. subSystemId 2 and type 5 are sent as "2" and
                // "5"; none is range-checked here.
                params.add(new BasicNameValuePair("type", String.valueOf(type)));
                try {
                    return RestfulUtils.getInstance().postData(params, "/api/device/alarmhost/device/add", new ResultResp());
                } catch (VideoGoNetSDKException e) {
                    // Keeping the error code lets a caller pass it on to
                    // AlarmHostErrorUtils.showError.
                    throw new AlarmHostException(e.getMessage(), e.getErrorCode());
                }
            }
        };
    }

    /** Turns the function key of the host on (1) or off (0). */
    public static DataRequest<Object, BaseException> setFunctionKeyEnable(final String deviceSerial, final int enable) {
        return new DataRequest<Object, BaseException>() {
            @Override
            public Object remote() throws BaseException {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
                // enable is sent as given, 1 as "1"; a value other than 0 or 1 is not rejected
                // here.
                params.add(new BasicNameValuePair("enable", String.valueOf(enable)));
                try {
                    return RestfulUtils.getInstance().postData(params, "/api/device/alarmhost/functionKey/set", new ResultResp());
                } catch (VideoGoNetSDKException e) {
                    throw new AlarmHostException(e.getMessage(), e.getErrorCode());
                }
            }
        };
    }

    /** Sets how many seconds the host keeps alarming after it is set off. */
    public static DataRequest<Object, BaseException> setAlarmDuration(final String deviceSerial, final int duration) {
        return new DataRequest<Object, BaseException>() {
            @Override
            public Object remote() throws BaseException {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
                // duration is sent as given, e.g. 30 as "30", with no bounds check here.
                params.add(new BasicNameValuePair("duration", String.valueOf(duration)));
                try {
                    return RestfulUtils.getInstance().postData(params, "/api/device/alarmhost/alarmDuration/set", new ResultResp());
                } catch (VideoGoNetSDKException e) {
                    throw new AlarmHostException(e.getMessage(), e.getErrorCode());
                }
            }
        };
    }

    /**
     * Parser shared by the three requests: it runs checkResponse on the raw answer and, if that
     * returns, yields Boolean.TRUE, so a successful request carries no data from the body.
     */
    static final class ResultResp extends BaseResponse {
        @Override
        public Object parse(String response) throws VideoGoNetSDKException, JSONException {
            checkResponse(response);
            return Boolean.TRUE;
        }
    }
}
