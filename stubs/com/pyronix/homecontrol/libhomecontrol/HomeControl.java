// Stand-in for the alarm-panel cloud library, which can't be had here: each panel id is a panel kept in memory for the
// process, made at its first connection with two areas, four inputs, two outputs and one user, whose code is 1234 (the
// panel's own; the app only passes on the code typed). A connection reaches the cloud, which hands back the app password
// it keeps for the panel (cloudPassword, "receivedCloudPwdData"; a login with SaveAppPwd 1 keeps its PanelPwd), then the
// panel: a wrong user code is refused ("errorAccessDenied"); the right one gets the "panel", "area", "input" and "output"
// messages (isnew 1) and "user", which ends the login. Packets, a byte each: 52 input flag bypasses an input and
// 49 output flag switches an output, each answered with the changed one (isnew 0); 53 count answers the newest entries
// of the panel's log ("log": logins, bypasses, output switches). Answers come on the main looper, after the call.
package com.pyronix.homecontrol.libhomecontrol;

import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeControl {
    public interface Listener {
        void onData(String data);

        void onProgress(String status);
    }

    /** The code of the panel's user. */
    static final String USER_CODE = "1234";
    private static final Map<String, Panel> PANELS = new HashMap<>();

    public Listener listener;
    public String cloudPassword;
    private final boolean secure;
    private final Handler answers = new Handler(Looper.getMainLooper());
    private JSONObject connectInfo;
    private boolean connected;
    /** The panel signed in to, null before the login. */
    private Panel panel;
    /** Counts the connections; an answer of an earlier one is dropped. */
    private int session;

    public HomeControl(Boolean secure) {
        this.secure = Boolean.TRUE.equals(secure);
    }

    /** The int as four bytes, low byte first. */
    public static byte[] toBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public void setConnectInfo(JSONObject info) {
        connectInfo = info;
    }

    public void connect() {
        if (connectInfo == null) {
            progress("errorUnknownData");
            return;
        }
        connected = true;
        final String panelId = connectInfo.optString("PanelId");
        final String userCode = connectInfo.optString("UserCode");
        final String appPassword = connectInfo.optString("PanelPwd");
        final boolean savePassword = connectInfo.optInt("SaveAppPwd") == 1;
        answer(() -> {
            Panel found = PANELS.get(panelId);
            if (found == null) {
                found = new Panel();
                PANELS.put(panelId, found);
            }
            progress("sentDetails");
            progress("cloudConnected");
            cloudPassword = found.appPassword;
            progress("receivedCloudPwdData");
            progress("sentPaneldetails");
            if (!USER_CODE.equals(userCode)) {
                progress("errorAccessDenied");
                return;
            }
            progress("panelHandshake");
            panel = found;
            if (savePassword) {
                found.appPassword = appPassword;
            }
            found.log("Signed in from the app");
            data(new JSONObject().put("type", "panel").put("T", Panel.TYPE));
            data(message("area", 1, found.areas));
            data(message("input", 1, found.inputs));
            data(message("output", 1, found.outputs));
            data(new JSONObject().put("type", "user"));
        });
    }

    public void send(final byte[] packet) {
        if (!connected) {
            progress("errorPanelComms");
            return;
        }
        final Panel target = panel;
        answer(() -> {
            if (target == null) {
                progress("errorPanelComms");
                return;
            }
            int number = packet[1] & 0xff;
            if (packet[0] == 52 || packet[0] == 49) {
                boolean input = packet[0] == 52;
                JSONObject item = Panel.find(input ? target.inputs : target.outputs, number);
                if (item != null) {
                    item.put(input ? "B" : "S", packet[2]);
                    target.log((input ? "Input " : "Output ") + item.getString("N")
                            + (input ? (packet[2] == 1 ? " bypassed" : " bypass removed") : (packet[2] == 1 ? " on" : " off")));
                    List<JSONObject> changed = new ArrayList<>();
                    changed.add(item);
                    data(message(input ? "input" : "output", 0, changed));
                }
            } else if (packet[0] == 53) {
                JSONArray entries = new JSONArray();
                for (int i = 0; i < target.log.size() && i < number; i++) {
                    entries.put(target.log.get(i));
                }
                data(new JSONObject().put("type", "log").put("Detail", entries));
            }
        });
    }

    /** Drops the state of the last connection before a new one. */
    public void reset() {
        session++;
        connected = false;
        connectInfo = null;
        panel = null;
    }

    public void disconnect() {
        session++;
        connected = false;
        panel = null;
        progress("disconnected");
    }

    private interface Answer {
        void run() throws JSONException;
    }

    private void answer(final Answer answer) {
        final int current = session;
        answers.post(() -> {
            if (current != session) {
                return;
            }
            try {
                answer.run();
            } catch (JSONException e) {
                progress("errorUnknownData");
            }
        });
    }

    private static JSONObject message(String type, int isNew, List<JSONObject> detail) throws JSONException {
        return new JSONObject().put("type", type).put("isnew", isNew).put("Detail", new JSONArray(detail));
    }

    private void data(JSONObject message) {
        if (listener != null) {
            listener.onData(message.toString());
        }
    }

    private void progress(String status) {
        if (listener != null) {
            listener.onProgress(status);
        }
    }

    /** One panel: its areas, inputs and outputs as it sends them, its log (newest first) and the app password kept for it. */
    private static final class Panel {
        static final String TYPE = "Hybrid 16";

        final List<JSONObject> areas = new ArrayList<>();
        final List<JSONObject> inputs = new ArrayList<>();
        final List<JSONObject> outputs = new ArrayList<>();
        final LinkedList<JSONObject> log = new LinkedList<>();
        String appPassword;

        Panel() throws JSONException {
            areas.add(new JSONObject().put("R", 1).put("N", "House").put("S", "Disarmed").put("V", 0));
            areas.add(new JSONObject().put("R", 2).put("N", "Garage").put("S", "Disarmed").put("V", 0));
            String[][] zones = {{"Front door", "Door contact", "1"}, {"Hall", "Motion detector", "1"},
                    {"Kitchen window", "Window contact", "1"}, {"Garage door", "Door contact", "2"}};
            for (int i = 0; i < zones.length; i++) {
                inputs.add(new JSONObject().put("R", i + 1).put("N", zones[i][0]).put("T", zones[i][1]).put("B", 0)
                        .put("A", new JSONObject().put("areaIds", new JSONArray().put(Integer.parseInt(zones[i][2])))));
            }
            outputs.add(new JSONObject().put("R", 1).put("N", "Porch light").put("T", "Relay").put("S", 0).put("E", 1));
            outputs.add(new JSONObject().put("R", 2).put("N", "Garden gate").put("T", "Relay").put("S", 0).put("E", 1));
        }

        static JSONObject find(List<JSONObject> items, int number) {
            for (JSONObject item : items) {
                if (item.optInt("R") == number) {
                    return item;
                }
            }
            return null;
        }

        void log(String text) throws JSONException {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            log.addFirst(new JSONObject().put("text", text).put("time", time));
        }
    }
}
