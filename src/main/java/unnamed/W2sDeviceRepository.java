/*
 * Builds deferred requests that reach a device's ISAPI through the cloud's transmission call: each
 * factory returns a DataRequest whose remote() does the work, so nothing is sent until remote()
 * runs. Every request goes through send, which posts a method, path and CRLF line (plus a JSON
 * body for PUT) under the device serial and parses the answer text as JSON. The readers turn that
 * JSON into channel update entries or the videoMode number; the writer ignores it.
 */
package unnamed;

import com.ezviz.ezdatasource.DataRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.ChanelUpdateInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests to a W2S router that the cloud relays (device transmission): the update state of the
 * channels behind it and its video standard (1 PAL, 2 NTSC).
 */
public final class W2sDeviceRepository {

    private static final int CMD_ID = 19713;

    private W2sDeviceRepository() {
    }

    public static DataRequest<List<ChanelUpdateInfo>, BaseException> getChanelUpdateInfo(final String deviceSerial) {
        return new DataRequest<List<ChanelUpdateInfo>, BaseException>() {
            @Override
            public List<ChanelUpdateInfo> remote() throws BaseException {
                JsonElement data = send(deviceSerial, "GET /ISAPI/System/updateFirmware/channels?format=json\r\n");
                // No answer text, or an answer that is not a JSON array, yields an empty list
                // rather than an error.
                if (data == null || !data.isJsonArray()) {
                    return new ArrayList<ChanelUpdateInfo>();
                }
                // The anonymous TypeToken subclass keeps the list's element type, so Gson maps
                // each array element onto ChanelUpdateInfo.
                return new Gson().fromJson(data, new TypeToken<List<ChanelUpdateInfo>>() {
                }.getType());
            }
        };
    }

    public static DataRequest<Integer, BaseException> getVideoMode(final String deviceSerial) {
        return new DataRequest<Integer, BaseException>() {
            @Override
            public Integer remote() throws BaseException {
                JsonElement data = send(deviceSerial, "GET /ISAPI/System/Video/inputs/videoStandard?format=json\r\n");
                if (data != null && data.isJsonObject()) {
                    JsonObject object = data.getAsJsonObject();
                    if (object.has("videoMode")) {
                        return object.get("videoMode").getAsInt();
                    }
                }
                // Reached for an empty answer, a non-object answer or one without videoMode:
                // {"videoMode":2} returns 2, but {} throws with error code 0.
                throw new BaseException("no video mode in the answer", 0);
            }
        };
    }

    /** Sets the video standard: 1 PAL, 2 NTSC. */
    public static DataRequest<Object, BaseException> setVideoMode(final String deviceSerial, final int videoMode) {
        return new DataRequest<Object, BaseException>() {
            @Override
            public Object remote() throws BaseException {
                JsonObject body = new JsonObject();
                body.addProperty("videoMode", videoMode);
                // The JSON body follows the request line's CRLF; whatever the device answers,
                // remote() returns TRUE unless send throws.
                send(deviceSerial, "PUT /ISAPI/System/Video/inputs/videoStandard?format=json\r\n" + body);
                return Boolean.TRUE;
            }
        };
    }

    private static JsonElement send(String deviceSerial, String request) throws BaseException {
        DeviceApi api = RetrofitFactory.getDefaultRetrofit().create(DeviceApi.class);
        TransmissionResp resp;
        try {
            resp = api.isapi(deviceSerial, CMD_ID, request).executeBody();
        } catch (VideoGoNetSDKException e) {
            // Rewrapped so callers see only BaseException, with the SDK's message and error code
            // kept.
            throw new BaseException(e.getMessage(), e.getErrorCode());
        }
        // Null stands for an absent answer; each caller decides whether that means empty or an
        // error.
        if (resp == null || resp.data == null || resp.data.length() == 0) {
            return null;
        }
        return new JsonParser().parse(resp.data);
    }
}
