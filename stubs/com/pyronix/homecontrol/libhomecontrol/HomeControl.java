// Stand-in for the alarm-panel cloud library, which can't be had here: no panel answers, so a connection reports the panel not polling.
package com.pyronix.homecontrol.libhomecontrol;

import org.json.JSONObject;

public class HomeControl {
    public interface Listener {
        void onData(String data);

        void onProgress(String status);
    }

    public Listener listener;
    public String cloudPassword;
    private final boolean secure;
    private JSONObject connectInfo;
    private boolean connected;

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
        progress("sentDetails");
        progress("cloudConnected");
        progress("errorPanelNotPolling");
    }

    public void send(byte[] packet) {
        if (!connected) {
            progress("errorPanelComms");
        }
    }

    /** Drops the state of the last connection before a new one. */
    public void reset() {
        connected = false;
        connectInfo = null;
    }

    public void disconnect() {
        connected = false;
        progress("disconnected");
    }

    private void progress(String status) {
        if (listener != null) {
            listener.onProgress(status);
        }
    }
}
