package com.videogo.stat.log;

import org.json.JSONException;
import org.json.JSONObject;

/** A crash report and when it was collected. */
public class CrashLog {

    public String t;
    public String l;

    public CrashLog(String t, String l) {
        this.t = t;
        this.l = l;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("t", t).put("l", l);
    }
}
