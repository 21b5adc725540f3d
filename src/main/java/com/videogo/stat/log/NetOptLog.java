package com.videogo.stat.log;

import org.json.JSONException;
import org.json.JSONObject;

/** One network operation: key, error code, time, cost (ms), network type and information. */
public class NetOptLog {

    public int k;
    public int e;
    public String ot;
    public int ct;
    public int nt;
    public String i;

    public NetOptLog(int k, int e, String ot, int ct, int nt, String i) {
        this.k = k;
        this.e = e;
        this.ot = ot;
        this.ct = ct;
        this.nt = nt;
        this.i = i;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("k", k).put("e", e).put("ot", ot).put("ct", ct).put("nt", nt).put("i", i);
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
