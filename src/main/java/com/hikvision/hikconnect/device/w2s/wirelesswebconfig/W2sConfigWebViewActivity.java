/*
 * Hosts a web view that loads one of three setup pages from a device base URL passed in the
 * intent, picked by an integer config type. For type 0 it also starts the presenter's two polling
 * loops, which report back through onConfigSuccess or onConfigFailed; each of those posts a
 * W2sWifiConfigEvent and closes the screen. The page clients keep the title in step with the page
 * and copy the page's cookies into AppConfig.COOKIE, where the presenter's device-status request
 * reads them. An exit button appears only once the web view has history to go back to.
 */
package com.hikvision.hikconnect.device.w2s.wirelesswebconfig;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.add.netconnect.SmartAddCameraActivity;
import com.hikvision.hikconnect.discovery.WebActivity;
import com.videogo.eventbus.W2sWifiConfigEvent;
import com.videogo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppConfig;
import androidx.appcompat.app.AlertDialog;

public class W2sConfigWebViewActivity extends WebActivity implements W2sConfigWebViewContract.View2 {
    private String url;
    private String deviceId;
    private String pageUrl;
    private Button exitButton;
    private W2sConfigWebViewPresent presenter;
    /**
     * Chooses the page and whether polling runs: 0, the default when the extra is absent, polls
     * and loads the guide page, 1 and 2 load setting pages, and any other value leaves pageUrl
     * null.
     */
    private int configType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("com.videogo.EXTRA_URL");
        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        configType = getIntent().getIntExtra("com.videogo.W2S_CONFIG_TYPE", 0);
        presenter = new W2sConfigWebViewPresent(this, this);
        // Set before the polls start, because checkOnlineFromServer reads this serial on every
        // run.
        presenter.deviceSerial = deviceId;
        if (configType == 0) {
            // Both checks run side by side and each keeps retrying every five seconds until it
            // gets a positive answer or the activity is finishing.
            presenter.checkOnlineFromServer();
            presenter.checkOnlineFromW2s();
            pageUrl = url + "/mobile/guide-repeater.html";
        } else if (configType == 1) {
            pageUrl = url + "/mobile/setting-advance.html";
        } else if (configType == 2) {
            pageUrl = url + "/mobile/setting-vidicons.html";
        }
        // Confirming exit does what onConfigSuccess does: it opens SmartAddCameraActivity, posts
        // the plain event and finishes.
        exitButton = addTitleButton(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new AlertDialog.Builder(W2sConfigWebViewActivity.this)
                        .setMessage(R.string.exit_config_tip)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(W2sConfigWebViewActivity.this, SmartAddCameraActivity.class));
                                EventBus.getDefault().post(new W2sWifiConfigEvent());
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
            }
        });
        titleBar.setLeftButton(R.drawable.web_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initViews();
        // Starts hidden; TitleChromeClient shows it once the web view can go back.
        exitButton.setVisibility(View.GONE);
        setWebViewClient(new WebPageClient());
        setWebChromeClient(new TitleChromeClient());
        getWebView().loadUrl(pageUrl);
    }

    /**
     * The device's base URL as passed in; the presenter appends the status path to it.
     */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void onConfigSuccess() {
        startActivity(new Intent(W2sConfigWebViewActivity.this, SmartAddCameraActivity.class));
        EventBus.getDefault().post(new W2sWifiConfigEvent());
        finish();
    }

    /**
     * Posts the event built with a byte flag of 0, unlike the exit and success paths, and closes
     * without opening another screen.
     */
    @Override
    public void onConfigFailed() {
        EventBus.getDefault().post(new W2sWifiConfigEvent((byte) 0));
        finish();
    }

    @Override
    public boolean isHostFinishing() {
        return isFinishing();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted only when, after the superclass has handled back, the web view has
        // no page history left.
        if (!webView.canGoBack()) {
            EventBus.getDefault().post(new W2sWifiConfigEvent());
        }
    }

    final class WebPageClient extends BaseWebViewClient {

        @Override
        public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
            super.onPageLoadStarted(view, url, favicon);
            setTitle(R.string.loading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setTitle(view.getTitle());
            // Every finished page overwrites the shared cookie with that URL's cookies, so the
            // status request sends whatever the last loaded page left.
            String cookieStr = CookieManager.getInstance().getCookie(url);
            AppConfig.COOKIE.set(cookieStr);
            LogUtil.log("W2sConfigWebViewActivity", "onPageFinished url : " + url);
        }
    }

    /**
     * Runs on every title change and rechecks history each time, so the exit button hides again
     * when the user is back on the first page.
     */
    final class TitleChromeClient extends BaseChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
            if (view.canGoBack()) {
                exitButton.setVisibility(View.VISIBLE);
            } else {
                exitButton.setVisibility(View.GONE);
            }
        }
    }
}
