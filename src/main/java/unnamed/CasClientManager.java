package unnamed;

import android.text.TextUtils;

import com.ezviz.ezvizlog.EzvizLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hc.CASClient.CASClient;
import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceSafeModePlan;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.InnerException;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Device operations of the cloud devices: the CAS client and what it needs (server, device and
 * session), and the commands the cloud relays to the devices (defence, switches, encryption, name,
 * configuration, removal), with the reports of their outcome.
 */
public final class CasClientManager {
    private static CasClientManager instance;
    private static final Gson gson = new Gson();

    public final CASClient casClient;
    public final CloudFileClient cloudFileClient;
    /** Where the session of the account comes from; the four names are one client. */
    public final CloudFileClient accountInfo;
    public final CloudFileClient sessionManager;
    public final CloudFileClient localInfo;
    public final CloudFileClient loginInfo;
    public final String hardwareCode;

    private CasClientManager() {
        casClient = AppManager.getInstance().casClient != null ? AppManager.getInstance().casClient : CASClient.getInstance();
        cloudFileClient = CloudFileClient.getInstance();
        accountInfo = cloudFileClient;
        sessionManager = cloudFileClient;
        localInfo = cloudFileClient;
        loginInfo = cloudFileClient;
        hardwareCode = LocalInfo.getInstance().getHardwareCode();
    }

    public static synchronized CasClientManager getInstance() {
        if (instance == null) {
            instance = new CasClientManager();
        }
        return instance;
    }

    public static String resolveHost(String host) {
        return AppManager.resolveHostAddress(host);
    }

    /** The device as the CAS client addresses it: serial, operation code and key. */
    public static ST_DEV_INFO getDevInfo(DeviceInfoEx device) {
        ST_DEV_INFO info = new ST_DEV_INFO();
        info.szDevSerial = device.getDeviceSerial();
        info.szOperationCode = device.operationCode == null ? "" : device.operationCode;
        info.szKey = device.encryptKey == null ? "" : device.encryptKey;
        return info;
    }

    /** The CAS server of a device. */
    public ST_SERVER_INFO getServerInfo(DeviceInfoEx device) {
        ST_SERVER_INFO server = new ST_SERVER_INFO();
        server.szServerIP = device.getCasIp();
        server.nServerPort = device.getCasPort();
        return server;
    }

    public DeviceInfoEx getDeviceBySerial(String deviceSerial) {
        return DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
    }

    // region commands relayed by the cloud

    /** Arms or disarms a channel in a defence mode (or scope), with the given type or force flag. */
    public void setDefence(String deviceSerial, int channelNo, String mode, int type)
            throws CASClientSDKException, InnerException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
        params.add(new BasicNameValuePair("mode", mode));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        try {
            post(params, "/api/device/defence/set");
        } catch (VideoGoNetSDKException e) {
            throw new CASClientSDKException(e.getMessage(), e.getErrorCode());
        }
    }

    /** Switches the safe mode of a device on or off (state) for an action. */
    public void setDefence(String deviceSerial, int state, int action) throws VideoGoNetSDKException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("state", String.valueOf(state)));
        params.add(new BasicNameValuePair("action", String.valueOf(action)));
        post(params, "/api/device/safeMode/set");
    }

    public List<DeviceSafeModePlan> getSafeModePlans(String deviceSerial) throws VideoGoNetSDKException {
        JSONObject json = post(params(deviceSerial), "/api/device/safeMode/plans");
        if (json.optJSONArray("plans") == null) {
            return new ArrayList<DeviceSafeModePlan>();
        }
        List<DeviceSafeModePlan> plans = gson.fromJson(json.optJSONArray("plans").toString(),
                new TypeToken<List<DeviceSafeModePlan>>() {}.getType());
        return plans == null ? new ArrayList<DeviceSafeModePlan>() : plans;
    }

    public void setDetectorDefence(String deviceSerial, String detectorSerial, int defenceType, int enable)
            throws VideoGoNetSDKException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("detectorSerial", detectorSerial));
        params.add(new BasicNameValuePair("defenceType", String.valueOf(defenceType)));
        params.add(new BasicNameValuePair("enable", String.valueOf(enable)));
        post(params, "/api/device/detector/defence/set");
    }

    /** Sets a switch of a device channel (type 10 is the switch of the channel itself). */
    public void setDeviceSwitch(String deviceSerial, int enable, int type, int channelNo) throws VideoGoNetSDKException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("enable", String.valueOf(enable)));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("channelNo", String.valueOf(channelNo)));
        post(params, "/api/device/switchStatus/set");
    }

    public void setInfraredLight(String deviceSerial, int enable, int type, int channelNo) throws VideoGoNetSDKException {
        setDeviceSwitch(deviceSerial, enable, type, channelNo);
    }

    /** Turns the video encryption on (1, with a new password) or off (0, with an SMS code). */
    public void setDeviceEncrypt(String deviceSerial, int isEncrypt, String newPassword, String smsCode)
            throws VideoGoNetSDKException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("isEncrypt", String.valueOf(isEncrypt)));
        params.add(new BasicNameValuePair("newPassword", newPassword == null ? "" : newPassword));
        params.add(new BasicNameValuePair("smsCode", smsCode == null ? "" : smsCode));
        post(params, "/api/device/encrypt/set");
    }

    public void setDeviceName(String deviceSerial, String deviceName) throws VideoGoNetSDKException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("deviceName", deviceName));
        post(params, "/api/device/name/update");
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (device != null) {
            device.setDeviceName(deviceName);
        }
    }

    /** Saves a configuration of the device, given as a list of settings. */
    public void saveDeviceConfig(String deviceSerial, List<?> config) throws VideoGoNetSDKException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("config", gson.toJson(config)));
        post(params, "/api/device/config/save");
    }

    /** Removes the device from the account, and then from the local list. */
    public void deleteDevice(String deviceSerial) throws VideoGoNetSDKException {
        post(params(deviceSerial), "/api/device/delete");
        DeviceManager.getInstance().deleteDevice(deviceSerial);
    }

    // endregion

    // region reports

    /** Reports the outcome of an operation on a device. */
    public void reportOperation(DeviceInfoEx device, int operationType, int resultCode) {
        EzvizLog.log(new AppUserActionEvent(operationType,
                (device == null ? "" : device.getDeviceSerial()) + ":" + resultCode));
    }

    public void reportOperationInfo(DeviceInfoEx device, int operationType, int resultCode) {
        reportOperation(device, operationType, resultCode);
    }

    public void reportResult(DeviceInfoEx device, int operationType, int resultCode) {
        reportOperation(device, operationType, resultCode);
    }

    /** Reports the outcome of setting a defence state. */
    public void reportDefenceResult(DeviceInfoEx device, int state, int resultCode) {
        reportOperation(device, state, resultCode);
    }

    // endregion

    private List<NameValuePair> params(String deviceSerial) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionId", cloudFileClient.getSessionId()));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        return params;
    }

    private JSONObject post(List<NameValuePair> params, String path) throws VideoGoNetSDKException {
        Object result = cloudFileClient.restClient.postData(params, path, new CloudFileClient.JsonResp());
        return result instanceof JSONObject ? (JSONObject) result : new JSONObject();
    }
}
