package com.videogo.stat;

import com.videogo.stat.log.Detail;

import org.json.JSONException;
import org.json.JSONObject;

/** The statistics report: product, hardware code, client type, OS version, phone model, app version and the logs. */
public class MobileStatInfo {

    public String product;
    public String hardwareCode;
    public int clientType;
    public String osVersion;
    public String phoneModel;
    public String appVersion;
    public Detail detail = new Detail();

    /** Starts an empty report. */
    public void reset() {
        detail = new Detail();
    }

    /** The report as JSON. */
    public String toJsonString() {
        try {
            return new JSONObject().put("p", product).put("h", hardwareCode).put("c", clientType).put("o", osVersion).put("m", phoneModel).put("v", appVersion)
                    .put("d", detail.toJson()).toString();
        } catch (JSONException ex) {
            return "{}";
        }
    }
}
