/*
 * Each value is a Gson JSON string, stored under "info_" plus the name for updateDdns and
 * "config_" plus the name for saveDdns, in the "ddns" preferences. An in-memory copy is kept in
 * entries. Until init runs, put changes only that map. Every public method is synchronized on the
 * class.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the DDNS information and configuration of each DDNS name, stored in SharedPreferences.
 * refresh reloads what is stored.
 */
public final class DdnsHelper {
    private static final String PREFS_NAME = "ddns";
    private static final String INFO_PREFIX = "info_";
    private static final String CONFIG_PREFIX = "config_";

    private static SharedPreferences prefs;
    private static final Map<String, String> entries = new HashMap<String, String>();
    private static final Gson gson = new Gson();

    private DdnsHelper() {
    }

    public static synchronized void init(Context context) {
        // Using the application context keeps no activity alive through the static field.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        refresh();
    }

    public static synchronized void refresh() {
        entries.clear();
        if (prefs == null) {
            return;
        }
        // refresh drops entries that are no longer in the preferences; values that are not strings
        // are skipped.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                entries.put(entry.getKey(), (String) entry.getValue());
            }
        }
    }

    public static synchronized void updateDdns(String ddnsName, Object ddnsInfo) {
        put(INFO_PREFIX + ddnsName, ddnsInfo);
    }

    public static synchronized void saveDdns(String ddnsName, Object ddnsConfig) {
        put(CONFIG_PREFIX + ddnsName, ddnsConfig);
    }

    private static void put(String key, Object value) {
        // A null value removes the key from both the map and the preferences; for example,
        // saveDdns("cam", null) removes "config_cam".
        String json = value == null ? null : gson.toJson(value);
        if (json == null) {
            entries.remove(key);
        } else {
            entries.put(key, json);
        }
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (json == null) {
                editor.remove(key);
            } else {
                editor.putString(key, json);
            }
            // apply writes to disk in the background, while the map has already changed.
            editor.apply();
        }
    }
}
