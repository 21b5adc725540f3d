/*
 * Shows either the service terms or the privacy statement in a JavaScript-enabled web view, chosen
 * by the boolean "com.videogo.EXTRA_FLAG" extra, which defaults to terms when absent. The heading
 * text and loaded URL both follow that flag, and the close button finishes the activity.
 */
package com.hikvision.hikconnect.localmgt.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.WebViewEx;

@Route(path = "/main/serviceTermActivity")
public class ServiceTermActivity extends RootActivity implements View.OnClickListener {
	private TextView registerTextView;
	private WebViewEx webView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_term_page);

		Button closeButton = (Button) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		registerTextView =  (TextView) findViewById(R.id.register_tv);
		webView =  (WebViewEx) findViewById(R.id.provisiont_wv);
		// 为true时显示服务条款,为false时显示隐私声明
		boolean isShowServiceTerm =  this.getIntent().getBooleanExtra("com.videogo.EXTRA_FLAG", true);
		// JavaScript is enabled before loadUrl so it applies to the first loaded page.
		webView.getSettings().setJavaScriptEnabled(true);

		registerTextView.setText(isShowServiceTerm ? R.string.servic_item_text : R.string.about_page_privacy_statement);
		// service_url and privacy_url are the same string resources AboutActivity opens through
		// the web route.
		webView.loadUrl(getString(isShowServiceTerm ? R.string.service_url: R.string.privacy_url));
	}

	@Override
	public void onClick(View v) {
	  if(v.getId() == R.id.close_btn) {
		  finish();
		}
	}
}
