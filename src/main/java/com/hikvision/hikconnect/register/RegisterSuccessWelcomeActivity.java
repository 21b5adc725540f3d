/*
 * Signs the user in right after registration while a progress bar is shown. The credentials,
 * region and OAuth value come from the intent and are first written to the shared LocalInfo. A
 * background thread then calls the login controller and reports back through WelcomeHandler on the
 * main thread. On success it starts the optional push service, notifies any pending attention page
 * and opens the main tabs. On failure it shows the error code and sends the user to the login
 * page, and either outcome finishes this activity.
 */
package com.hikvision.hikconnect.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.eventbus.LoginEvent;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import org.greenrobot.eventbus.EventBus;

import unnamed.LocalInfo;
import unnamed.LoginController;

/**
 * 注册成功的欢迎页面
 */
public class RegisterSuccessWelcomeActivity extends RootActivity {

    String phoneNo;
    String password;
    Handler handler = null;
    private ProgressBar progressBar = null;
    LocalInfo accountManager = null;
    /**
     * Stays empty unless the intent carries a non-empty register_region, so a missing region adds
     * nothing to the account name.
     */
    String region = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        // 加载UI
        setContentView(R.layout.register_success_welcome_page);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            phoneNo = bundle.getString("phone_no_key");
            password = bundle.getString("pwd_key");
            if(!TextUtils.isEmpty(bundle.getString("register_region"))){
                region = bundle.getString("register_region");
            }
        }
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        // 初始化消息处理器
        handler = new WelcomeHandler();
        if (null != progressBar) {
            progressBar.setVisibility(View.VISIBLE);
        }
        accountManager = LocalInfo.getInstance();
        final String pNo = phoneNo;
        final String pwd = password;
        final String oauth = getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH");
        // Captured as a final local so the worker thread can use it, and it holds the same value
        // as the field it shadows.
        final String region = this.region;
        if (accountManager != null) {
            accountManager.setUserName(pNo);
            LocalInfo.setSessionKey(pwd);
            accountManager.setOauthToken(oauth);
            accountManager.setRegonInfo(region);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking login runs off the main thread. The account name is the region
                    // joined directly to the phone number, so region "X" and number "123" log in
                    // as "X123".
                    String sessionID = LoginController.getInstance().login(region + phoneNo, pwd, null);
                    if (null != sessionID) {
                        Utils.onLoginSuccess();
                        ShortcutUtils.initShortcuts();
                        // Records the same joined name and the password against the session id
                        // that login returned.
                        accountManager.onTouristLogin(sessionID, region + phoneNo, password);
                        if (handler != null) {
                            Message msg = Message.obtain();
                            // WelcomeHandler acts only on 1001 and 1002. On failure arg1 carries
                            // the server error code, and here it is 0.
                            msg.what = 1001;
                            msg.arg1 = 0;
                            msg.arg2 = 0;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        Message msg = Message.obtain();
                        msg.what = 1002;
                        msg.arg1 = e.getErrorCode();
                        msg.arg2 = 0;
                        handler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }


    /**
     * Created in onCreate on the main thread, so the no-argument Handler constructor binds it to
     * the main looper and it can update views.
     */
    final class WelcomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int status = msg.what;
            switch (status) {
                case 1001://登录成功
                    if (null != progressBar) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    if (accountManager.messagePush) {
                        AndroidpnUtils.startPushService(RegisterSuccessWelcomeActivity.this);
                    }
                    // Reads the index set by the registration type page, and the default of -1
                    // means no LoginEvent is posted.
                    if (RegisterSelectUserType.attentionPage >= 0) {
                        EventBus.getDefault().post(new LoginEvent(RegisterSelectUserType.attentionPage));
                    }
                    Intent intent = new Intent(RegisterSuccessWelcomeActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case 1002://登录失败
                    int errorCode = msg.arg1;
                    if (null != progressBar) {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    // Appends the numeric error code to the login failure message before sending
                    // the user back to the login screen.
                    showToastWithCount(R.string.login_fail, errorCode);
                    ActivityUtils.openLogin(RegisterSuccessWelcomeActivity.this);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


}
