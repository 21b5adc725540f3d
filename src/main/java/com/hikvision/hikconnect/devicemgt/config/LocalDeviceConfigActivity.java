/*
 * Runs in two stages. LoginTask logs the device in off the UI thread, and only after a successful
 * login is the JavaScript bridge attached as "App" and the bundled page loaded. The page then
 * drives the screen through the Callback methods: it asks for device data, proxies HTTP requests,
 * reports saved ports and sets whether back exits. Answers go back through callWeb, which posts a
 * javascript: URL onto the WebView. onDestroy nulls webView, and callWeb and onPostExecute both
 * check for null, so late callbacks do nothing.
 */
package com.hikvision.hikconnect.devicemgt.config;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.devices.config.JavaScriptinterface;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.google.gson.Gson;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;

import unnamed.AppErrorManager;
import unnamed.LoginManager;
import unnamed.WebAppDeviceConfig;

/**
 * Remote configuration of the local device being edited (AddDeiceHomeActivity.currentDevice): the
 * device is logged in, then the configuration web app opens and talks to the device through the
 * app. Ports the web app saves are kept on the device and stored.
 */
public class LocalDeviceConfigActivity extends RootActivity {

    private WebView webView;
    private LinearLayout progressBar;
    private RelativeLayout titleBarLayout;
    private LocalDevice device;
    /**
     * Set by the page through onExitStateChanged. While it is true, any key event on the WebView
     * other than a back press-down, including the back key's release, finishes the screen.
     */
    private boolean exitOnBack = false;
    /**
     * Built in onCreate but added to the WebView only after a successful login.
     */
    private JavaScriptinterface jsInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_OK is set before anything else, so the caller receives it however the screen
        // closes, including the early finish below.
        setResult(RESULT_OK);
        setContentView(R.layout.local_device_config);
        device = AddDeiceHomeActivity.currentDevice;
        if (device == null) {
            finish();
            return;
        }
        webView = (WebView) findViewById(R.id.local_device_config_webview);
        progressBar = (LinearLayout) findViewById(R.id.device_config_wait_progress_bar);
        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_length);
        ImageView backButton = (ImageView) findViewById(R.id.base_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);

        jsInterface = new JavaScriptinterface(new JavaScriptinterface.Callback() {
            public void onSaveDeviceData(String param) {
                // Gson returns null for null or empty input. cmdPort is applied only when it is
                // positive, so a reply without it keeps the current port.
                DeviceInfoEx.PortInfo ports = new Gson().fromJson(param, DeviceInfoEx.PortInfo.class);
                if (ports != null && ports.cmdPort > 0) {
                    device.setPort(ports.cmdPort);
                }
                // The device is synced even when no port was applied.
                LoginManager.getInstance().syncDeviceInfo(device);
            }

            public void onGetDeviceInfo() {
                callWeb("webSetInfo", WebAppDeviceConfig.getInstance().getDeviceConfigJson(device));
            }

            // false closes the screen at once; true only arms the key handling set in
            // onPageLoaded.
            public void onExitStateChanged(boolean param) {
                exitOnBack = param;
                if (!param) {
                    finish();
                }
            }

            public void onHttpRequest(String param) {
                // The proxied reply goes back to the page through the same javascript: call path,
                // as the argument of webRequest.
                callWeb("webRequest", WebAppDeviceConfig.proxyHttpRequest(param));
            }

            public void onPageLoaded() {
                webView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                            // A back press-down goes to the page's own navigation and is consumed,
                            // so the activity's back handling does not run.
                            webView.loadUrl("javascript:webViewGoBack()");
                            return true;
                        }
                        if (exitOnBack) {
                            finish();
                        }
                        return false;
                    }
                });
                // Posted because bridge callbacks run on the WebView's JavaScript thread, and
                // views may be changed only on the UI thread.
                progressBar.post(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        titleBarLayout.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        new LoginTask().execute();
    }

    /**
     * Builds "javascript:function(response)" with response inserted as it is, so response must
     * already be a valid JavaScript expression. For example, webSetInfo with {"a":1} loads
     * javascript:webSetInfo({"a":1}).
     */
    private void callWeb(final String function, final String response) {
        if (webView == null) {
            return;
        }
        // Posted because the bridge callbacks that call this run off the UI thread. webView is
        // checked again inside, since onDestroy may null it before the Runnable runs.
        webView.post(new Runnable() {
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:" + function + "(" + response + ")");
                }
            }
        });
    }

    /** Logs the device in; the web app opens only when it answers. */
    private final class LoginTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Captured on the worker thread right after a failed login and read in onPostExecute.
         */
        private int errorCode;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ok = LoginManager.getInstance().login(device);
            if (!ok) {
                errorCode = AppErrorManager.getInstance().getLastErrorCode();
            }
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // The screen was already destroyed, so the login result is dropped.
            if (webView == null) {
                return;
            }
            if (ok) {
                webView.addJavascriptInterface(jsInterface, "App");
                webView.loadUrl("file:///android_asset/webs/index.html");
            } else {
                progressBar.setVisibility(View.GONE);
                // Shows the error for the captured code, then closes the screen.
                WidgetHelper.showErrorMessage(LocalDeviceConfigActivity.this, errorCode);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        exitOnBack = false;
        webView = null;
        super.onDestroy();
    }
}
