package com.videogo.device;

import android.text.TextUtils;

import com.videogo.restful.bean.resp.DefencePlanInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A device as the server describes it: names, model, state, switches and the abilities it supports
 * (support_* values, parsed from the server's JSON).
 */
public class DeviceInfo {

    public String deviceSerial;
    public String deviceName;
    public String deviceDescription;
    public String model;
    public String displayName;
    public String deviceType;
    public String deviceCategory;
    public String productCode;
    public String brand;
    public String version;
    /** 1 online, 0 offline. */
    public int status;
    public int defence;
    public int alarmStatus;
    public int defencePlanStatus;
    public DefencePlanInfo defencePlanInfo;

    public int onTimeSwitch;
    public int motionDetectSwitch;
    public int onlineNoticeSwitch;
    public int soundPromptSwitch;
    public int alarmMsgSwitch;
    public int smartSwitch;
    public int infraredSwitch;
    public int verifyKeyboardSwitch;
    public int doorbellPrivacySwitch;
    public int autoOfflineSwitch;
    public int audioVideoSwitch;
    public int soundCollectSwitch;
    public int defencePlanSwitch;

    public int timeZoneCode;
    public int timeFormat;
    public int timePattern;
    public int summerTime;
    public int daylightSaving;
    public String language;
    /** The P2P servers the device was last seen through. */
    public List<?> p2pServerInfos;

    protected int encryptStatus;
    /** The abilities of the device: support_* name to value. */
    protected final Map<String, String> supports = new HashMap<String, String>();

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    /** The app identifies a device by its serial number (Kotlin callers read it as deviceID). */
    public String getDeviceId() {
        return deviceSerial;
    }

    public String getDeviceID() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getName() {
        return deviceName;
    }

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isOnline() {
        return status == 1;
    }

    public int getEncryptStatus() {
        return encryptStatus;
    }

    public void setEncryptStatus(int encryptStatus) {
        this.encryptStatus = encryptStatus;
    }

    /** Reads the support_* values of a JSON object, as the server sends them. */
    public void setSupports(String json) {
        supports.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                supports.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            supports.clear();
        }
    }

    public void setSupport(String key, String value) {
        supports.put(key, value);
    }

    public String getSupportString(String key) {
        return supports.get(key);
    }

    /** The value of an ability, 0 when the device does not name it or it is not a number. */
    public int getSupportInt(String key) {
        String value = supports.get(key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getSupportValue(String key) {
        return getSupportInt(key);
    }

    public int getCapability(String key) {
        return getSupportInt(key);
    }

    public int getSupportFlag(String key) {
        return getSupportInt(key);
    }

    public boolean isSupport(String key) {
        return getSupportInt(key) == 1;
    }
}
