package com.videogo.cameralist;

import android.content.Context;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CameraListController;
import unnamed.CasClientManager;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.DeviceUpgradeManager;

/**
 * Devices of the account on the cloud: search before adding, add, remove, and refresh the local device list
 * (DeviceManager) from the device page list of the server.
 */
public final class CameraMgtCtrl {

    /** Devices asked for in one page of the device list. */
    private static final int PAGE_SIZE = 50;

    private CameraMgtCtrl() {
    }

    // region search and add

    public static SearchDeviceInfo searchBySerial(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return search(deviceSerial, 0);
    }

    public static SearchDeviceInfo searchBySerial(String deviceSerial, int type) throws VideoGoNetSDKException, ExtraException {
        return search(deviceSerial, type);
    }

    public static SearchDeviceInfo searchDevice(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return search(deviceSerial, 0);
    }

    public static SearchDeviceInfo searchDeviceWithType(String deviceSerial, int type) throws VideoGoNetSDKException, ExtraException {
        return search(deviceSerial, type);
    }

    private static SearchDeviceInfo search(String deviceSerial, int type) throws VideoGoNetSDKException, ExtraException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        JSONObject json = post(params, "/api/device/search").optJSONObject("searchDevice");
        if (json == null) {
            throw new ExtraException("device info parse error", 400002);
        }
        SearchDeviceInfo info = new SearchDeviceInfo();
        fill(json, info);
        info.setStatus(json.optInt("status", -1));
        return info;
    }

    /** Adds the device to the account with its verify code, then reads it back into the local list. */
    public static DeviceInfoEx addCamera(String deviceSerial, String validateCode, int passwordMode)
            throws VideoGoNetSDKException, ExtraException {
        List<NameValuePair> params = params(deviceSerial);
        params.add(new BasicNameValuePair("validateCode", validateCode == null ? "" : validateCode));
        params.add(new BasicNameValuePair("passwordMode", String.valueOf(passwordMode)));
        post(params, "/api/device/add");
        return refreshDevice(deviceSerial);
    }

    public static DeviceInfoEx addDevice(String deviceSerial, String password) throws VideoGoNetSDKException, ExtraException {
        return addCamera(deviceSerial, password, 0);
    }

    /** Removes the device from the account and from the local list. */
    public static void loadDevice(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        CasClientManager.getInstance().deleteDevice(deviceSerial);
    }

    // endregion

    // region refresh

    /** The device as the server lists it now, or null when the account doesn't hold it. */
    public static DeviceInfoEx getDeviceInfo(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        for (DeviceInfoEx deviceInfo : getDeviceList()) {
            if (deviceSerial != null && deviceSerial.equals(deviceInfo.getDeviceSerial())) {
                return deviceInfo;
            }
        }
        return null;
    }

    /**
     * The devices of the account as the server lists them now, page by page; the firmware offered for
     * them goes to DeviceUpgradeManager.
     */
    public static List<DeviceInfoEx> getDeviceList() throws VideoGoNetSDKException, ExtraException {
        List<DeviceInfoEx> deviceList = loadDeviceList();
        DeviceUpgradeManager.getInstance(null).upgradeData = CloudFileClient.getInstance().getUpgradeData();
        return deviceList;
    }

    private static List<DeviceInfoEx> loadDeviceList() throws VideoGoNetSDKException, ExtraException {
        List<DeviceInfoEx> deviceList = new ArrayList<DeviceInfoEx>();
        while (true) {
            List<NameValuePair> params = params(null);
            params.add(new BasicNameValuePair("pageStart", String.valueOf(deviceList.size())));
            params.add(new BasicNameValuePair("pageSize", String.valueOf(PAGE_SIZE)));
            JSONObject json = post(params, "/api/device/pagelist");
            JSONArray devices = json.optJSONArray("deviceInfos");
            if (devices == null || devices.length() == 0) {
                return deviceList;
            }
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.optJSONObject(i);
                if (device != null) {
                    DeviceInfoEx deviceInfo = new DeviceInfoEx();
                    fill(device, deviceInfo);
                    // the support_* values come as the JSON text of supportExt
                    deviceInfo.setSupports(device.optString("supportExt"));
                    // the device's dynamic domain and port mapping
                    if (device.optJSONObject("hiddnsInfo") != null) {
                        deviceInfo.hiddnsInfo = new DeviceInfoEx.HiddnsInfo();
                        fill(device.optJSONObject("hiddnsInfo"), deviceInfo.hiddnsInfo);
                    }
                    deviceList.add(deviceInfo);
                }
            }
            JSONObject page = json.optJSONObject("page");
            if (page == null || deviceList.size() >= page.optInt("totalResults")) {
                return deviceList;
            }
        }
    }

    /**
     * Reads the device with its cameras from the server into the local list; a device the server no
     * longer holds leaves it.
     */
    public static DeviceInfoEx refreshDevice(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        DeviceInfoEx deviceInfo = getDeviceInfo(deviceSerial);
        if (deviceInfo == null) {
            DeviceManager.getInstance().deleteDevice(deviceSerial);
            return null;
        }
        DeviceManager.getInstance().addDeviceInfo(deviceInfo, true);
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        CameraListController.getCameraInfoList(device);
        return device;
    }

    public static DeviceInfoEx refreshDeviceInfo(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return refreshDevice(deviceSerial);
    }

    public static DeviceInfoEx updateDeviceInfo(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return refreshDevice(deviceSerial);
    }

    public static DeviceInfoEx refreshCameraInfo(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return refreshDevice(deviceSerial);
    }

    /** Puts the device, as changed on this screen, back into the local list. */
    public static void syncDeviceInfo(Context context, DeviceInfoEx deviceInfo) {
        if (deviceInfo != null) {
            DeviceManager.getInstance().addDeviceInfo(deviceInfo, true);
        }
    }

    /** Points the cameras of the device at their device. */
    public static void setCamerasDeviceSerial(DeviceInfoEx device, List<CameraInfoEx> cameras) {
        for (CameraInfoEx camera : cameras) {
            camera.setDeviceSerial(device.getDeviceSerial());
        }
    }

    // endregion

    private static List<NameValuePair> params(String deviceSerial) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sessionId", CloudFileClient.getInstance().getSessionId()));
        if (deviceSerial != null) {
            params.add(new BasicNameValuePair("deviceSerial", deviceSerial));
        }
        return params;
    }

    private static JSONObject post(List<NameValuePair> params, String path) throws VideoGoNetSDKException {
        Object result = CloudFileClient.getInstance().restClient.postData(params, path, new CloudFileClient.JsonResp());
        return result instanceof JSONObject ? (JSONObject) result : new JSONObject();
    }

    private static void fill(JSONObject json, Object target) throws ExtraException {
        try {
            ReflectionUtils.convJSONToObject(json, target);
        } catch (JSONException e) {
            throw new ExtraException("device info parse error", 400002);
        }
    }
}
