package com.hikvision.hikconnect.discovery;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.ViewHelper;

/**
 * Base of the screens that show a web page under a title bar. Back goes back in the page history
 * first and closes the screen when there is none; the title bar shows the activity title.
 */
public class WebActivity extends RootActivity {

    protected TitleBar titleBar;

    protected WebView webView;

    /** Wait dialog and messages for the pages that report to a presenter contract. */
    private final ViewHelper<Object> viewHelper = new ViewHelper<Object>(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_page);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        webView = (WebView) findViewById(R.id.web_view);
    }

    /** Back button and the current title. */
    public void initTitleBar() {
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setTitle(getTitle());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new BaseWebViewClient());
        webView.setWebChromeClient(new BaseChromeClient());
    }

    /** For screens that set up their own title bar buttons. */
    public void initViews() {
        initWebView();
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    /** Adds the close button at the right of the title bar. */
    public Button addTitleButton(View.OnClickListener listener) {
        return titleBar.addRightButton(R.drawable.web_close_selector, listener);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void showLoading() {
        viewHelper.showMessage(null);
    }

    public void showMessage(String message) {
        viewHelper.showMessage(message);
    }

    public void hideLoading() {
        viewHelper.hideLoading();
    }

    public void showError(String message) {
        viewHelper.showError(message);
    }

    public void close() {
        finish();
        viewHelper.close();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pages on http(s) stay in the web view; other schemes (tel:, mailto:, app links) go to the
     * app that handles them.
     */
    static boolean openExternally(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app handles the link: it is dropped.
        }
        return true;
    }

    /** Client whose page start is reported as onPageStart. */
    public class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return openExternally(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onPageStart(view, url, favicon);
        }

        public void onPageStart(WebView view, String url, Bitmap favicon) {
        }
    }

    /** Client whose page start is reported as onPageLoadStarted. */
    public class BaseWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return openExternally(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onPageLoadStarted(view, url, favicon);
        }

        public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        }
    }

    /** Chrome client that shows the page's title in the title bar. */
    public class BaseChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }
    }
}
