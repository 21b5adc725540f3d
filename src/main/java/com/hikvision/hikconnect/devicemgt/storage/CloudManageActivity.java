package com.hikvision.hikconnect.devicemgt.storage;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.discovery.WebActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.LogUtil;

import unnamed.ActivityContext;
import unnamed.UrlConfig;
import unnamed.DeviceManager;
import unnamed.CloudFileClient;
import unnamed.LocalInfo;

/**
 * h5 云存储服务
 */
public class CloudManageActivity extends WebActivity {
    /**
     * Comes from the intent extra, default 1; only 2 selects the shorter query form.
     */
    private int cloudType;
    private String cloudUrl;
    /**
     * Empty unless the device-id extra is present, in which case the URL carries an empty serial;
     * the baiduCloud handler also looks devices up by it.
     */
    private String deviceSerial="";    //设备序列号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        cloudType = getIntent().getIntExtra("com.videogo.EXTRA_CLOUD_TYPE", 1);
        
        
        cloudUrl = LocalInfo.getInstance().getApiBaseUrl(false);
        
        // Only an Italian locale gets index_it.html; every other language uses index_en.html.
        if(new ActivityContext(this).context.getResources().getConfiguration().locale.getLanguage().equals("it")){
            cloudUrl+="/service/cloud/mobile/index_it.html";                    
           }else{
            cloudUrl+="/service/cloud/mobile/index_en.html";
        }
        
        if(getIntent().hasExtra("com.videogo.EXTRA_DEVICE_ID")){
            deviceSerial = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        }
        
        setTitle(R.string.loading);
        initTitleBar();
        initWebView();
        setWebClient(new CloudUrlClient());

        if(cloudType == 2) {
            String tmpUrl = "";
            String strSession = CloudFileClient.getInstance().getSessionId();
            // Type 2 example: session S and serial ABC load base?session=S&serial=ABC with nothing
            // appended.
            tmpUrl = cloudUrl+"?"+"session=" + strSession+"&serial="+deviceSerial;
            getWebView().loadUrl(tmpUrl);
        } else{

            String tmpUrl = "";
            String strSession = CloudFileClient.getInstance().getSessionId();
            // Other types name the parameter sessionId and append UrlConfig's from and version
            // strings right after the serial.
            tmpUrl = "sessionId=" + strSession+"&serial="+deviceSerial+UrlConfig.fromQueryParam+UrlConfig.versionParam;
            LogUtil.debug("CloundMange", "clound url : " + cloudUrl);
            getWebView().loadUrl(cloudUrl+"?"+tmpUrl);
        }
    }

    @Override
	public void finish() {
		// The caller always receives RESULT_OK, with the launching intent as result data.
		this.setResult(RESULT_OK,this.getIntent());
		super.finish();
	}

    final class CloudUrlClient extends BaseWebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	if (url.startsWith("shipin7://")) {
        		Uri uri = Uri.parse(url);
        		// mobileCloud reads the serial from the link itself, and status 1 also sets
        		// cloudType to 1; returning true stops the WebView navigating to the custom
        		// scheme.
        		if("mobileCloud".equals(uri.getHost())) {
        			//移动版
        			String cloudServiceStatus = uri.getQueryParameter("cloudServiceStatus");
        			String serial = uri.getQueryParameter("serial");
                    DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(serial);
                    if(deviceInfoEx != null) {
                        if (TextUtils.isDigitsOnly(cloudServiceStatus)) {
                            deviceInfoEx.setCloudServiceStatus(Integer.parseInt(cloudServiceStatus));
                            if (deviceInfoEx.getCloudServiceStatus() == 1) {
                                deviceInfoEx.cloudType = 1;
                            }
                        }
                    }
        			return true;
        		} else if ("baiduCloud".equals(uri.getHost())) {
        			//百度云
	    			String cloudType =uri.getQueryParameter("cloudtype");
    				String cloudServiceStatus =uri.getQueryParameter("cloud_status");
                    DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                    if(deviceInfoEx != null) {
                        if (TextUtils.isDigitsOnly(cloudType) && TextUtils.isDigitsOnly(cloudServiceStatus)) {
                            deviceInfoEx.cloudType = Integer.parseInt(cloudType);
                            deviceInfoEx.setCloudServiceStatus(Integer.parseInt(cloudServiceStatus));
                        }
                    }
        			return true;
        		}
        	}
        	// Other URLs, including other shipin7 hosts, go to the base client.
        	return super.shouldOverrideUrlLoading(view, url);
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	super.onPageFinished(view, url);
            // Replaces the loading title from onCreate with the page's own title.
            setTitle(view.getTitle());
        }
    }
}
