package com.hikvision.hikconnect.main;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.account.area.AreaSelectionActivity;
import com.hikvision.hikconnect.androidpn.NotifierActivity;
import com.hikvision.hikconnect.cameralist.CameraListActivity;
import com.hikvision.hikconnect.liveview.LiveViewManager;
import com.hikvision.hikconnect.localmgt.main.LocalMgtActivity;
import com.hikvision.hikconnect.message.MessageTabActivity;
import com.hikvision.hikconnect.password.ResetPassWordActivity;
import com.hikvision.hikconnect.policy.PolicyUpdateActivity;
import com.hikvision.hikconnect.qrcode.QrCodeCaptureActivity;
import com.hikvision.hikconnect.remoteplayback.PlayBackActivity;
import com.hikvision.hikconnect.update.UpdateActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.elvoro.iVMS.base.constant.HikOnlineConstant;
import com.elvoro.iVMS.base.constant.ModuleConstant;
import com.elvoro.iVMS.business.hikonline.HikOnlineBusiness;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.DeviceDoneEvent;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.PlayBackEvent;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.eventbus.UpdateMainTabEvent;
import com.videogo.log.AppSingleFavoriteEvent;
import com.videogo.log.AppSingleLocalEvent;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.IPolicyBiz;
import com.videogo.pre.http.bean.user.PolicyResp;
import com.videogo.restful.bean.resp.RemoteVersion;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.AnimationUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.SwipeDragLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import rx.schedulers.Schedulers;

import unnamed.AlarmLogManager;
import rx.android.schedulers.AndroidSchedulers;
import unnamed.AppConfig;
import unnamed.AppUserActionEvent;
import unnamed.CallModeUtil;
import unnamed.ConnectionEvent;
import unnamed.DdnsManager;
import unnamed.DdnsStateHelper;
import unnamed.DeviceManager;
import unnamed.DeviceRegModeManager;
import unnamed.DeviceUpdateEvent;
import unnamed.FavoriteGroup;
import unnamed.FavoriteItem;
import unnamed.FavoriteManagerImpl;
import unnamed.LauncherPresenter;
import unnamed.ILocalDeviceManager;
import unnamed.LocalDeviceManagerImpl;
import unnamed.LocalInfo;
import unnamed.LoadingDialog;
import unnamed.LoginController;
import unnamed.MessageManager;
import rx.Observable;
import org.greenrobot.eventbus.Subscribe;
import rx.Subscriber;
import unnamed.UserInfoManager;
import unnamed.VersionCheckCallback;
import unnamed.VersionManager;

/**
 * 主界面，包含首页、消息、更多三个标签页
 */
@Route(path = "/main/home/tab")
public class MainTabActivity extends ActivityGroup implements View.OnClickListener,
        VersionCheckCallback, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "MainTabActivity";

    public enum MainMenu {
        /** 首页 */
        HOME,
        /** 更多 */
        MORE,
        /**消息*/
        MESSAGE
    }

    @BindView(R.id.main_content) FrameLayout mContent;
    
    private ViewGroup naviBar;
    private View naviBarDivider;

    // bottom tab layouts
    private ViewGroup myVstoneTab;
    private ViewGroup messageTab;
    private ViewGroup moreTab;
    
    private LoadingDialog loadingDialog = null;

    private LoginController taskManager;

    private TextView messageBadge = null;
    private MainMenu currentMenu;

    private Map<MainMenu, Intent> menuIntents = new HashMap<>();

    private LocalInfo appContext = null;
    private UserInfo userInfo = null;

    private BroadcastReceiver receiver = null;

    private String[] permissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO
    };

    Handler handler = new Handler();

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    checkPermissions();
        appContext = LocalInfo.getInstance();
        ((CustomApplication) getApplication()).mainTabActivity = this;

		setContentView(R.layout.maintab_page);
        ButterKnife.bind(this);
        checkAreaSelection();

        taskManager = LoginController.getInstance();

        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        appContext.setIndexRange(dm.widthPixels, dm.heightPixels);
        appContext.pageIndex = (int) Math.ceil((25 * dm.density));

        menuIntents.put(MainMenu.HOME, new Intent(this, CameraListActivity.class));
        userInfo = UserInfoManager.getInstance().getUserInfo();
        menuIntents.put(MainMenu.MESSAGE, new Intent(this, MessageTabActivity.class));
        menuIntents.put(MainMenu.MORE, new Intent(this, LocalMgtActivity.class));
        
        if (appContext.deviceUpgradeAutoDownload){
            Intent i = new Intent();
            i.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
            sendBroadcast(i);
        }
        
        refreshVersionDot();
        reportStats();

        naviBarDivider = findViewById(R.id.navi_bar_divider);
        naviBar = (ViewGroup) findViewById(R.id.navi_bar);
        myVstoneTab = (ViewGroup) findViewById(R.id.tab_myvstone_layout);
        messageTab = (ViewGroup) findViewById(R.id.tab_message_layout);
        moreTab = (ViewGroup) findViewById(R.id.tab_more_layout);
        messageBadge = (TextView) findViewById(R.id.message_no_tv);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);

        EventBus.getDefault().register(this);

        if (LauncherPresenter.getLauncherApplication().getLoginType() != null && LauncherPresenter.getLauncherApplication().getLoginType().equals("InviteLogin")){
            startActivity(new Intent(this, ResetPassWordActivity.class));
        }
        
    	receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                LogUtil.debugLog(TAG, "onReceive:" + intent.getAction());
                if (intent.getAction().equals("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION")) {
                    setMessageBadgeVisible();
                } else if (intent.getAction().equals("com.vedeogo.action.UPDATE_DOT_BROADCAST_ACTION")) {
                    refreshVersionDot();
                }
            }
        };

    	if (LocalInfo.hasLoggedInSession()) {
            // 已自动登录，开始加载数据
            runLoginTasks(true);
            checkPolicy();
    	}
	}

    /**
	 * 登录后加载数据
	 *
	 * isAutoLogin 是否自动登录
	 */
	private void runLoginTasks(boolean isAutoLogin) {
        LogUtil.debugLog(TAG, "taskWhenLogin:" + isAutoLogin);
        // 加载数据，如果需要
        taskManager.loadDataIfNeeded();
        showTab(MainMenu.HOME);
        updateTabEnabled(MainMenu.HOME);

		if (!isAutoLogin) {
            // 用户手动点击登录
            new HikOnlineInitTask().executeOnExecutor(taskManager.mTaskManager.getExecutor());
	    }
	}

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vedeogo.action.MESSAGE_UNREAD_COUNT_CHANGE_ACTION");
        filter.addAction("com.vedeogo.action.UPDATE_DOT_BROADCAST_ACTION");
    	registerReceiver(receiver, filter);
    	
		if (currentMenu == null) {
            showTab(MainMenu.HOME);
            updateTabEnabled(MainMenu.HOME);
		}
        if (AppConfig.loginState.get() == 2) {
            showTab(MainMenu.HOME);
            updateTabEnabled(MainMenu.HOME);
        }
		setMessageBadgeVisible();
		refreshVersionDot();

        if (AndroidpnUtils.hasNewNotification
                && (AlarmLogManager.getInstance().cachedAlarmLogs != null)
                && (AlarmLogManager.getInstance().cachedAlarmLogs.size() > 0)) {
            Intent i = new Intent(this, NotifierActivity.class);
            startActivity(i);
            AndroidpnUtils.hasNewNotification = false;
        }

        if (AppConfig.showGuide.get() && CallModeUtil.INSTANCE.isCallEnabled()) {
            AppConfig.showGuide.set(false);
        }

        if (CallModeUtil.INSTANCE.isCallEnabled() && AppConfig.openQrCodeOnStart.get()) {
            Intent introPageIntent = new Intent(this, QrCodeCaptureActivity.class);
            startActivity(introPageIntent);
        }
	}

    @Override
    protected void onPause() {
    	if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
    	}
		if (AnimationUtil.enterAnim != 0 || AnimationUtil.exitAnim != 0) {
			overridePendingTransition(AnimationUtil.enterAnim, AnimationUtil.exitAnim);
			AnimationUtil.clearPendingTransition();
		}
	    super.onPause();

        HikStat.onPageEnd(30002);
	    LogUtil.debugLog(TAG, "MainTabActivity onPause..");
	}

	private void checkPermissions() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // SDK版本不高于14时，额外申请 GET_ACCOUNTS 权限
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.GET_ACCOUNTS
            };
        }
        // 判断是否具备权限，具备则不请求，不具备则请求
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            // 请求权限
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 111, permissions)
                    .setRationale(getResources().getString(R.string.permission_request_hint))
                    .setPositiveButtonText(R.string.permission_granted).setNegativeButtonText(R.string.permission_not_yet).build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 判断是否勾选禁止后不再询问
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            if (EasyPermissions.somePermissionDenied(this, permissions)) {
                checkPermissions();
            }
        }
    }

	private void setMessageBadgeVisible() {
        int unreadCount = MessageManager.getInstance().getUnreadCount(this);
        if (unreadCount > 0) {
            messageBadge.setVisibility(View.VISIBLE);
            if (unreadCount > 99) {
                messageBadge.setText("99+");
            } else {
                messageBadge.setText(String.valueOf(unreadCount));
            }
        } else {
            messageBadge.setVisibility(View.INVISIBLE);
        }
	}

    private static void reportStats() {
        long now = Calendar.getInstance().getTimeInMillis();
        long from = AppConfig.lastStatReportTime.get();
        long days = (now - from) / (24 * 60 * 60 * 1000L); // day

        if (AppConfig.lastStatReportTime.get() == 0 || days > 1) {
            AppConfig.lastStatReportTime.set(Calendar.getInstance().getTimeInMillis());

            List<LocalDevice> localDeviceList = LocalDeviceManagerImpl.getInstance().getDevices();
            ArrayList<FavoriteGroup> favoriteGroups = FavoriteManagerImpl.getInstance().getGroups();

            // stats device num
            for (int i = 0; i < localDeviceList.size(); i++) {
                LocalDevice localDevice = localDeviceList.get(i);
                EzvizLog.log(new AppSingleLocalEvent(String.valueOf(i), localDevice.name, localDevice.getSerialNo(), 
                        localDevice.getAddress(), localDevice.getChannelCount()));
            }

            // stats favorite group num
            for (int i = 0; i < favoriteGroups.size(); i++) {
                FavoriteGroup favoriteGroup = favoriteGroups.get(i);
                int localDeviceNum = 0;
                int cloudDeviceNum = 0;

                List<FavoriteItem> favoriteItems = favoriteGroup.getVisibleItems();
                for (FavoriteItem item : favoriteItems) {
                    if (item.itemType == 0) {
                        localDeviceNum++;
                    }
                }
                cloudDeviceNum = favoriteGroup.getEntries().size() - localDeviceNum;

                EzvizLog.log(new AppSingleFavoriteEvent(String.valueOf(i), favoriteGroup.name, 
                        localDeviceNum, cloudDeviceNum));
            }
        }
    }

    public final void refreshVersionDot() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LocalInfo.getInstance().noticeVoiceNew || LocalInfo.getInstance().cloudDownFinishTip) {
                    findViewById(R.id.version_new_iv).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.version_new_iv).setVisibility(View.GONE);
                }
            }
        });
    }

    private void showTab(MainMenu menu) {
		
    	SwipeDragLayout.reset();
        Activity currentActivity = getLocalActivityManager().getCurrentActivity();
    	
        if (currentActivity != null) {
            currentActivity.getWindow().getDecorView().setVisibility(View.GONE);
        }
        
    	currentMenu = menu;
        AppConfig.currentTab.set(currentMenu.toString());
        Window window = getLocalActivityManager().startActivity(menu.name(), menuIntents.get(menu));
        View view = window.getDecorView();

        view.setVisibility(View.VISIBLE);
        if (view.getParent() == null) {
            mContent.addView(view);
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.tab_message_layout:
            HikStat.onEvent(HikAction.MT_message);
            if (AppConfig.loginState.get() != 0 && LocalInfo.getInstance().hasLoggedInSession()) {
                if (MainMenu.MESSAGE != currentMenu) {
                    if (appContext != null) {
                        appContext.sdkInitialized = true;
                    }
                    LiveViewManager.INTANCE.removeAllView(true);
                    EzvizLog.log(new AppUserActionEvent(100002));
                    showTab(MainMenu.MESSAGE);
                    updateTabEnabled(MainMenu.MESSAGE);
                }
            } else {
                ActivityUtils.openLogin(this);
            }
            break;

        case R.id.tab_more_layout:
            HikStat.onEvent(HikAction.MT_more);
            if (MainMenu.MORE != currentMenu) {
                LiveViewManager.INTANCE.removeAllView(true);
                EzvizLog.log(new AppUserActionEvent(100003));
                showTab(MainMenu.MORE);
                updateTabEnabled(MainMenu.MORE);
            }
            break;

        case R.id.tab_myvstone_layout:
            HikStat.onEvent(HikAction.ACTION_MYCAMERALLIST_click);
            if (MainMenu.HOME == currentMenu) {
                break;
            }
            EzvizLog.log(new AppUserActionEvent(100001));
            showTab(MainMenu.HOME);
            updateTabEnabled(MainMenu.HOME);
            break;

        default:
        }
    }

    public final void updateTabEnabled(MainMenu menu) {
        switch (menu) {
        case HOME:
            myVstoneTab.setEnabled(false);
            messageTab.setEnabled(true);
            moreTab.setEnabled(true);
            refreshVersionDot();
            break;

        case MESSAGE:
            myVstoneTab.setEnabled(true);
            messageTab.setEnabled(false);
            moreTab.setEnabled(true);
            refreshVersionDot();
            break;

        case MORE:
            myVstoneTab.setEnabled(true);
            messageTab.setEnabled(true);
            moreTab.setEnabled(false);
            break;

        default:
            break;
        }
    }

    public final void setNaviBarVisible(boolean visible) {
        naviBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        naviBarDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

	@Override
    public void onDestroy() {
        super.onDestroy();

        Intent i = new Intent();
        i.setAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
        sendBroadcast(i);
        
        EventBus.getDefault().unregister(this);
        Utils.releaseContext(this);
        ((CustomApplication) getApplication()).mainTabActivity = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 屏蔽主界面中的后退事件
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                this.moveTaskToBack(true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

	@Override
	public final void onVersionCheckResult(int resultType, RemoteVersion aVersion, boolean isCanCloud) {
        VersionManager.getInstance().setRemoteVersion(aVersion);
	    switch (resultType) {
        case -1:
        case 0:
        case 100:
        case 1000:
            LogUtil.debugLog(TAG, "CheckVersion resultType:" + resultType);
            break;
        case 1: // 发现新版本
            Intent forceupdate = new Intent(this, UpdateActivity.class);
            forceupdate.putExtra("client_version_info", aVersion);
            forceupdate.putExtra("update_force", false);
            forceupdate.putExtra("update_is_exist", isCanCloud);
            startActivity(forceupdate);
            break;

        case 2: // 强制升级
            Intent force = new Intent(this, UpdateActivity.class);
            force.putExtra("client_version_info", aVersion);
            force.putExtra("update_force", true);
            force.putExtra("update_is_exist", isCanCloud);
            startActivity(force);
            break;

        default:
        }
	}

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UnreadMessageEvent unreadMessageEvent) {
        LogUtil.infoLog(TAG, "onEventMainThread: UnreadMessageEvent" + unreadMessageEvent.toString());
        if (LocalInfo.hasLoggedInSession() && !appContext.enableCloud) {
            int unReadNums = unreadMessageEvent.unreadCount;
            if (unReadNums > 0) {
                messageBadge.setVisibility(View.VISIBLE);
                messageBadge.setText(unReadNums > 99 ? "99+" : String.valueOf(unReadNums));
            } else {
                messageBadge.setVisibility(View.INVISIBLE);
            }
        } else {
            messageBadge.setVisibility(View.GONE);
        }
    }

    private void checkPolicy() {
        IPolicyBiz biz = BizFactory.create(IPolicyBiz.class);
        Observable<PolicyResp> observable = biz.getPolicy();
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<PolicyResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(final PolicyResp resp) {
                if (resp != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainTabActivity.this, PolicyUpdateActivity.class);
                            intent.putExtra("key_title", resp.title);
                            intent.putExtra("key_summary", resp.summary);
                            intent.putExtra("key_content", resp.content);
                            startActivity(intent);
                        }
                    }, 500);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LogUtil.debugLog(TAG, "EventBus LoginEvent");
        if (event.type == 0) {
            runLoginTasks(false);
        }
        if (LocalInfo.hasLoggedInSession()) {
            checkPolicy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionEvent connectionEvent) {
        setNaviBarVisible(connectionEvent.visible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayBackEvent playBackEvent) {
        Intent playBackIntent = new Intent(this, PlayBackActivity.class);
        startActivity(playBackIntent);
    }

    /**
     * 检查区域选择
     */
    private void checkAreaSelection(){
        String domain = appContext.getDomainAddress();
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if ((TextUtils.isEmpty(domain) || domain.equals("null"))
                && userInfo != null && userInfo.getUserType() != 2) {
            ARouter.getInstance()
                    .build("/account/areaSelection")
                    .withInt("requestCode", AreaSelectionActivity.presenterRequestCode)
                    .navigation(this, AreaSelectionActivity.presenterRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AreaSelectionActivity.presenterRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                new HikOnlineInitTask().executeOnExecutor(taskManager.mTaskManager.getExecutor());
            }
        }
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            // 由于app 设置界面未提供返回值,只能获取手动获取权限
            checkPermissions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceDoneEvent event) {
        ThreadManager.getBackgroundPool().execute(new Runnable() {

            @Override
            public void run() {
                DeviceManager deviceManager = DeviceManager.getInstance();
                ILocalDeviceManager localManager = LocalDeviceManagerImpl.getInstance();
                List<LocalDevice> devices = localManager.getDevices();
                for (LocalDevice localDevice : devices) {
                		DeviceInfoEx deviceInfoEx = deviceManager.getDeviceBySerial(localDevice.getSerialNo());
                    if (deviceInfoEx != null) {
                        if (deviceInfoEx.basicInfo != null) {
                            localDevice.name= deviceInfoEx.basicInfo.name;
                            localDevice.model= deviceInfoEx.basicInfo.model;
                        }
                        localDevice.status= deviceInfoEx.getStatus();
                        localManager.updateDevice(localDevice);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateMainTabEvent updateMainTabEvent) {
        showTab(MainMenu.HOME);
        updateTabEnabled(MainMenu.HOME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceUpdateEvent deviceUpdateEvent) {
        if (deviceUpdateEvent.updateInfo != null) {
            if (deviceUpdateEvent.updateInfo.upgradeStatus == 99) {
                Utils.showToast(this, R.string.restart_ok);
            }
        }
    }

    /**
     * 初始化
     */
    final class HikOnlineInitTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected final Object doInBackground(Object... params) {
            userInfo = UserInfoManager.getInstance().getUserInfo();
            boolean cloudEnabled = com.elvoro.iVMS.app.CustomApplication.getInstance().appConfig.cloudEnabled;
            boolean localEnabled = com.elvoro.iVMS.app.CustomApplication.getInstance().appConfig.localEnabled;
            if (cloudEnabled || localEnabled) {
                DeviceRegModeManager.getInstance().setRegMode(ModuleConstant.DEVICE_REG_MODE.getModeValue());
            }

            if (ModuleConstant.DDNS_TYPE == HikOnlineConstant.DDNS_TYPE_ENUM.CUSTOM_DDNS) {
                HikOnlineBusiness.getInstance().selectCountry(ModuleConstant.DDNS_TYPE.getDefaultSelectedCountry());
            } else if (userInfo != null && userInfo.getAreaId() > 0) {
                HikOnlineBusiness.getInstance().selectCountry(userInfo.getAreaId());
            }

            DdnsManager.getInstance().init();

            if (ModuleConstant.DDNS_TYPE != HikOnlineConstant.DDNS_TYPE_ENUM.NO_DDNS) {
                if (userInfo != null && userInfo.getAreaId() > 0){
                    if (HikOnlineBusiness.getInstance().loadAreaServer()){
                        DdnsManager.getInstance().start();
                    }
                } else {
                    HikOnlineBusiness.getInstance().loadDefaultArea();
                    if (HikOnlineBusiness.getInstance().isAreaSelected()) {
                        DdnsManager.getInstance().start();
                    }
                }
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Object error) {
            if (HikOnlineBusiness.getInstance().isAreaSelected()) {
                DdnsStateHelper.onDdnsReady();
                return;
            }
            
            LogUtil.debugLog(TAG, "ModuleConstant.DDNS_TYPE:" + ModuleConstant.DDNS_TYPE);
            
            switch (ModuleConstant.DDNS_TYPE) {
            case HIK_ONLINE_DDNS:
                checkAreaSelection();
                break;
            case NO_DDNS:
                DdnsStateHelper.onDdnsReady();
                break;
            case CUSTOM_DDNS:
            default:
                throw new RuntimeException("选择国家流程不正确");
            }
        }
    }
}
