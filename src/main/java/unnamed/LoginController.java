/*
 * Handles account sign-in and sign-out for the app, and the background work that follows a
 * successful sign-in. Each login entry point builds a LoginInfo, hashes the password with MD5
 * unless an OAuth token is stored, sends it through the shared CloudFileClient and posts login
 * events on the EventBus. loadDataIfNeeded submits onLoginSuccess once per run, or again after
 * login set pendingUpdate. onLoginSuccess then queues separate jobs (log server, tokens, config
 * switches, P2P config, client report) on the pool held in mTaskManager. switchAccount undoes
 * this: it unregisters push, can tear down the pool and caches, clears saved device data, logs out
 * of the server and marks the app offline.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ezviz.ezvizlog.EzvizLog;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.constant.Config;
import com.videogo.data.variable.CommonVariables;
import com.videogo.data.variable.UserVariables;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.SwitchRatingEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.eventbus.UpdateMyTabEvent;
import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.user.UserConfigResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.DeviceConnectionInfo;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.bean.resp.ServerInfo;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.accountmgr.LogoutReq;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.other.ClientReportReq;
import com.videogo.restful.model.other.ClientReportResp;
import com.videogo.restful.model.social.OAuthBindReq;
import com.videogo.restful.model.social.OAuthBindResp;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

/**
 * 界面登录控制器
 */
public final class LoginController {
    /**
     * Single shared controller, made on the first getInstance call. Every caller shares its task
     * pool and its login-task state.
     */
    private static LoginController instance = null;
    /**
     * Shared client used for the login call, the logout post and clearing the stored account.
     */
    private CloudFileClient mRequestManager = null;
    private LocalInfo mAppInfo = null;

    /**
     * 应用程序上下文
     */
    private Context mContext = null;
    private String mHardwareCode = null;
    private String mHardwareName = null;

    /**
     * Start time of the last submitted post-login task. It is 0 when none has run since startup or
     * since switchAccount reset it; loadDataIfNeeded reads 0 as not yet loaded.
     */
    private long mLastTaskTime = 0;
    /**
     * Pool that runs each background job started after login. switchAccount with isExitApp shuts
     * it down and puts a new pool in its place, so later jobs go to the new pool.
     */
    public ThreadManager.TaskPool mTaskManager;

    /**
     * Handle of the submitted onLoginSuccess job, kept so a new submission is skipped while it is
     * still running.
     */
    private Future<?> loginFuture;

    private AppManager mDeviceManager = null;

    private CameraListController mCameraManager = null;

    private UserInfoManager mUserManager = null;

    /**
     * The hardware code and encoded model are read once here. Every login then sends them as the
     * feature code and the cu name.
     */
    private LoginController() {
        mAppInfo = LocalInfo.getInstance();
        mRequestManager = CloudFileClient.getInstance();
        mContext = mAppInfo.appContext;
        mHardwareCode = mAppInfo.getHardwareCode();
        LogUtil.debugLog("LoginCtrl", "mHardwareCode =" + mHardwareCode);
        mHardwareName = mAppInfo.getEncodedHardwareModel();
        LogUtil.debugLog("LoginCtrl", "mHardwareName =" + mHardwareName);
        mDeviceManager = AppManager.getInstance();
        mCameraManager = CameraListController.getInstance();
        mUserManager = UserInfoManager.getInstance();
        // Pool choice depends on a LocalInfo device check. switchAccount repeats the same choice
        // when it rebuilds the pool.
        if (mAppInfo.isHuawei()) {
            mTaskManager = ThreadManager.getAlternatePool();
        } else {
            mTaskManager = ThreadManager.getDefaultPool();
        }
    }

    /**
     * Creates the controller on first use; later calls return the same object.
     */
    public static LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * Standard login with an empty sms code. A non-null result sets pendingUpdate, so the next
     * loadDataIfNeeded reruns the post-login tasks even if they already ran this session.
     */
    public final String login(String username, String password, String verificationCode) throws VideoGoNetSDKException {
        String result = doLogin(username, password, verificationCode, "", mHardwareCode, mHardwareName);
        if (!(result == null)) {
            mAppInfo.pendingUpdate = true;
        }
        return result;
    }

    /**
     * account goes into the sms code field and osVersion into the cu name; callers pass the
     * hardware model as osVersion. Synchronized, so concurrent logins on this instance run one at
     * a time.
     */
    private synchronized String doLogin(
            String username,
            String password,
            String verificationCode,
            String account,
            String featureCode,
            String osVersion) throws VideoGoNetSDKException {
        // A null or empty username or password fails at once with error code 0, before any network
        // call.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            throw new VideoGoNetSDKException(
                    "username or password is emperty", 0);
        }
        String oauthToken = mAppInfo.oauthToken;

        LoginInfo loginInfo = new LoginInfo();

        loginInfo.setAccount(username);
        // Without a stored OAuth token the password is sent as its MD5 digest. With a token, the
        // plain password goes along with the token.
        if (TextUtils.isEmpty(oauthToken)) {
            loginInfo.setPassword(MD5Util.getMD5(password));
        } else {
            loginInfo.setPassword(password);
            loginInfo.setOAuth(oauthToken);
        }
        loginInfo.setFeatureCode(featureCode);
        loginInfo.setSmCode(account);
        loginInfo.setCuName(osVersion);
        loginInfo.setImageCode(verificationCode);
        String result = mRequestManager.login(new LoginReq().buidParams(loginInfo));
        // When the last login response asks for a transfer, null is returned without posting
        // events or starting the preview cache. login then leaves pendingUpdate unset.
        if (mRequestManager.lastLoginResp != null
                && mRequestManager.lastLoginResp.isNeedTrans()) {
            return null;
        }
        // Posted only after a login that needs no transfer; listeners refresh login state and the
        // user tab.
        EventBus.getDefault().post(new LoginEvent());
        EventBus.getDefault().post(new UpdateMyTabEvent());
        // The cast requires the stored context to be an Application.
        PreRealPlayHelper.getInstance((Application)mContext).startCachePreRealPlay();
        return result;
    }

    public final String loginClient(String username, String password)
            throws VideoGoNetSDKException {
        return loginForClient(username, password, "", mHardwareCode, mHardwareName);
    }

    /**
     * Same checks and password handling as doLogin, but it sends no verification code and
     * overrides the client type.
     */
    private synchronized String loginForClient(String username, String password, String account, String featureCode, String osVersion)
            throws VideoGoNetSDKException {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            throw new VideoGoNetSDKException(
                    "username or password is emperty", 0);
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccount(username);
        String oauthToken = mAppInfo.oauthToken;
        if (TextUtils.isEmpty(oauthToken)) {
            password = MD5Util.getMD5(password);
            loginInfo.setPassword(password);
        } else {
            loginInfo.setPassword(password);
            loginInfo.setOAuth(oauthToken);
        }
        loginInfo.setFeatureCode(featureCode);
        loginInfo.setSmCode(account);
        loginInfo.setCuName(osVersion);
        loginInfo.setImageCode(null);

        CloudFileClient client = this.mRequestManager;
        LoginReq loginReq = new LoginReq();
        loginReq.buidParams(loginInfo);
        // 以客户端类型 97 替换第二个参数
        loginReq.nvps.remove(1);
        // Relies on buidParams putting the replaced pair at index 1. Inserting at that same index
        // keeps the order, so [a, b, c] becomes [a, clientType=97, c].
        BasicNameValuePair clientTypePair = new BasicNameValuePair("clientType", "97");
        loginReq.nvps.add(1, clientTypePair);
        String result = client.login(loginReq.nvps);
        // Unlike doLogin, there is no transfer check, no tab update and no preview-cache start,
        // and pendingUpdate is never set.
        EventBus.getDefault().post(new LoginEvent());
        return result;
    }

    /**
     * Login that also carries an sms or account code. It does not set pendingUpdate, so the
     * post-login tasks rerun only if they have not yet run.
     */
    public final String loginWithCode(
            String username,
            String password,
            String verificationCode,
            String account
            ) throws VideoGoNetSDKException {
        return doLogin(username, password, verificationCode, account, mHardwareCode, mHardwareName);
    }

    /**
     * Static, so no controller state is touched. Returns true when the bind request gives any
     * non-null response, and false on null; request exceptions reach the caller.
     */
    public static boolean bindOAuth(String username, String password,
            String oAuthSource, String oAuthId, String oAuthAccToken) throws VideoGoNetSDKException {
        OAuthBind oAuthBind = new OAuthBind();
        oAuthBind.setUserName(username);
        oAuthBind.setPassword(MD5Util.getMD5(password));

        oAuthBind.setOAuth(oAuthSource);
        oAuthBind.setOAuthId(oAuthId);
        oAuthBind.setOAuthAccToken(oAuthAccToken);
        OAuthBindResp oAuthBindResp = (OAuthBindResp) RestfulUtils.getInstance().postRequest(
                new OAuthBindReq().buidParams(oAuthBind),
                "/api/social/oauth/bind", new OAuthBindResp());
        if (oAuthBindResp != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns at once when there is no logged-in session. With resetLoginInfo, local user data is
     * cleared and LogoutEvent is posted before the server call. Listeners therefore see the logout
     * even if the request fails, which is only printed. The stored account is cleared in both
     * cases.
     */
    private void logoutAccount(boolean resetLoginInfo) {
        LogUtil.debugLog("LoginCtrl", "logoutAccount");
        if(!LocalInfo.hasLoggedInSession()){
            return;
        }
        long time = System.currentTimeMillis();

        // 清除用户数据
        if (resetLoginInfo) {
            mUserManager.userConfig=new UserConfig();
            mUserManager.userInfo = null;


            AppConfig.currentUserInfo.set((UserInfo) null);

            EzvizLog.logout();

            EventBus.getDefault().post(new LogoutEvent());
        }

        try {
            mRequestManager.restfulClient
                    .postRequest(new LogoutReq().buidParams(new BaseInfo()), "/api/user/logout", new LogoutResp());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }

        //清空账号
        mRequestManager.setAccount("");

        new StringBuilder("Webservice账号注销成功, Webservice账号注销耗时：")
                .append(System.currentTimeMillis() - time);

        Utils.checkVersionChanged();
    }


    /**
     * 注销推送和 Webservice 账号；isExitApp 为 true 时同时终止任务并清除用户数据
     */
    public final synchronized void switchAccount(final Context context, boolean isExitApp) {
        // Marked online while the teardown calls run; the last step sets it offline.
        mAppInfo.setOnline(true);

        // 用户绑定过 pyronix 设备时需注销
        List<DeviceInfoEx> dataList = DeviceManager.getInstance()
                .getSortedDeviceList();
        // One unregister call is made if any device's brand equals the fixed brand string; the
        // loop stops at the first match. It passes mContext, not the context argument.
        boolean needUnbindPyro = false;
        for (int index = 0; index < dataList.size(); index++) {
            String deviceId = dataList.get(index).deviceBrand;
            if ("pyronix".equals(deviceId)) {
                needUnbindPyro = true;
                break;
            }
        }
        if (needUnbindPyro) {
            PyroClientHelper.getInstance().unRegisterGcmPyro(mContext);
        }

        // 注销 android push
        Utils.unregisterAndroidPush(context);

        LogUtil.debugLog("LoginCtrl", "unregisterPushAccount");
        long time = System.currentTimeMillis();
        try {
            // An IOException is logged and teardown goes on, so one failed unregister does not
            // stop the logout.
            AndroidpnUtils.unregisterPushAccount(context);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.errorLog("LoginCtrl", " push unregisterPushAccount ", e);
        }

        // 终止各种线程
        if (isExitApp) {
            LogUtil.debugLog("LoginCtrl", "clearTaskWhenLogin");
            // Resetting mLastTaskTime and loginFuture lets the next loadDataIfNeeded submit again
            // on the fresh pool built just below.
            if (mTaskManager != null) {
                mTaskManager.shutdown();
                mTaskManager = null;
            }

            mLastTaskTime = 0;
            loginFuture = null;
            if (mAppInfo.isHuawei()) {
                mTaskManager = ThreadManager.getAlternatePool();
            } else {
                mTaskManager = ThreadManager.getDefaultPool();
            }
            mAppInfo.loginFlag = true;
            mAppInfo.lastSyncTime = 0;

            // The session key is emptied here, before logoutAccount posts the server logout.
            LocalInfo.setSessionKey("");

            LogUtil.debugLog("LoginCtrl", "ThreadManager.stopAll");
            ThreadManager.stopAll();

            LogUtil.debugLog("LoginCtrl", "stopGetCameraList");
            mCameraManager.clearCameraCache();

            LogUtil.debugLog("LoginCtrl", "stopAllPreRealPlay");
            mCameraManager.stopAllPreRealPlay();

            LogUtil.debugLog("LoginCtrl", "Utils.clearData");
            Utils.clearData();

            EventBus.getDefault().post(new UpdateCameraActivityLogoutEvent());

        }

        LogUtil.debugLog("LoginCtrl", "clearDevSaveInfo");
        // When saveDevInfo is false, two preference files named from the user name are cleared;
        // user "user1" gives "user1_devinfo" and "user1_devinfosafemode". This runs before
        // logoutAccount, which sets mUserManager.userInfo to null when isExitApp is true.
        if (!mAppInfo.saveDevInfo) {
            // 删除设备的保存信息
            UserInfo userInfo = mUserManager.getUserInfo();
            if (userInfo != null) {
                SharedPreferences share = context.getSharedPreferences(
                        userInfo.getUserName() + "_" + "devinfo",
                        Context.MODE_PRIVATE);
                share.edit().clear().commit();

                share = context.getSharedPreferences(
                        userInfo.getUserName() + "_" + "devinfosafemode",
                        Context.MODE_PRIVATE);
                share.edit().clear().commit();
            }
        }

        DeviceConnectionInfo.clearCache();

        LogUtil.debugLog("LoginCtrl", "saveMobileStatData");
        try {
            // Any failure while flushing the stats is only warned about, so logout still finishes.
            MobileStatManager.getInstance().flushLogs();
        } catch (Exception e) {
            LogUtil.warnLog("LoginCtrl",
                    "异常：移动客户端统计信息写入文件异常", e);
        }

        // isExitApp is passed as resetLoginInfo, so local user data is cleared only when exiting.
        logoutAccount(isExitApp);

        // 设置为offline
        mAppInfo.setOnline(false);
    }

    /**
     * 加载数据，如果需要：登录后（pendingUpdate）或本次运行尚未加载时执行登录任务；正在执行时不重复
     */
    public final synchronized void loadDataIfNeeded() {
        if (loginFuture != null && !loginFuture.isDone()) {
            return;
        }
        // Cases: the first call, with mLastTaskTime 0, runs. A later call with pendingUpdate false
        // is skipped. After login sets pendingUpdate, it runs again.
        if (mLastTaskTime != 0 && !mAppInfo.pendingUpdate) {
            return;
        }
        // The flag is cleared before the submit, so a login during the job sets it again and
        // causes one more run later.
        mAppInfo.pendingUpdate = false;
        mLastTaskTime = System.currentTimeMillis();
        // The job runs on the pool thread, so onLoginSuccess does not block the caller.
        loginFuture = mTaskManager.submit(new Runnable() {
            @Override
            public void run() {
                onLoginSuccess();
            }
        });
    }

    /**
     * 登录成功后启动的任务
     */
    public final void onLoginSuccess() {
        // Most steps below only queue a job on mTaskManager and return, so the jobs may finish in
        // any order. The network-info update in initLogServer and LoginInitHelper.init run on the
        // calling thread.
        LogUtil.debugLog("LoginCtrl", "taskWhenLogin");
        initLogServer();

        // Reset to null on every post-login run.
        UserVariables.vtduCache.set(null);

        startReverseServer();

        syncCameraTokens();

        startPlatformService();

        mContext.sendBroadcast(new Intent("com.vedeogo.action.MESSAGE_REFRESH_ACTION"));

        loadEvaluationConfig();
        fetchTerminalListConfig();

        LoginInitHelper.init(mContext);

        refreshP2PConfig();
        // Set after the other steps are started and before the client report is queued.
        LocalInfo.getInstance().enableNotification = true;
        uploadClientReport();

    }

    /**
     * 加载评价指标开关，如果开关打开，显示评价弹框
     */
    private void loadEvaluationConfig() {
        // Requests user config key 30. Only VideoGoNetSDKException is caught, so the job ends
        // quietly on a request failure.
        mTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    UserConfigResp userConfigResp = RetrofitFactory.getDefaultRetrofit()
                            .create(UserApi.class)
                            .fetchUserConfig(30).executeBody();

                    LogUtil.debugLog("TAG", "evaluation:" + userConfigResp.evaluation);
                    PackageInfo pi = null;
                    boolean backCode = false;
                    boolean backInstall = false;
                    try {
                        pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                                0);
                        // True when the installed versionCode is greater than the stored rated
                        // version code.
                        if (pi.versionCode > AppConfig.ratedVersionCode.get()){
                            backCode = true;
                        }
                        // 安装或更新已超过 7 天
                        if (System.currentTimeMillis() - pi.lastUpdateTime > 7 * 24 * 60 * 60 * 1000L){
                            backInstall = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package lookup fails, both flags stay false and no rating prompt
                        // is posted.
                        e.printStackTrace();
                    }
                    LogUtil.debugLog("TAG", "evaluation: judgeShowRatingDialog"
                            + userConfigResp.evaluation + "code:" + String.valueOf(AppConfig.ratedVersionCode.get()));
                    if (backCode && userConfigResp.evaluation && backInstall && !Config.a) {
                        EventBus.getDefault().post(new SwitchRatingEvent());
                    }
                    // A value of 1 enables the log and any other value disables it. interval is in
                    // seconds, so 60 becomes a 60000 ms timer. When key 30 is missing, the log
                    // settings are left unchanged.
                    Integer logValue = userConfigResp.config.get(30);
                    if (logValue != null) {
                        int intLogValue = logValue.intValue();
                        boolean isEnabled = (intLogValue == 1);
                        EzvizLog.enable(isEnabled);
                        EzvizLog.setOptions(EzvizLog.optionsBuilder()
                                .timerInterval(userConfigResp.interval * 1000L).build());
                    }
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 加载终端列表开关,如果开关打开，显示终端列表
     */
    private void fetchTerminalListConfig() {
        mTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requests user config key 51. A missing key or any value but 1 turns the
                    // switch off; only 1 turns it on.
                    UserConfigResp userConfigResp = RetrofitFactory.getDefaultRetrofit()
                            .create(UserApi.class)
                            .fetchUserConfig(51).executeBody();
                    Integer value = userConfigResp.config.get(51);
                    LogUtil.debugLog("TAG", "TerminalListEnable:" + value);
                    CommonVariables.terminalBindEnable.set(value != null && value == 1);
                    // Posted after the variable is set, so the tab reads the new value.
                    EventBus.getDefault().post(new UpdateMyTabEvent());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshP2PConfig() {
        // Fetches the remote config, then clears p2pConfigApplied so applyP2PConfig applies it
        // again. If the fetch throws, the apply step is skipped.
        mTaskManager.execute(new Runnable() {
            public void run() {
                try {
                    ConfigCache.getInstance().remote();
                    EzStreamManager streamManager = EzStreamManager.getInstance();
                    LogUtil.infoLog(EzStreamManager.TAG, "onP2PConfigInfoChanged");
                    streamManager.p2pConfigApplied = false;
                    streamManager.applyP2PConfig();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds and posts the report on the calling thread, so it blocks on network I/O;
     * uploadClientReport calls it from a pool job.
     */
    public static void reportClientInfo(Context context) {
        LocalInfo localInfo = LocalInfo.getInstance();
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int netType = telMgr.getNetworkType();

        ClientReport clientReport = new ClientReport();
        clientReport.setDeviceModel(Build.MODEL);
        clientReport.setDeviceOS("Android " + Build.VERSION.RELEASE);
        // Two LocalInfo fields joined by a comma; 1080 and 1920 give "1080,1920".
        clientReport.setScreenResolution(localInfo.startIndex + "," + localInfo.endIndex);
        clientReport.setISP(telMgr.getNetworkOperatorName());
        String netTypeName = "";
        // Codes 0 to 10 map to names; for example, 3 gives "NETWORK_TYPE_UMTS". Any other code
        // leaves the empty string.
        switch (netType) {
            case 1:
                netTypeName = "NETWORK_TYPE_GPRS";
                break;
            case 2:
                netTypeName = "NETWORK_TYPE_EDGE";
                break;
            case 3:
                netTypeName = "NETWORK_TYPE_UMTS";
                break;
            case 4:
                netTypeName = "NETWORK_TYPE_CDMA";
                break;
            case 5:
                netTypeName = "NETWORK_TYPE_EVDO_0";
                break;
            case 6:
                netTypeName = "NETWORK_TYPE_EVDO_A";
                break;
            case 7:
                netTypeName = "NETWORK_TYPE_1xRTT";
                break;
            case 8:
                netTypeName = "NETWORK_TYPE_HSDPA";
                break;
            case 9:
                netTypeName = "NETWORK_TYPE_HSUPA";
                break;
            case 10:
                netTypeName = "NETWORK_TYPE_HSPA";
                break;
            case 0:
                netTypeName = "NETWORK_TYPE_UNKNOWN";
            default:
        }
        clientReport.setNetType(netTypeName);
        clientReport.setClientVersion(localInfo.versionName);
        clientReport.setFeatureCode(localInfo.getHardwareCode());
        clientReport.setRootFlag(LocalInfo.getInstance().isRooted() ? 1 : 0);
        // With no known location, both coordinates are sent as 0.0.
        if (localInfo.lastLocation != null) {
            clientReport.setLongitude(localInfo.lastLocation.getLongitude());
            clientReport.setLatitude(localInfo.lastLocation.getLatitude());
        } else {
            clientReport.setLongitude(0.0D);
            clientReport.setLatitude(0.0D);
        }

        // A post failure is only printed; callers are not told.
        try {
            CloudFileClient client = CloudFileClient.getInstance();
            client.restfulClient
                    .postRequest(new ClientReportReq().buidParams(clientReport), "/api/other/data/client/report",
                            new ClientReportResp());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }

    }

    private void uploadClientReport() {
        // The client report and the stats upload share one job. A stats failure is only warned
        // about, and the client report has already been sent by then.
        mTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                reportClientInfo(mContext);
                try {
                    MobileStatManager.getInstance().reportMobileStatInfo();
                } catch (Exception e) {
                    LogUtil.warnLog("LoginCtrl", "上报异常", e);
                }
            }
        });
    }

    private void initLogServer() {
        // The job builds the log-server address from the host and port in the server info. A
        // failure leaves the previous log server in place.
        mTaskManager.execute(new Runnable() {
            public void run() {
                try {
                    ServerInfo serverInfo = mDeviceManager.getServerInfo();
                    EzvizLog.setLogServer("http://" + serverInfo.getDcLogAddr() + ":"
                            + serverInfo.getDcLogPort());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs on the calling thread, not in the job above, so it may finish before the log server
        // is set.
        mDeviceManager.updateNetworkInfo(ConnectionDetector.getConnectionType(mContext),
                ConnectionDetector.getConnectionDetail(mContext));
    }

    private void startReverseServer() {
        // Queued on the pool, so onLoginSuccess does not wait for the server to start.
        mTaskManager.execute(new Runnable() {
            public void run() {
                LogUtil.debugLog("LoginCtrl", "startServerOfReverseDirect");
                EzStreamManager.getInstance().startReverseDirectServer();
            }
        });
    }

    private void startPlatformService() {
        // Unread-count failures are logged with their message and otherwise ignored.
        mTaskManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageManager.getInstance().fetchUnreadMsgCount(mContext);
                } catch (VideoGoNetSDKException e) {
                    LogUtil.errorLog("LoginCtrl", e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 同步Camera信息
     */
    private void syncCameraTokens() {
        mTaskManager.execute(new Runnable() {
            public void run() {
                List list = EzStreamManager.getInstance().getTokens();
                int size = list.size();
                // The cache is written only when the list is non-empty. An empty token list leaves
                // the previously cached tokens untouched.
                if (size > 0) {
                    String[] resut = (String[]) list.toArray(new String[size]);
                    mDeviceManager.getCameraTokenCache().setTokens(resut);
                }
            }
        });
    }

}
