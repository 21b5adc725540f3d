package com.hikvision.hikconnect.discovery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;

import java.nio.charset.StandardCharsets;

/**
 * Shows the page of EXTRA_URL, posted with EXTRA_POST_DATA when that is given. With
 * EXTRA_WEBVIEW_GOBACK, back first walks back through the pages; without it back closes the
 * screen.
 */
@Route(path = "/main/common/web")
public class CommonWebActivity extends WebActivity {

    private boolean webGoBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The route /main/common/web hands the same values on as url, postData and cangoBack.
        String url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : getIntent().getStringExtra("com.videogo.EXTRA_URL");
        String postData = getIntent().hasExtra("postData") ? getIntent().getStringExtra("postData") : getIntent().getStringExtra("com.videogo.EXTRA_POST_DATA");
        webGoBack = getIntent().getBooleanExtra("cangoBack", getIntent().getBooleanExtra("com.videogo.EXTRA_WEBVIEW_GOBACK", false));
        setTitle(R.string.loading);
        initTitleBar();
        initWebView();
        setWebClient(new PageClient());
        if (TextUtils.isEmpty(postData)) {
            getWebView().loadUrl(url);
        } else {
            getWebView().postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void onBackPressed() {
        if (webGoBack) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    final class PageClient extends WebActivity.WebClient {

        @Override
        public void onPageStart(WebView view, String url, Bitmap favicon) {
            setTitle(R.string.loading);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setTitle(view.getTitle());
        }
    }
}
