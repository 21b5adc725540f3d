/*
 * Finishes password retrieval by signing the user straight in. onCreate stores screen-size data in
 * LocalInfo and reads the stored credentials. Without an OAuth extra it logs in directly;
 * otherwise it first asks the presenter to bind the third-party account to those credentials. A
 * successful bind comes back as onNeedLogin, which logs in with the third-party identity. A
 * successful login opens the main tabs, while bind errors are mapped to toasts and to the
 * account-bind, code-verification or signature screens.
 */
package com.hikvision.hikconnect.pre.password;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.AccountBindActivity;
import com.hikvision.hikconnect.login.VerifyCodeActivity;
import com.hikvision.hikconnect.main.MainTabActivity;
import com.hikvision.hikconnect.open.common.OpenAccessInfo;
import com.hikvision.hikconnect.open.common.OpenAccessInfoKeeper;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.app.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import unnamed.LocalInfo;

public class RetrieveSuccessWelcomeActivity extends BaseActivity implements RetrieveSuccessWelcomeActivityContract.View2 {
    private static String logTag = "RetrieveSuccessWelcomeActivity";
    private String oauthName;
    private RetrieveSuccessWelcomeActivityPresenter presenter;
    ProgressBar mWaitingBar = null;
    private LocalInfo appData = null;
    private String userName = null;
    private String password = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupWindow(getWindow());
        setContentView(R.layout.retrieve_success_welcome_page);
        presenter = new RetrieveSuccessWelcomeActivityPresenter(this);
        ButterKnife.bind(this);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;
        this.appData = LocalInfo.getInstance();
        if (this.appData != null) {
            this.appData.setIndexRange(screenWidth, screenHeight);
            // pageIndex is 25 density-independent pixels rounded up, e.g. a density of 1.5 gives
            // 37.5 and so 38.
            this.appData.pageIndex = (int) Math.ceil((double) (25.0f * metric.density));
            this.userName = LocalInfo.getAccessToken();
            this.password = LocalInfo.getSessionKey();
        }
        oauthName = getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH");
        if (oauthName == null) {
            doLogin(this.userName, this.password, null, LocalInfo.getInstance().regonInfo);
        } else {
            String regonInfo = LocalInfo.getInstance().regonInfo;
            // The stored prefix is joined in front of the user name only when one exists, so a
            // null prefix leaves the name as it is.
            String user = regonInfo == null ? this.userName : regonInfo + this.userName;
            String pass = this.password;
            presenter.bindAccount(OpenAccessInfoKeeper.loadAccessInfo(this, getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH")),
                    user, pass);
        }
    }

    /**
     * classify1 and classify2 swap places on the way to login, which takes the prefix third and
     * the OAuth data fourth. The direct path passes the stored prefix with no OAuth data, and
     * onNeedLogin passes an empty prefix with the auth type.
     */
    private void doLogin(String userName, String password, String classify1, String classify2) {
        showLoading();
        this.presenter.login(userName, password, classify2, classify1);
    }


    @Override
    public final void onNeedLogin() {
        // Called after a successful bind; the login now uses the uid and access token saved for
        // this OAuth name instead of the stored credentials.
        hideLoading();
        OpenAccessInfo openAccessInfo = OpenAccessInfoKeeper.loadAccessInfo(this, getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        doLogin(openAccessInfo.uid, openAccessInfo.accessToken, openAccessInfo.authType, "");

    }

    @Override
    public final void showBindError(int errorCode) {
        hideLoading();
        // Each known code gets its own toast or screen. Most paths then reopen the account-bind
        // screen and finish; code 101015 forwards the stored credentials to VerifyCodeActivity,
        // and code 106002 opens the signature screen without finishing.
        switch (errorCode) {
            case 99991:
                Utils.showToast(this, R.string.binding_fause_network);
                navigateToAccountBind();
                return;
            case 101015:
                Bundle bundle = new Bundle();
                bundle.putString("userName", this.userName);
                bundle.putString("password", this.password);
                bundle.putString("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
                Intent intent = new Intent(this, VerifyCodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                return;
            case 106002:
                ActivityUtils.openVerifySignature(this, null);
                return;
            case 109103:
                Utils.showToast(this, R.string.third_password_error);
                navigateToAccountBind();
                return;
            case 109104:
                Utils.showToast(this, R.string.third_unsupport);
                navigateToAccountBind();
                return;
            case 109105:
                // The provider-name toast is shown only when oauthName maps to a known OAuth type;
                // the bind screen opens either way.
                com.hikvision.hikconnect.open.common.OpenService.OAuthType oAuthType = com.hikvision.hikconnect.open.common.OpenService.OAuthType.getOAuthType(oauthName);
                if (oAuthType != null) {
                    Utils.showToastText(this, getString(R.string.third_already_binded, new Object[]{getString(oAuthType.getTextResId())}));
                }
                navigateToAccountBind();
                return;
            default:
                Utils.showToastWithCode(this, R.string.binding_fause_exception, errorCode);
                navigateToAccountBind();
                LogUtil.d(logTag, "default, errCode:" + String.valueOf(errorCode));
                return;
        }
    }


    @Override
    public final void onLoginSuccess() {
        hideLoading();
        // The push service starts only if message push is enabled in LocalInfo; the main tabs open
        // and this screen finishes in every case.
        if (this.appData.messagePush) {
            AndroidpnUtils.startPushService(this);
        }
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }


    /**
     * Both loading helpers guard against an unbound progress bar; hiding uses INVISIBLE, so the
     * bar keeps its space in the layout.
     */
    public void showLoading() {
        if (this.mWaitingBar != null) {
            this.mWaitingBar.setVisibility(View.VISIBLE);
        }
    }


    public void hideLoading() {
        if (this.mWaitingBar != null) {
            this.mWaitingBar.setVisibility(View.INVISIBLE);
        }
    }

    private void navigateToAccountBind() {
        Intent intent = new Intent(this, AccountBindActivity.class);
        intent.setFlags(67108864);
        // The OAuth extra is passed on unchanged, and this screen finishes after starting the bind
        // screen.
        intent.putExtra("com.videogo.EXTRA_LOGIN_OAUTH", getIntent().getStringExtra("com.videogo.EXTRA_LOGIN_OAUTH"));
        startActivity(intent);
        finish();
    }
}
