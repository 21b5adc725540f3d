package com.elvoro.iVMS.ui.control.devices.config;

import android.webkit.JavascriptInterface;

/**
 * The object the configuration web app calls as "App": each call of the page goes to the screen's
 * callback.
 */
public class JavaScriptinterface {

    /** What the screen does for the page's calls. */
    public interface Callback {
        void onSaveDeviceData(String param);

        void onGetDeviceInfo();

        void onExitStateChanged(boolean param);

        void onHttpRequest(String param);

        void onPageLoaded();
    }

    private final Callback callback;

    public JavaScriptinterface(Callback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void saveDeviceData(String param) {
        callback.onSaveDeviceData(param);
    }

    @JavascriptInterface
    public void getDeviceInfo() {
        callback.onGetDeviceInfo();
    }

    @JavascriptInterface
    public void exitStateChanged(boolean param) {
        callback.onExitStateChanged(param);
    }

    @JavascriptInterface
    public void httpRequest(String param) {
        callback.onHttpRequest(param);
    }

    @JavascriptInterface
    public void pageLoaded() {
        callback.onPageLoaded();
    }
}
