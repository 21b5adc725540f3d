package com.videogo.cameralist;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LocalValidate;
import com.videogo.util.LogUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.RestfulUtils;

/**
 * Devices of the account on the server: search a device by serial, add it, and read its information and
 * cameras again into DeviceManager.
 * Requests: /api/device/search (deviceSerial, type) answers "deviceInfo" with the fields of SearchDeviceInfo;
 * /api/device/add (deviceSerial, validateCode, passwordMode); /api/device/info (deviceSerial) answers
 * "deviceInfo" with the fields of DeviceInfoEx and "supports", the device's support_* values.
 */
public class CameraMgtCtrl {

    private static final String TAG = "CameraMgtCtrl";
    /** Channel type of the cameras read with a device. */
    private static final int CAMERA_TYPE = 1;
    private static final Gson GSON = new Gson();

    /** Checks the result code of an answer and hands it on as a JSON object. */
    static final class JsonResp extends BaseResponse {
        @Override
        public Object parse(String response) throws VideoGoNetSDKException, JSONException {
            checkResponse(response);
            return new JSONObject(response);
        }
    }

    private static List<NameValuePair> params(String deviceSerial) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionId", CloudFileClient.getInstance().getSessionId()));
        params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        return params;
    }

    private static JSONObject post(List<NameValuePair> params, String path) throws VideoGoNetSDKException {
        return (JSONObject) RestfulUtils.getInstance().postData(params, path, new JsonResp());
    }

    // ------------------------------------------------------------ search

    /** The device with serialNo as the server knows it before it is added. */
    public static SearchDeviceInfo searchBySerial(String serialNo, int type) throws VideoGoNetSDKException, ExtraException {
        LocalValidate.checkSerialNo(serialNo);
        List<NameValuePair> params = params(serialNo);
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        JSONObject json = post(params, "/api/device/search");
        JSONObject info = json.optJSONObject("deviceInfo");
        if (info == null) {
            throw new ExtraException("no device info", ExtraErrors.NO_DEVICE_INFO);
        }
        SearchDeviceInfo device = GSON.fromJson(info.toString(), SearchDeviceInfo.class);
        if (TextUtils.isEmpty(device.deviceSerial)) {
            device.deviceSerial = serialNo;
        }
        device.setStatus(info.optInt("status", -1));
        return device;
    }

    public static SearchDeviceInfo searchBySerial(String serialNo) throws VideoGoNetSDKException, ExtraException {
        return searchBySerial(serialNo, 0);
    }

    /** The device whose Wi-Fi network (the device serial) the phone joined. */
    public static SearchDeviceInfo searchDevice(String serialNo) throws VideoGoNetSDKException, ExtraException {
        return searchBySerial(serialNo, 0);
    }

    public static SearchDeviceInfo searchDeviceWithType(String serialNo, int type)
            throws VideoGoNetSDKException, ExtraException {
        return searchBySerial(serialNo, type);
    }

    // ------------------------------------------------------------ add

    /** Adds the device to the account with its verify code, then reads it into DeviceManager. */
    public static DeviceInfoEx addCamera(String serialNo, String verifyCode, int passwordMode)
            throws VideoGoNetSDKException, ExtraException {
        LocalValidate.checkSerialNo(serialNo);
        List<NameValuePair> params = params(serialNo);
        params.add(new BasicNameValuePair("validateCode", verifyCode == null ? "" : verifyCode));
        params.add(new BasicNameValuePair("passwordMode", String.valueOf(passwordMode)));
        post(params, "/api/device/add");
        return loadDevice(serialNo);
    }

    public static DeviceInfoEx addDevice(String serialNo, String password) throws VideoGoNetSDKException, ExtraException {
        return addCamera(serialNo, password, 1);
    }

    // ------------------------------------------------------------ device information

    /** The device with serialNo as the server knows it now, with its cameras. */
    public static DeviceInfoEx getDeviceInfo(String serialNo) throws VideoGoNetSDKException, ExtraException {
        JSONObject json = post(params(serialNo), "/api/device/info");
        JSONObject info = json.optJSONObject("deviceInfo");
        if (info == null) {
            throw new ExtraException("no device info", ExtraErrors.NO_DEVICE_INFO);
        }
        DeviceInfoEx device = GSON.fromJson(info.toString(), DeviceInfoEx.class);
        if (TextUtils.isEmpty(device.deviceSerial)) {
            device.deviceSerial = serialNo;
        }
        Object supports = info.opt("supports");
        if (supports != null) {
            device.setSupports(supports.toString());
        }
        a(device, CloudFileClient.getInstance().getCameraInfoList(serialNo, CAMERA_TYPE));
        return device;
    }

    /** Reads the device again from the server into DeviceManager and returns the device kept there. */
    public static DeviceInfoEx loadDevice(String serialNo) throws VideoGoNetSDKException, ExtraException {
        DeviceInfoEx device = getDeviceInfo(serialNo);
        DeviceManager manager = DeviceManager.getInstance();
        manager.addDeviceInfo(device, true);
        DeviceInfoEx kept = manager.getDeviceBySerial(serialNo);
        if (kept != null && kept != device) {
            kept.copy(device);
            return kept;
        }
        return device;
    }

    public static void refreshDevice(String serialNo) throws VideoGoNetSDKException, ExtraException {
        loadDevice(serialNo);
    }

    public static void refreshDeviceInfo(String serialNo) throws VideoGoNetSDKException, ExtraException {
        loadDevice(serialNo);
    }

    public static void updateDeviceInfo(String serialNo) throws VideoGoNetSDKException, ExtraException {
        loadDevice(serialNo);
    }

    public static void refreshCameraInfo(String serialNo) throws VideoGoNetSDKException, ExtraException {
        loadDevice(serialNo);
    }

    /** Reads the device again, logging a failure instead of throwing it. */
    public static void b(String serialNo) {
        try {
            loadDevice(serialNo);
        } catch (VideoGoNetSDKException e) {
            LogUtil.d(TAG, "refresh " + serialNo + " failed: " + e.getErrorCode());
        } catch (ExtraException e) {
            LogUtil.d(TAG, "refresh " + serialNo + " failed: " + e.getErrorCode());
        }
    }

    /** Reads deviceInfo again from the server into the same object. */
    public static void syncDeviceInfo(Activity activity, DeviceInfoEx deviceInfo) throws VideoGoNetSDKException {
        if (deviceInfo == null) {
            return;
        }
        try {
            deviceInfo.copy(loadDevice(deviceInfo.getDeviceSerial()));
        } catch (ExtraException e) {
            throw new VideoGoNetSDKException(e.getMessage(), e.getErrorCode());
        }
    }

    /** Gives device its cameras, each marked with the device's serial. */
    public static void a(DeviceInfoEx device, List<CameraInfoEx> cameras) {
        if (device == null) {
            return;
        }
        if (cameras != null) {
            for (CameraInfoEx camera : cameras) {
                if (TextUtils.isEmpty(camera.getDeviceSerial())) {
                    camera.setDeviceSerial(device.getDeviceSerial());
                }
            }
        }
        device.a(cameras);
    }

    /** Error codes of this class. */
    static final class ExtraErrors {
        /** The server answered without the device. */
        static final int NO_DEVICE_INFO = 410040;
    }
}
