/*
 * Loads a recommendation web page into the inherited WebActivity web view and shows the page's own
 * title once it loads. The URL is built in onCreate from the API base URL, the current session id
 * and UrlConfig's from and version parameters.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.discovery.WebActivity;

import unnamed.LocalInfo;
import unnamed.CloudFileClient;
import unnamed.UrlConfig;

public class PromotionActivity extends WebActivity {
    private String url;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session id goes into the query string; fromQueryParam and versionParam are appended
        // as they are, with no separator added here.
        this.url = LocalInfo.getInstance().getApiBaseUrl(false)
            + "/mobileApp/Recommend/index.jsp?sessionId="
            +CloudFileClient.getInstance().getSessionId() + UrlConfig.fromQueryParam
            +UrlConfig.versionParam;
        setTitle(R.string.promotion_activities);
        initTitleBar();
        initWebView();
        // The client is set before loadUrl, so the first page start already gets the loading
        // title.
        setWebClient(new WebPageListener());
        getWebView().loadUrl(url);

    }

    final class WebPageListener extends WebActivity.WebClient {
        private WebPageListener() {
            super();
        }

        @Override
        public final void onPageStart(WebView webView, String url, Bitmap favicon) {
            super.onPageStart(webView, url, favicon);
            setTitle(R.string.loading);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            setTitle(webView.getTitle());
        }
    }
}
