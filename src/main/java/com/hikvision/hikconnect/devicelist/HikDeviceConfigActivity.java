/*
 * Shows a device's HTML configuration page, bundled in the app assets, inside a WebView. onCreate
 * builds a LocalDevice from the cloud device's user name, domain and ports, turns on JavaScript
 * and starts DeviceCheckTask, which adds and logs in that device off the UI thread. On a
 * successful login the task exposes the callback bridge to the page as "App" and loads index.html;
 * on failure it shows the error and finishes. The page then calls back to fetch device info, save
 * data, proxy HTTP requests or change exit behaviour, and replies reach it through setResultByWeb.
 * onDestroy destroys the WebView and removes the LocalDevice.
 */
package com.hikvision.hikconnect.devicelist;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hikvision.hikconnect.R;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.ui.control.devices.config.JavaScriptinterface;
import com.elvoro.iVMS.ui.control.util.WidgetHelper;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;

import java.util.HashMap;

import unnamed.AppErrorManager;
import unnamed.DeviceManager;
import unnamed.LocalDeviceHelper;
import unnamed.LocalDeviceManagerImpl;
import unnamed.WebAppDeviceConfig;

/**
 * HTML设备配置
 *
 * @ClassName HikDeviceConfigActivity
 *
 * */
public class HikDeviceConfigActivity extends RootActivity {

    /**
     * Set to null inside the destroy runnable; onPostExecute and setResultByWeb check for that.
     */
    WebView webView;

    private RelativeLayout titleBarLayout;

    private LinearLayout progressBar;

    private DeviceInfoEx deviceInfo;
    private LocalDevice localDevice;
    /**
     * Set by the page; while true, key events other than a back key-down finish the activity.
     */
    private boolean exitOnBack = false;
    private HashMap<String, Boolean> paramMap = null;
    private ImageView backButton;
    private JavaScriptinterface jsInterface;
    private static final String CLASS_NAME = HikDeviceConfigActivity.class.getName();
    

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_device_config);
        
        String deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        
        if(deviceInfo == null){
            this.onBackPressed();
            return;
        }
        
        // The device is reached by domain (IP_DOMAIN mode) through the cloud device's command and
        // HTTP ports.
        LocalDevice device = new LocalDevice();
        device.userName = deviceInfo.loginInfo.getUserName();
        device.ddnsMarker = deviceInfo.getDomain();
        device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN;
        device.setCmdPort(deviceInfo.getCmdPort());
        device.setHttpPort(deviceInfo.getHttpPort());
        device.setDeviceSn(deviceInfo.getDeviceSerial());
        this.localDevice = device;
        
        webView = (WebView) findViewById(R.id.local_device_config_webview);
        
        progressBar = (LinearLayout) findViewById(R.id.device_config_wait_progress_bar);

        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_length);

        backButton = (ImageView) findViewById(R.id.base_left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                HikDeviceConfigActivity.this.onBackPressed();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        
        // The setter exists only from API 16. It lets the page loaded from a file URL reach other
        // origins.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(true);
        }

        // UI changes in these callbacks go through post, so they run on the view's UI thread
        // whichever thread invokes the callback.
        jsInterface = new JavaScriptinterface(new JavaScriptinterface.Callback(){
            public void onSaveDeviceData(String param) {
                deviceInfo.saveConfigData(param);
            }

            public void onGetDeviceInfo() {
                setWebParam();
            }
            // false finishes at once; true leaves the activity to be closed later by the key
            // listener.
            public void onExitStateChanged(boolean param) {
                exitOnBack = param;
                if(!param){
                    finish();
                }
            }
            // The proxied response goes back to the page's webRequest function.
            public void onHttpRequest(String param) {
                String tempResult = WebAppDeviceConfig.getInstance().proxyHttpRequest(param);
                setResultByWeb(tempResult, "webRequest");
            }

            // Replaces the listener set in DeviceCheckTask, which only swallowed the back key
            // during login.
            public void onPageLoaded(){
                webView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event){
                        // A back key-down is handed to the page's webViewGoBack, so the page
                        // handles its own navigation.
                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)){
                            webView.loadUrl("javascript:webViewGoBack()");
                            return true;
                        }
                        // Reached for every other key event, including the back key-up, so with
                        // exitOnBack set a back press closes the screen.
                        if(exitOnBack){
                            HikDeviceConfigActivity.this.finish();
                        }
                        return false;
                    }

                });

                progressBar.post(new Runnable() {
                    public void run() {
                        // Hides the loading indicator and the native title bar once the page has
                        // loaded.
                        progressBar.setVisibility(8);

                        titleBarLayout.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        
        // 检测设备
        new DeviceCheckTask(this.deviceInfo).execute(new Void[0]);
    }

    /**
     * Builds "javascript:name(response)" with the response inserted verbatim, so it must be a
     * valid JavaScript expression such as JSON. For example, webSetInfo with {"a":1} loads
     * javascript:webSetInfo({"a":1}).
     */
    private void setResultByWeb(String responseStr, String function){
        
        // After destroy has cleared the field, replies are dropped.
        if (webView != null){
            webView.post(new Runnable() {
                private String functionName;
                private String response;

                public void run() {
                    webView.loadUrl("javascript:" + functionName + "(" + response + ")");
                }

                Runnable init(final String function, final String response) {
                    this.functionName = function;
                    this.response = response;
                    return this;
                }
            }.init(function, responseStr));
        }
    }

    /**
     * Answers the page's device info request with the LocalDevice's configuration JSON.
     */
    private void setWebParam() {
        String str = WebAppDeviceConfig.getInstance().getDeviceConfigJson(localDevice);
        setResultByWeb(str, "webSetInfo");
    }
    
    class DeviceCheckTask extends AsyncTask{

        protected int errorCode = 0;
        DeviceInfoEx deviceInfo = null;
        
        public DeviceCheckTask(DeviceInfoEx deviceInfo){
            this.deviceInfo = deviceInfo;
        }

        @Override
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
            // During login, back key-down events are consumed so the user cannot leave mid-login.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event){
                    return (event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.KEYCODE_BACK);
                }

            });
        }

        @Override
        protected Object doInBackground(Object[] params){            
            
            // The device is registered before login; onDestroy removes it by id, including after a
            // failed login.
            LocalDeviceHelper.getInstance().addDevice(localDevice);
            
            boolean ret = LocalDeviceHelper.getInstance().loginDevice(localDevice);
            
            if(!ret){
                // Read on the UI thread in onPostExecute to show the error.
                errorCode  = AppErrorManager.getInstance().getLastErrorCode();
            }
            
            return ret;
            
        }

        /**
         * 初始化WebView
         */
        @Override
        protected void onPostExecute(Object result){
            
            // The activity may already be destroyed by the time login finishes.
            if (webView == null) {
                return;
            }
            
            if((Boolean)result){
                
                // The bridge must be registered before the page loads so its scripts can call App.
                webView.addJavascriptInterface(jsInterface, "App");

                webView.loadUrl("file:///android_asset/webs/index.html");
                
            }
            else{
                progressBar.setVisibility(View.GONE);
                WidgetHelper.showErrorMessage(HikDeviceConfigActivity.this, errorCode);
                finish();
            }
        }
    }
    
    @Override
    public void onDestroy(){
        setResult(-1);
        exitOnBack = false;
        if (webView != null) {
            // Posted, so runnables already queued by setResultByWeb run before the view is
            // destroyed.
            webView.post(new Runnable() {
                public void run() {
                    webView.destroy();
                    webView = null;
                }
            });
        }
        
        if(localDevice != null){
            LocalDeviceManagerImpl.getInstance().removeDevice(localDevice.getId());
        }        
        
        super.onDestroy();
    }
}
