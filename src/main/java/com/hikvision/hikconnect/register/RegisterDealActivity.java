/*
 * Shows the service terms in an embedded web view with JavaScript enabled, loading the address
 * from the service_url string resource, and the cancel button closes the page.
 */
package com.hikvision.hikconnect.register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.WebViewEx;

public class RegisterDealActivity extends RootActivity implements View.OnClickListener {

    private WebViewEx webView = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载UI
        setContentView(R.layout.register_deal);
        Button cancel = (Button)findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(this);

        webView = (WebViewEx) findViewById(R.id.provisiont_wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The registration type page opens this same service_url resource through the shared web
        // route.
        webView.loadUrl(getString(R.string.service_url));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;

            default:
                break;
        }
    }
}
