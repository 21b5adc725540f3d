/*
 * Groups the five kinds of log waiting for upload and renders them as one JSON object with arrays
 * under action, page, net, core and crash, which MobileStatInfo puts under its d key. Only the
 * action and page lists go through the Parcel, so a Detail read back from a parcel starts with
 * empty net, core and crash lists.
 */
package com.videogo.stat.log;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The logs waiting for upload; action and page logs are kept in a file between runs (Parcelable). */
public class Detail implements Parcelable {

    public List<ActionLog> actionLogs = new ArrayList<ActionLog>();
    public List<PageLog> pageLogs = new ArrayList<PageLog>();
    public List<NetOptLog> netOptLogs = new ArrayList<NetOptLog>();
    public List<CoreOptLog> coreOptLogs = new ArrayList<CoreOptLog>();
    public List<CrashLog> crashLogs = new ArrayList<CrashLog>();

    public Detail() {
    }

    /**
     * Must read the same lists in the same order writeToParcel writes them: actions, then pages.
     */
    protected Detail(Parcel in) {
        in.readTypedList(actionLogs, ActionLog.CREATOR);
        in.readTypedList(pageLogs, PageLog.CREATOR);
    }

    /** There is something to upload. */
    public boolean hasLogs() {
        // True if any one list has an entry; the action and page lists are also checked for null,
        // while the other three are read without a check.
        return !empty(actionLogs) || !empty(pageLogs) || !netOptLogs.isEmpty() || !coreOptLogs.isEmpty() || !crashLogs.isEmpty();
    }

    private static boolean empty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public void addNetOptLogs(List<NetOptLog> logs) {
        netOptLogs.addAll(logs);
    }

    public void addCoreOptLog(CoreOptLog log) {
        coreOptLogs.add(log);
    }

    public void addCoreOptLogs(List<CoreOptLog> logs) {
        coreOptLogs.addAll(logs);
    }

    public void addCrashLogs(List<CrashLog> logs) {
        crashLogs.addAll(logs);
    }

    /**
     * Empty lists still give empty arrays, so every key is always present in the result.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray actions = new JSONArray();
        if (actionLogs != null) {
            for (ActionLog log : actionLogs) {
                actions.put(log.toJson());
            }
        }
        JSONArray pages = new JSONArray();
        if (pageLogs != null) {
            for (PageLog log : pageLogs) {
                pages.put(log.toJson());
            }
        }
        JSONArray nets = new JSONArray();
        for (NetOptLog log : netOptLogs) {
            nets.put(log.toJson());
        }
        JSONArray cores = new JSONArray();
        for (CoreOptLog log : coreOptLogs) {
            cores.put(log.toJson());
        }
        JSONArray crashes = new JSONArray();
        for (CrashLog log : crashLogs) {
            crashes.put(log.toJson());
        }
        return json.put("action", actions).put("page", pages).put("net", nets).put("core", cores).put("crash", crashes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(actionLogs);
        dest.writeTypedList(pageLogs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Detail> CREATOR = new Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel in) {
            return new Detail(in);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };
}
