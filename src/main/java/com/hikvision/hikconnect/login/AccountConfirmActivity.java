/*
 * Screen reached with a third-party login type, asking whether to register a new account or bind
 * an existing one. It reads the oauth type extra and, when OAuthType recognizes it, fills the tip
 * text and image from that type. Both buttons share one listener that opens either the
 * registration type picker or AccountBindActivity, passing the same extra along.
 */
package com.hikvision.hikconnect.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.register.RegisterSelectUserType;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStack;

/**
 * 账号确认注册还是绑定页面
 */
public class AccountConfirmActivity extends RootActivity {
	private TitleBar	titleBar;
	private TextView registerButton;
	private Button bindButton;
	private TextView	firstTimeLoginTip;
	private ImageView	verifyImage;
	String oauthType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Add current activity to manage list
		ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);
		// Set contentView layout
		setContentView(R.layout.account_confirm_page);
		// views assignment
		titleBar = (TitleBar) findViewById(2131298938);
		registerButton = (TextView) findViewById(R.id.register_btn);
		bindButton = (Button) findViewById(R.id.bind_btn);
		firstTimeLoginTip = (TextView) findViewById(R.id.first_time_login_tip);
		verifyImage = (ImageView) findViewById(R.id.verify_image);
		// For an unrecognized or missing type, the tip and image keep their layout defaults, while
		// the buttons still forward the raw extra.
		oauthType = getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH");
		OpenService.OAuthType oAuth = OpenService.OAuthType.getOAuthType(oauthType);
		if(oAuth != null){
			firstTimeLoginTip.setText(getString(R.string.open_account_first_time_login, getString(oAuth.getTextResId())));
			verifyImage.setImageResource(oAuth.getBindDrawableResId());
		}
		// TitleBar init and callback
		titleBar.setTitle(R.string.retrive_password_verify_account);
		titleBar.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onBackPressed();
			}
		});

		// This screen is not finished when either target opens, so it remains in the stack behind
		// it.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				switch (v.getId()) {
					case R.id.register_btn:
						Intent intent = new Intent(AccountConfirmActivity.this, RegisterSelectUserType.class);
						intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", oauthType);
						AccountConfirmActivity.this.startActivity(intent);
						overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						break;
					case R.id.bind_btn:
						intent = new Intent(AccountConfirmActivity.this, AccountBindActivity.class);
						intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", oauthType);
						AccountConfirmActivity.this.startActivity(intent);
						overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
						break;
					default:
						break;
				}

			}
		};
		registerButton.setOnClickListener(onClickListener);
		bindButton.setOnClickListener(onClickListener);
	}

}
