/*
 * Signs the user in automatically after a password is recovered, optionally binding a third-party
 * OAuth identity first, then opens the main tabs or a follow-up screen. onCreate reads the stored
 * credentials from the LocalInfo singleton and starts either autoLogin or a bind thread. Both run
 * on background threads and report back only through WelcomeHandler messages, whose what code
 * selects the success, failure or bind follow-up path. A successful bind (message 3) calls
 * autoLogin again with the OAuth uid and token, so the OAuth path makes two network calls in
 * sequence. The userName, password and oauthExtra fields are shared with the screens that the
 * failure handlers open.
 */
package com.hikvision.hikconnect.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.AccountBindActivity;
import com.hikvision.hikconnect.login.VerifyCodeActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.open.common.OpenAccessInfo;
import com.hikvision.hikconnect.open.common.OpenAccessInfoKeeper;
import com.hikvision.hikconnect.open.common.OpenService;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

import unnamed.LocalInfo;
import unnamed.LoginController;

public class RetrieveSuccessWelcomeActivity extends RootActivity {
	/**
	 * Filled from LocalInfo in onCreate and later forwarded to VerifyCodeActivity by
	 * goToVerifyCode; stays null if the LocalInfo instance is null.
	 */
	private String userName = null;
	private String password = null;
	private ProgressBar progressBar = null;
	private LocalInfo session = null;
	private String oauthExtra;
	/**
	 * Created in onCreate before any worker thread starts, so sendResult and the bind thread
	 * always have a target; it is bound to the thread that runs onCreate, which is how results get
	 * back to the UI thread.
	 */
	Handler handler = null;
	private static String logTag = "RetrieveSuccessWelcomeActivity";
	/**
	 * Read from the intent; autoLogin sets login type 1 when it is true and 2 otherwise.
	 */
	private boolean fromRetrievePwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.applyWindowSettings(getWindow());
		setContentView(R.layout.retrieve_success_welcome_page);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		handler = new WelcomeHandler();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		session = LocalInfo.getInstance();

		fromRetrievePwd = getIntent().getBooleanExtra(RetrievePwdStepThree.regionFlagKey, false);
		if (session != null) {
			session.setIndexRange(width, height);
			// Converts 25 density-independent pixels to pixels, rounding up; at density 2.75 this
			// gives ceil(68.75) = 69.
			session.pageIndex = (int) Math.ceil((double) (25 * dm.density));
			userName = LocalInfo.getAccessToken();
			password = LocalInfo.getSessionKey();
		}
		oauthExtra = getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH");
		// With no OAuth extra, the stored credentials go straight to autoLogin; otherwise the
		// account is bound to the OAuth identity first, and login follows from message 3.
		if (oauthExtra == null) {
			autoLogin(userName, password, null, LocalInfo.getInstance().regonInfo);
		} else {
			final String regonInfo = LocalInfo.getInstance().regonInfo;
			// A non-null region string is prefixed to the user name, the same way autoLogin builds
			// its login name.
			final String finalUserName = regonInfo == null ? userName : regonInfo + userName;
			final String finalPassword = password;
			new Thread() {
				@Override
				public void run() {
					// Stays 100000 when bindOAuth returns false without throwing, so
					// handleBindOAuthFail then takes its default branch.
					int errorCode = 100000;
					boolean result = false;
					try {
						OpenAccessInfo info = OpenAccessInfoKeeper.loadAccessInfo(RetrieveSuccessWelcomeActivity.this, getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
						result = LoginController.getInstance().bindOAuth(finalUserName,finalPassword, info.authType, info.uid, info.accessToken);
					} catch (VideoGoNetSDKException e) {
						errorCode = e.getErrorCode();
					}
					if (result) {
						handler.obtainMessage(3).sendToTarget();
					} else {
						// The error code travels in arg1, which WelcomeHandler passes to
						// handleBindOAuthFail.
						handler.obtainMessage(4, errorCode, 0).sendToTarget();
					}
				}
			}.start();
		}
	}

	/**
	 * 自动登录
	 */
	private void autoLogin(final String userName, final String password, final String oauthToken,
						   final String regonInfo) {
		// Shown on the calling thread before the worker starts; the success and failure handlers
		// hide it again.
		showProgress();
        new Thread(new Runnable() {
			@Override
			public void run() {
				int errorCode = 100000;
				// The credentials and login type are written to the session before the network
				// call, so they are stored whether or not the login succeeds.
				if (session != null) {
					session.setUserName(userName);
					LocalInfo.setSessionKey(password);
					session.setRegonInfo(regonInfo);
					session.setOauthToken(oauthToken);
					if (fromRetrievePwd) {
						session.setLoginType(1);
					} else {
						session.setLoginType(2);
					}
				}

				String accessToken = null;
				try {
					// A null region logs in with the bare user name; otherwise the region is
					// prefixed.
					if (regonInfo == null) {
						accessToken = LoginController.getInstance().login(userName, password, null);
					} else {
						accessToken = LoginController.getInstance().login(regonInfo + userName,
								password, null);
					}
				} catch (VideoGoNetSDKException e) {
					errorCode = e.getErrorCode();
				}

				// A null token counts as failure even without an exception: errorCode then keeps
				// 100000, and handleLoginFail shows the generic message with that number and
				// returns to the login screen.
				if (accessToken != null) {
					Utils.onLoggedIn();
					ShortcutUtils.initShortcuts();
					session.onTouristLogin(accessToken, userName, password);
					sendResult(0, errorCode);
				} else {
					sendResult(1, errorCode);
				}
			}
		}).start();
	}

	private void hideProgress() {
		if (null != progressBar) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	private void showProgress() {
		if (null != progressBar) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs worker results on the handler's thread. Code 0 is login success, 1 is login failure and
	 * 4 is bind failure, with the error code in arg1 for both failures. Code 2 shows a toast with
	 * a count from arg1, and 3 is a finished bind that starts the second login.
	 */
	final class WelcomeHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				handleLoginSuccess();
				break;
			case 1:
				handleLoginFail(msg.arg1);
				break;
			case 2:
				showToastWithCount(R.string.get_server_info_eror, msg.arg1);
				break;
			case 3:
				hideProgress();
				OpenAccessInfo info = OpenAccessInfoKeeper.loadAccessInfo(RetrieveSuccessWelcomeActivity.this, getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
				// The OAuth uid and token become the user name and password, and the auth type is
				// passed as oauthToken. The region is a non-null string, so autoLogin takes the
				// concatenating branch.
				autoLogin(info.uid, info.accessToken, info.authType, "");
				break;
			case 4:
				handleBindOAuthFail(msg.arg1);
				break;
			default:
				break;
			}
		}
	}

	/** 退出当前activity **/
	private void exitActivity() {
		// Opens the login screen and closes this one; used by the failure cases that show a toast
		// and stop.
		ActivityUtils.openLogin(this);
		finish();
	}

	/**
	 * 登陆失败
	 */
	private void handleLoginFail(int errorCode) {
		hideProgress();
		LogUtil.debugLog("tag","handleAuto注册完自动登录后失败");
		// Most listed codes lead to a specific screen: verification code, signature check or
		// account binding. The first two codes and any unlisted code return to login instead.
		switch(errorCode) {
		case 99991:
			showToast(R.string.auto_login_fail_network_exception);
			exitActivity();
			break;
		case 99999:
			showToast(R.string.auto_login_fail_server_exception);
			exitActivity();
			break;
		case 101015:
			goToVerifyCode();
			break;
		case 106002:
			ActivityUtils.openVerifySignature(this, null);
			break;
		case 109103:
			Utils.showToast(this, R.string.third_password_error);
			goToAccountBind();
			break;
		case 109104:
			Utils.showToast(this, R.string.third_unsupport);
			goToAccountBind();
			break;
		case 109105:
			// The already-bound message names the provider only when oauthExtra maps to a known
			// type; otherwise no toast is shown, but the user still goes to account binding.
			OpenService.OAuthType oauthType = OpenService.OAuthType.getOAuthType(oauthExtra);
			if (oauthType != null) {
				Utils.showToast(this, getString(R.string.third_already_binded, getString(oauthType.getTextResId())));
			}
			goToAccountBind();
			break;
		default:
			showToastWithCount(R.string.auto_login_fail, errorCode);
			exitActivity();
			LogUtil.errorLog(logTag, "handleLoginFail->unknown error, errCode:"+errorCode);
			break;
		}
	}

	/**
	 * 登陆成功
	 */
	private void handleLoginSuccess() {
		hideProgress();
		
		// The push service starts only when the session's messagePush flag is set.
		if (session.messagePush) {
			AndroidpnUtils.startPushService(this);
		}
		EventBus.getDefault().post(new UpdateMyTabEvent());
		LogUtil.debugLog("tag","handleAuto注册完自动登录后成功");
		final Intent intent = new Intent(RetrieveSuccessWelcomeActivity.this, MainTabActivity.class);
		// CLEAR_TOP removes any activities above an existing MainTabActivity in the task instead
		// of stacking a new one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	private void handleBindOAuthFail(int errorCode) {
		hideProgress();
		// Unlike handleLoginFail, every branch except the verify-code and signature ones returns
		// to account binding rather than to login, the default included.
		switch(errorCode) {
		case 99991:
			Utils.showToast(this, R.string.binding_fause_network);
			goToAccountBind();
			break;
		case 101015:
			goToVerifyCode();
			break;
		case 106002:
			ActivityUtils.openVerifySignature(this, null);
			break;
		case 109103:
			Utils.showToast(this, R.string.third_password_error);
			goToAccountBind();
			break;
		case 109104:
			Utils.showToast(this, R.string.third_unsupport);
			goToAccountBind();
			break;
		case 109105:
			OpenService.OAuthType oauthType = OpenService.OAuthType.getOAuthType(oauthExtra);
			if (oauthType != null) {
				Utils.showToast(this, getString(R.string.third_already_binded, getString(oauthType.getTextResId())));
			}
			goToAccountBind();
			break;
		default:
			Utils.showToast(this, R.string.binding_fause_exception, errorCode);
			goToAccountBind();
			LogUtil.errorLog(logTag, "default, errCode:"+errorCode);
			break;
		}
	}
	
	private void goToAccountBind() {
		Intent intent = new Intent(this, AccountBindActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The OAuth extra is forwarded unchanged, so the next screen receives the same key.
		intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
		startActivity(intent);
		finish();
	}
	
	private void goToVerifyCode() {
		// Passes the credentials read in onCreate, plus the OAuth extra, to VerifyCodeActivity and
		// closes this screen.
		Bundle res = new Bundle();
		res.putString("userName", userName);
		res.putString("password", password);
		res.putString("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
		Intent intent = new Intent(this, VerifyCodeActivity.class);
		intent.putExtras(res);
		startActivity(intent);
		finish();
	}

	/**
	 * Called from the worker thread; if the handler were null, the result would be dropped.
	 */
	private void sendResult(int what, int errorCode) {
		if (null != handler) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = errorCode;
			handler.sendMessage(msg);
		}
	}
}
