/*
 * Splash activity that decides, at launch, whether to sign in automatically and where to go next.
 * onCreate can end early: it finishes when its runtime checks fail, or forwards to the main screen
 * when that screen is already open. Otherwise it shows the version, reads saved credentials and
 * notification extras, then waits for three capability requests. When all three have answered,
 * proceedAfterInit picks saved-account login, weak-user validation, tourist login or no login.
 * loginAccount and navigateAfterLogin then record the login mode and open the screen a push
 * notification asks for. handleLoginFail maps error codes to the login or verify-code screens.
 */
package com.hikvision.hikconnect.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.customize.siemens.SiemensMainRequest;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.message.LeaveMessageListActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.policy.MigrationActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.constant.Config;
import com.videogo.data.variable.CommonVariables;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.areaSupport.IAreaSupportAbilityBiz;
import com.videogo.pre.biz.tourist.ITouristBiz;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.SigntureUtil;
import com.videogo.util.Utils;

import java.util.concurrent.CountDownLatch;

import rx.schedulers.Schedulers;

import unnamed.AppConfig;
import unnamed.CloudFileClient;
import unnamed.LocalInfo;
import unnamed.LoginController;
import unnamed.ModuleFactory;
import rx.Observable;
import unnamed.PreRealPlayHelper;
import unnamed.StartupHelper;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@Route(path = "/main/loading")
public class LoadingActivity extends RootActivity {

    @BindView(R.id.loading_version)
    TextView loadingVersion = null;

    @BindView(R.id.security_certificate_tv)
    TextView securityCertificate = null;

    @BindView(R.id.hc_loading_1)
    ImageView hcLoading1;
    @BindView(R.id.hc_loading_2)
    ImageView hcLoading2;
    @BindView(R.id.hc_loading_3)
    ImageView hcLoading3;

    /**
     * Saved credentials read in onCreate; when both are non-empty they drive the normal automatic
     * login and the live-view preload.
     */
    String userName = null;
    String password = null;
    /**
     * Tourist credentials, used only when tourist login is supported and the last login mode was
     * 3.
     */
    String cachedUserName = null;
    String cachedPassword = null;
    LocalInfo appConfig = null;
    /**
     * Comma-separated notification data; its first field selects the screen opened after login,
     * and an empty value means a normal launch.
     */
    String notificationExt = null;
    String notificationMessage = null;
    /**
     * startTime and endTime measure how long start-up took, so the no-login path can pad the
     * splash to at least one second.
     */
    long startTime;
    long endTime;
    Handler handler = new Handler();
    /**
     * The last navigation posted to handler; onDestroy removes it so it cannot start another
     * screen after the activity is gone.
     */
    Runnable delayedNavigation;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Refuse to run under a debugger or with a foreign signature
        if (!Config.CUSTOM_BUILD) {
            // This check runs before any layout or intent handling, so a failing check leaves
            // nothing else started.
            if (Debug.isDebuggerConnected() || 350072125 != SigntureUtil.getSignatureHash(this, LocalInfo.getInstance().appContext.getPackageName())) {
                finish();
                return;
            }
        }
        // A view intent's URI is passed on first, so it is handled even when the activity
        // immediately forwards to an already running main screen.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            ModuleFactory.handleUri(getIntent().getData());
        }

        // A non-null main tab activity on the application means the app is already running, so the
        // splash is skipped; the customized main-request module is used when it can be created,
        // else the standard main tab.
        if ((((CustomApplication) getApplication()).mainTabActivity) != null) {
            LogUtil.info("LoadingActivity", "main is running");
            SiemensMainRequest siemensMainRequest = ModuleFactory.create(SiemensMainRequest.class);
            if (siemensMainRequest != null) {
                siemensMainRequest.startMain(LoadingActivity.this);
            } else {
                ActivityUtils.openMainTab(LoadingActivity.this);
            }
            finish();
            return;
        }
        setContentView(R.layout.loading_page);
        ButterKnife.bind(this);
        // Custom builds hide the three loading images and use a plain background; the certificate
        // text is INVISIBLE rather than GONE, so it still takes up its layout space.
        if (Config.CUSTOM_BUILD) {
            hcLoading1.setVisibility(View.GONE);
            hcLoading2.setVisibility(View.GONE);
            hcLoading3.setVisibility(View.GONE);
            securityCertificate.setVisibility(View.INVISIBLE);
            rootLayout.setBackgroundResource(R.drawable.loading);
        }

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;
        int screenHeight = metric.heightPixels;
        appConfig = LocalInfo.getInstance();
        if (appConfig != null) {
            appConfig.setIndexRange(screenWidth, screenHeight);
            // Rounds 25 dp up to whole pixels, for example density 2.75 gives ceil(68.75) = 69.
            appConfig.pageIndex = (int) Math.ceil(25 * metric.density);

            userName = LocalInfo.getAccessToken();
            password = LocalInfo.getSessionKey();
            cachedUserName = appConfig.getTouristUsername();
            cachedPassword = LocalInfo.getSecondarySecret();

            appConfig.flowUsage = 0;
            String versionName = appConfig.versionName;
            if (Utils.isEmpty(appConfig.versionName)) {
                try {
                    PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionName = pinfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtil.debug("LocalInfo", "get version name failed!");
                }
            }
            // Drops the last dotted part of the version, for example "3.8.0.1226" splits to last
            // part "1226", the replace leaves "3.8.0", and the label reads "V3.8.0".
            String[] vers = versionName.split("\\.");
            String v4 = vers[vers.length - 1];
            String versionstr = versionName.replace("." + v4, "");
            loadingVersion.setText("V" + versionstr);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notificationExt = bundle.getString("NOTIFICATION_EXT");
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }

        StartupHelper.getInstance().prepare();
        // Cached live view is preloaded only when a saved account exists, since only that path
        // logs in straight away.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            PreRealPlayHelper.getInstance(getApplication()).startCachePreRealPlay();
        }

        startTime = SystemClock.elapsedRealtime();
        // With no saved domain address none of the capability requests are made; the country
        // selection screen opens after 750 ms.
        if (TextUtils.isEmpty(appConfig.getSavedDomainAddress())) {
            handler.postDelayed(delayedNavigation = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoadingActivity.this, LoginSelectCountryActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 750);
        } else {

            // One count per capability request below; each subscriber counts down exactly once, in
            // onNext or in onError, so a failed request never blocks start-up.
            final CountDownLatch initLatch = new CountDownLatch(3);

            Observable<Boolean> weakUserObservable = BizFactory.create(IWeakUserBiz.class).openWeakUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            weakUserObservable.subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() { }
                @Override
                public void onError(Throwable e) {
                    // On failure the weak-user flag keeps any value already set and otherwise
                    // becomes false.
                    if (AppConfig.weakUser.get() == null) {
                        AppConfig.weakUser.set(false);
                    }
                    initLatch.countDown();
                }
                @Override
                public void onNext(Boolean aBoolean) {
                    initLatch.countDown();
                }
            });

            Observable<Boolean> touristObservable = BizFactory.create(ITouristBiz.class).getEnable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            touristObservable.subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() { }
                @Override
                public void onError(Throwable e) {
                    initLatch.countDown();
                }
                @Override
                public void onNext(Boolean supportTourist) {
                    // The tourist flag is stored only on success, so proceedAfterInit sees
                    // whatever value CommonVariables held before when this request fails.
                    CommonVariables.supportTourist.put(supportTourist);
                    initLatch.countDown();
                }
            });

            Observable<Boolean> appUnbindObservable = BizFactory.create(IAreaSupportAbilityBiz.class).isSupportUnbindDevice().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            appUnbindObservable.subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() { }
                @Override
                public void onError(Throwable e) {
                    initLatch.countDown();
                }
                @Override
                public void onNext(Boolean supportUnbindDevice) {
                    initLatch.countDown();
                    CommonVariables.supportAppUnbindDevice.put(supportUnbindDevice);
                }
            });

            // Waits on an io thread until all three requests have answered, then emits once on the
            // main thread; an interrupted wait is logged and start-up continues anyway.
            Observable<Void> combined = Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    try {
                        initLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(null);
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            combined.subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                    // proceedAfterInit runs from onCompleted, after all three capability results
                    // have been stored.
                    proceedAfterInit();
                }
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onNext(Void aVoid) { }
            });
        }
    }

    private void proceedAfterInit() {
        String.format("老游客：%s  %s   新游客：%s", AppConfig.weakUser.get(), TextUtils.isEmpty(AppConfig.ticket.get()) ? "不存在ticket" : "存在ticket", CommonVariables.supportTourist.get());
        Utils.logLaunchState();

        // Branch order sets priority: a saved account first, then a weak user holding a ticket,
        // then tourist login, and finally no login at all.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            loginAccount(userName, password, false);
        } else {
            if (AppConfig.weakUser.get() && !TextUtils.isEmpty(AppConfig.ticket.get())) {
                Observable<Void> weakValidateObservable = BizFactory.create(IWeakUserBiz.class).weakValidate().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                weakValidateObservable.subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable e) {
                        ActivityUtils.openLogin(LoadingActivity.this);
                        finish();
                    }
                    @Override
                    public void onNext(Void aVoid) {
                        // Login type 2 marks a successful weak-user validation; on failure the
                        // login screen opens instead.
                        AppConfig.loginType.set(2);
                        CommonVariables.lastLoginMode.put(2);
                        navigateAfterLogin();
                    }
                });
            } else if (CommonVariables.supportTourist.get()
                    && CommonVariables.lastLoginMode.get() == 3
                    && !TextUtils.isEmpty(cachedUserName)
                    && !TextUtils.isEmpty(cachedPassword)) {
                loginAccount(cachedUserName, cachedPassword, true);
            } else {
                // Mode 0 records that no automatic login took place.
                AppConfig.loginType.set(0);
                CommonVariables.lastLoginMode.put(0);

                endTime = SystemClock.elapsedRealtime();
                LogUtil.debug("LoadingActivity", "时间差为:" + (endTime - startTime));
                // Keeps the splash up for at least one second from startTime: 300 ms of start-up
                // gives a 700 ms delay, and 1000 ms or more gives 0.
                handler.postDelayed(delayedNavigation = new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(appConfig.getSavedDomainAddress())) {
                            startActivity(new Intent(LoadingActivity.this, LoginSelectCountryActivity.class));
                        } else {
                            ActivityUtils.openMainTab(LoadingActivity.this);
                        }
                        finish();
                    }
                }, endTime - startTime < 1000 ? 1000 - (endTime - startTime) : 0);
            }
        }
    }

    private void loginAccount(final String userName, final String password, final boolean isTourist) {
        Observable<String> loginObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Tourist names are sent as they are, while account names are prefixed with
                    // the stored telephone code.
                    String account = isTourist ? userName : AppConfig.telephoneCode.get() + userName;
                    // login runs on an io thread; an SDK exception goes to onError, and its error
                    // code drives handleLoginFail.
                    String loginSession = LoginController.getInstance().login(account, password, null);
                    subscriber.onNext(loginSession);
                } catch (VideoGoNetSDKException e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        loginObservable.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() { }
            @Override
            public void onError(Throwable e) {
                handleLoginFail(((VideoGoNetSDKException) e).getErrorCode());
            }
            @Override
            public void onNext(String loginSession) {
                // A pending upload that needs transferring takes priority over normal navigation
                // and sends the user to the migration screen.
                if (CloudFileClient.getInstance().uploadTask != null && CloudFileClient.getInstance().uploadTask.isNeedTrans()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openMigration();
                        }
                    });
                } else if (loginSession != null) {
                    // The launch counts as normal only when there is no notification extra.
                    Utils.setNormalLaunch(TextUtils.isEmpty(notificationExt));
                    ShortcutUtils.initShortcuts();
                    // Tourist and account logins store different modes (3 and 1) and persist their
                    // session through different LocalInfo calls; mode 3 is what the tourist branch
                    // of proceedAfterInit checks on the next launch.
                    if (isTourist) {
                        AppConfig.loginType.set(3);
                        CommonVariables.lastLoginMode.put(3);
                        appConfig.onTouristLogin(loginSession, userName, password);
                    } else {
                        AppConfig.loginType.set(1);
                        CommonVariables.lastLoginMode.put(1);
                        appConfig.saveLoginInfo(loginSession, userName, password);
                    }
                    navigateAfterLogin();
                }
            }
        });
    }

    private void openMigration() {
        // Passes the saved credentials to the migration screen, then closes the splash.
        dismissLoading();
        Intent intent = new Intent(this, MigrationActivity.class);
        intent.putExtra("KEY_USERNAME", userName);
        intent.putExtra("KEY_PASSWORD", password);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
        finish();
    }

    private void navigateAfterLogin() {
        // Push is started only when message push is enabled in LocalInfo.
        if (appConfig.messagePush) {
            AndroidpnUtils.startPush(this);
        }
        if (Utils.canStartMain(this)) {
            if (TextUtils.isEmpty(notificationExt)) {
                ActivityUtils.openMainTab(this);
            } else {
                // The first comma-separated field chooses the target: "4,..." opens the share
                // list, "1,..." the message list, "2,..." the leave-message list, and anything
                // else, including an unparsable value left at -1, the main tab.
                String[] exts = notificationExt.split(",");
                int cfgType = -1;
                if (exts.length > 0) {
                    try {
                        cfgType = Integer.parseInt(exts[0]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                switch (cfgType) {
                    case 4://分享
                        startActivity(new Intent(this, ShareReceiveListActivity.class));
                        break;
                    case 1:
                    case 2://留言
                        Intent intent = new Intent(this, cfgType == 1 ? MessageActivity.class : LeaveMessageListActivity.class);
                        intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                        intent.putExtra("NOTIFICATION_EXT", notificationExt);
                        // CLEAR_TOP brings an existing instance of the message screen forward
                        // instead of stacking a new one on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    default://默认情况,打开主页
                        ActivityUtils.openMainTab(this);
                        break;
                }
            }
        }
        // The splash finishes whether or not Utils.canStartMain allowed any screen to open.
        finish();
    }

    private void handleLoginFail(int errCode) {
        switch (errCode) {
            // Each case ends with finish, so the splash never stays open after a failed automatic
            // login.
            case 99999:// 服务端异常
                Utils.showToast(this, R.string.auto_login_fail_server_exception);
                ActivityUtils.openLogin(this);
                finish();
                break;
            case 99991:
                Utils.showToast(this, R.string.auto_login_fail_network_exception);
                ActivityUtils.openLogin(this);
                finish();
                break;
            // This code opens the verify-code screen with the activity's userName and password
            // fields rather than going back to the login screen.
            case 101015:
                Bundle bundle = new Bundle();
                bundle.putString("userName", userName);
                bundle.putString("password", password);
                Intent intent = new Intent(this, VerifyCodeActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            default:
                Utils.showErrorToast(this, R.string.auto_login_fail, errCode);
                ActivityUtils.openLogin(this);
                finish();
                LogUtil.error("LoadingActivity", "handleLoginFail->unknown error, errCode:" + errCode);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the runnable most recently stored in delayedNavigation is removed; it is cleared
        // from the queue so no screen opens after destruction.
        if (handler != null) {
            handler.removeCallbacks(delayedNavigation);
        }
    }
}
