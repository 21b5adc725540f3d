package com.videogo.stat;

import com.videogo.stat.log.Detail;

import org.json.JSONException;
import org.json.JSONObject;

/** The statistics report: product, hardware code, client type, OS version, phone model, app version and the logs. */
public class MobileStatInfo {

    public String a;
    public String b;
    public int c;
    public String d;
    public String e;
    public String f;
    public Detail g = new Detail();

    /** Starts an empty report. */
    public void a() {
        g = new Detail();
    }

    /** The report as JSON. */
    public String b() {
        try {
            return new JSONObject().put("p", a).put("h", b).put("c", c).put("o", d).put("m", e).put("v", f)
                    .put("d", g.toJson()).toString();
        } catch (JSONException ex) {
            return "{}";
        }
    }
}
