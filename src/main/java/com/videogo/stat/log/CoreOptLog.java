package com.videogo.stat.log;

import org.json.JSONException;
import org.json.JSONObject;

/** One core operation (play, add device, month flow): key, error code, time, count or type and information. */
public class CoreOptLog {

    public int k;
    public int e;
    public String ot;
    public int ct;
    public String i;

    public CoreOptLog(int k, int e, String ot, int ct, String i) {
        this.k = k;
        this.e = e;
        this.ot = ot;
        this.ct = ct;
        this.i = i;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("k", k).put("e", e).put("ot", ot).put("ct", ct).put("i", i);
    }

    /** The log as one line of JSON. */
    public String toJsonString() {
        try {
            return toJson().toString();
        } catch (JSONException ex) {
            return "{}";
        }
    }
}
