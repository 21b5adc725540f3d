/*
 * Re-authenticates a user whose session has lapsed. On resume it fills the username and password
 * fields, from stored account values when no OAuth token is held, and logs in at once if a
 * password is present; otherwise the button starts login. login() checks the input, writes it back
 * to storage, hides the form, shows a loading dialog and calls the login controller on a worker
 * thread, which reports to LoginHandler on the main thread with what=1 for success or what=2
 * carrying the error code. The loginSucceeded flag links the handler's success branch to onPause.
 */
package com.hikvision.hikconnect.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalListActivity;
import com.hikvision.hikconnect.accountmgt.terminalbind.TerminalValidateCodeGetActivity;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.eventbus.RefreshChannelListViewEvent;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.bean.account.TerminalBIndOverMaxResp;
import com.videogo.pre.http.bean.account.TerminalBindUserInfoResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.LoginController;
import unnamed.MobileStatManager;
import unnamed.TerminalBindCache;

/**
 * 重新登录
 */
public class LoginAgainActivity extends RootActivity implements View.OnClickListener {
	/**
	 * LOG TAG
	 */
    private final static String TAG = "LoginAgainActivity";

    /**
     * 登录界面控件
     */
    private RelativeLayout loginLayout = null;
    /**
     * Shown as a TextView, not an EditText; its text is set in onResume and read back by login and
     * saveLoginInput.
     */
    private TextView usernameView = null;
    private EditText passwordView = null;
    /**
     * Last values taken from the fields; written by onResume, login and saveLoginInput, and read
     * by the worker thread and by the verification-code redirect.
     */
    private String userName = null;
    private String password = null;

    /**
     * 登录布局
     */
    private RelativeLayout loginButtonLayout = null;
    
    /**
     * 用户信息
     */
    private LocalInfo accountManager = null;
    
    /**
     * 获取业务消息 handler
     */
    private LoginHandler handler = null;
    
    /**
     * 进度条
     */
    private LoadingDialog loadingDialog12 = null;

    private ServerInfo serverInfo = null;
    
    private int errorCode = -1;

    /**
     * Set only in the success branch, just before finish(), so that the onPause which follows
     * skips saveLoginInput.
     */
    private boolean loginSucceeded = false;
    
    /**
     * 登录异步消息
     */
    final class LoginHandler extends Handler {
        /**
         * {@inheritDoc}
         */
        @Override
        public final void handleMessage(Message msg) {
            // what=1 is posted only after onTouristLogin has stored the new token, so everything
            // done here sees the logged-in state.
            if (msg.what == 1) {
                // The dialog is dismissed only while the activity is still live; during finishing
                // the dismiss is skipped.
                if (!isFinishing()) {
                    loadingDialog12.dismiss();
                }
                if (accountManager.messagePush) {
                	AndroidpnUtils.startPushService(LoginAgainActivity.this);
                }
                // 发送获取通道
                EventBus.getDefault().post(new RefreshChannelListViewEvent());
                // The stat report runs on its own thread so the handler is not held up; any
                // exception it throws is logged and dropped.
                new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							MobileStatManager.getInstance().reportMobileStatInfo();
						} catch (Exception e) {
							LogUtil.logException(TAG, "上报异常", e);
						}
					}
				}).start();
                // Must come before finish(): the onPause caused by finishing would otherwise run
                // saveLoginInput and clear the OAuth token that was just stored.
                loginSucceeded = true;
                finish();
            } else if (msg.what == 2) {
                // arg1 holds the error code and obj the exception thrown by the login controller.
                VideoGoNetSDKException he = (VideoGoNetSDKException) msg.obj;
                if (!isFinishing()) {
                    loadingDialog12.dismiss();
                }
                // Brings back the form that login() made INVISIBLE before the request.
                loginLayout.setVisibility(View.VISIBLE);
                switch (msg.arg1) {
                    case 101013:
                        showToast(R.string.login_user_name_error);
                        break;
                    case 101014:
                        showToast(R.string.login_password_error);
                        break;
                    case 101016:
                        showToast(R.string.login_fail_user_freeze);
                        break;
                    case 99999:
                        showToast(R.string.login_fail_server_exception);
                        break;
                    case 99991:
                        showToast(R.string.login_fail_network_exception);
                        break;
                    case 101015:
                        // For this code the typed credentials are passed to VerifyCodeActivity
                        // with login_again set to true, and this activity closes.
                        Bundle extras = new Bundle();
                        extras.putString("userName", userName);
                        extras.putString("password", password);
                        extras.putBoolean("login_again", true);
                        Intent intent = new Intent(LoginAgainActivity.this, VerifyCodeActivity.class);
                        intent.putExtras(extras);
                        startActivity(intent);
                        LoginAgainActivity.this.finish();
                        break;
                    case 101069:
                        // The exception's object is parsed as JSON into the over-max response; it
                        // reaches the shared cache only if the user confirms the dialog.
                        final TerminalBIndOverMaxResp terminalBIndOverMaxResp = new Gson().fromJson(he.getObject().toString(), TerminalBIndOverMaxResp.class);
                        LogUtil.debugLog(TAG, "terminalBIndOverMaxResp" + terminalBIndOverMaxResp);
                        new AlertDialog.Builder(LoginAgainActivity.this)
                                .setMessage(R.string.terminal_manage_dialog_delete_over_max_hint)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                            			// The cache gets bindFrom 4 and the parsed response before
                            			// TerminalListActivity opens.
                            			TerminalBindCache.getInstance().bindFrom = 4;
                                        TerminalBindCache.getInstance().overMaxResp = terminalBIndOverMaxResp;
                                        openActivity(TerminalListActivity.class);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling just keeps the form visible, so the user can
                                        // try again.
                                        loginLayout.setVisibility(View.VISIBLE);
                                    }
                                })
                                .create().show();
                        break;
                    case 106002:
                        // Only the contact part of the parsed response is kept; its type and fuzzy
                        // contact are copied to the cache on confirm.
                        final TerminalBindUserInfo terminalBindUserInfo = new Gson().fromJson(he.getObject().toString(), TerminalBindUserInfoResp.class).contact;
                        new AlertDialog.Builder(LoginAgainActivity.this)
                                .setMessage(R.string.terminal_validate_dialog_confirm)
                                .setPositiveButton(R.string.terminal_manage_dialog_positive_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                            			// bindFrom 1 plus the contact data are put in the cache
                            			// before TerminalValidateCodeGetActivity opens with
                            			// validate_is_bind set to true.
                            			TerminalBindCache.getInstance().bindFrom = 1;
										TerminalBindCache.getInstance().contactType = terminalBindUserInfo.getType();
										TerminalBindCache.getInstance().fuzzyContact = terminalBindUserInfo.getFuzzyContact();
                                        Intent intent = new Intent(LoginAgainActivity.this, TerminalValidateCodeGetActivity.class);
                                        intent.putExtra("validate_is_bind", true);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        loginLayout.setVisibility(View.VISIBLE);
                                    }
                                })
                                .create().show();
                        break;
                    default:
                        // Any other code shows the password-error string together with the code,
                        // and is logged as unknown.
                        showToastWithCount(R.string.login_password_error, msg.arg1);
                        LogUtil.errorLog(TAG, "handleLoginFail->unknown error, errCode:" + msg.arg1);
                        break;
                }

            } else if (msg.what == 3) {
                // what=3 shows the server-info error string with arg1 as its count.
                showToastWithCount(R.string.get_server_info_eror, msg.arg1);
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	Utils.initWindow(getWindow());
        setContentView(R.layout.login_again_page);

        // Shown once for each creation, before the form is built.
        showToast(R.string.permission_out_of_date);

        accountManager = LocalInfo.getInstance();
        
        handler = new LoginHandler();
        loadingDialog12 = new LoadingDialog(this);
        // The dialog cannot be cancelled, so it stays up while the worker thread runs; only the
        // handler dismisses it.
        loadingDialog12.setCancelable(false);

        loginLayout = (RelativeLayout) findViewById(R.id.login_again_rl);
        usernameView = (TextView)findViewById(R.id.username_et);
        passwordView = (EditText)findViewById(R.id.pswd_et);
        // Filters also apply to setText, so a stored value longer than 16 characters is cut when
        // onResume fills the field.
        passwordView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        
        loginButtonLayout = (RelativeLayout) findViewById(R.id.login_rty);
        loginButtonLayout.setOnClickListener(this);
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // The fields are filled from storage only when no OAuth token is held: the username is the
        // telephone code followed by the access token, and the password is the session key.
        // Otherwise the current userName and password are shown, and both are null on the first
        // resume.
        if (accountManager != null 
        	&& TextUtils.isEmpty(accountManager.oauthToken)) {
            userName = AppConfig.telephoneCode.get() + LocalInfo.getAccessToken();
            password = LocalInfo.getSessionKey();
        }
        usernameView.setText(userName);
        passwordView.setText(password);

        // An empty password leaves the form for the user; a filled one triggers login at once,
        // which still checks the username and the network.
        if(!TextUtils.isEmpty(password)) {
        	login();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Unless a login has just succeeded, storing the input on pause keeps the typed password
        // as the session key and clears the token, so the next onResume prefills again.
        if (!loginSucceeded) {
            saveLoginInput();
        }
    }

    /**
     * 保存登录输入缓存
     */
	private void saveLoginInput() {
		// Stores the typed password as the session key and clears the OAuth token. Because
		// onResume fills the fields only when the token is empty, this makes the next resume fill
		// them again.
		if (accountManager != null) {
			userName = usernameView.getText().toString();
			password = passwordView.getText().toString();
			LocalInfo.setSessionKey(password);
			accountManager.setOauthToken("");
        }
	}
    
    @Override
    public void onClick(View v) {
        if (v == loginButtonLayout) {
            login();
        }
    }
    
    /**
     * 执行登录任务
     */
    private void login() {
        // The checks run in order: username, password, network. Each failure shows a toast and
        // returns before anything is stored or shown.
        userName = usernameView.getText().toString();
        if (userName.equals("")) {
        	showToast(R.string.login_user_name_is_null);
        	return;
        }
    	
    	password = passwordView.getText().toString();
        if (password.equals("")) {
        	showToast(R.string.login_password_is_null);
            return;
        }
        
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            showToast(R.string.login_fail_network_exception);
            return;
        }

        // Saving here clears the token before the request; on success onTouristLogin stores the
        // new one.
        saveLoginInput();

        loginLayout.setVisibility(View.INVISIBLE);
        loadingDialog12.show();

        new Thread() {
            @Override
			public final void run() {
                String oauthToken = null;
                try {
                    // Returns the token or throws; after an exception oauthToken stays null, so
                    // only the failure message is sent.
                    oauthToken = LoginController.getInstance().login(userName, password, null);
                } catch (VideoGoNetSDKException e) {
                    handler.obtainMessage(2, e.getErrorCode(), 0, e).sendToTarget();
                }
                if (oauthToken != null) {
                    ShortcutUtils.initShortcuts();
                    // The token, access token and password are stored before the success message,
                    // so the handler runs with the account already updated.
                    accountManager.onTouristLogin(oauthToken, LocalInfo.getInstance().getAccessToken(), password);
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }.start();
	}
    
}
