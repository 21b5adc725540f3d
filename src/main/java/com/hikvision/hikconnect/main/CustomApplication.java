/*
 * Sets up the whole process when the app starts: it installs a chained crash handler, starts the
 * databases, router, HTTP helpers and native SDKs, builds the image loader and default event bus,
 * and registers the broadcast receivers. It then runs two passes over stored favourite groups and
 * DDNS devices. Most of what it creates is kept on the AppManager singleton, and onTerminate reads
 * those same fields back to shut down the native clients. The static instance is set in the
 * constructor, so getInstance works as soon as the framework has built the application object,
 * even before onCreate runs.
 */
package com.hikvision.hikconnect.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ezviz.ezdatasource.EZDataSource;
import com.ezviz.ezdatasource.db.DbManager;
import com.ezviz.ezvizlog.EzvizLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.hc.CASClient.CASClient;
import com.hik.stunclient.StunClient;
import com.hikvision.hikconnect.HikConnectEventBusIndex;
import com.hikvision.hikconnect.androidpn.AndroidpnReceiver;
import com.hikvision.hikconnect.deviceupgrade.DeviceUpgradeReceiver;
import com.hikvision.netsdk.HCNetSDK;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.videogo.constant.Constant;
import com.videogo.filesmgt.Image;
import com.videogo.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.universalimageloader.core.ImageLoaderConfiguration;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.HttpUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.MediaPlayer.PlayM4.Player;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import unnamed.AreaIdCache;
import unnamed.AppConfig;
import unnamed.AppManager;
import unnamed.AppManager.NetSdkExceptionCallBack;
import unnamed.AppManager.HashFileNameGenerator;
import unnamed.LocalInfo;
import unnamed.CloudFileClient;
import unnamed.CrashHandler;
import unnamed.DdnsHelper;
import unnamed.LocalDeviceManagerImpl;
import unnamed.FavoriteItem;
import unnamed.FavoriteManagerImpl;
import unnamed.FavoriteGroup;
import unnamed.ImageDownloaderImpl;
import unnamed.MobileStatManager;
import unnamed.ModuleRegistry;
import unnamed.MultiDexHelper;
import unnamed.NoticeStore;
import unnamed.PlayBackStatusHolder;
import unnamed.RestfulUtils;
import unnamed.UrlConfig;

/**
 * A class containing the android.lang.Application main entry point.
 */
public class CustomApplication extends com.elvoro.iVMS.app.CustomApplication {

    private static String TAG = "CustomApplication";

    /**
     * Set only by the constructor. getInstance throws instead of returning null while it is unset.
     */
    private static CustomApplication instance;

    private AppManager appManager = null;

    public MainTabActivity mainTabActivity;

    public CustomApplication() {
        instance = this;
    }

    /**
     * Throws NullPointerException with a message rather than handing callers a null application.
     */
    public static CustomApplication getInstance() {
        if (instance == null) {
            throw new NullPointerException("app not create or be terminated!");
        }
        return instance;
    }

    /**
     * Returns the public field as other code last assigned it. It is null until something sets it.
     */
    public final MainTabActivity getMainTabActivity() {
        return mainTabActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LocalInfo.init(this);

        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        CrashHandler.context = getApplicationContext();
        // The previous default handler is saved on the crash handler before it is replaced, so the
        // old handler is kept and not lost.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // Start time for the init-duration log at the end of onCreate. elapsedRealtime is in
        // milliseconds and keeps counting during deep sleep.
        long startTs = SystemClock.elapsedRealtime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtil.d(TAG, "close StrictMode");
            // On API 24 and above, the thread policy allows all operations, and the VM policy is
            // replaced by an empty one that detects nothing.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        appManager = AppManager.getInstance();
        appManager.application = this;
        //禁用优果库输出log
        EZDataSource.loggable = false;
        Realm.init(this);
        DbManager.init(this);
        Context context = getApplicationContext();
        appManager.appContext = context;
        // Runs after appManager.application has been assigned, because that field is what it
        // receives.
        ARouter.init(appManager.application);
        appManager.stunClient = StunClient.getInstance();
        appManager.netSdk = HCNetSDK.getInstance();
        appManager.player = Player.getInstance();
        LogUtil.i("AppManager", "PlaySDK version:" + appManager.player.getSdkVersion());
        appManager.casClient = CASClient.getInstance();
        // Called only after the STUN, net SDK, player and CAS references have been stored on
        // appManager.
        appManager.initSdks();
        HttpUtils.init(this);
        AreaIdCache areaIdCache = AreaIdCache.getInstance();
        areaIdCache.osVersion = Build.VERSION.RELEASE;
        areaIdCache.appVersion = Utils.getVersionName(this);
        areaIdCache.clientType = "378";
        areaIdCache.networkType = ConnectionDetector.getNetworkType(this);
        areaIdCache.channel = Utils.getMetaData(this, "UMENG_CHANNEL");
        // The area id is 0 when the stored setting is 0 or reading it throws; otherwise it is the
        // stored value. For example, a stored 7 gives areaIdCache.areaId = 7.
        int areaId = 0;
        try {
            if (AppConfig.areaIdSetting.get() == 0) {
                areaId = 0;
                LogUtil.i("areaId", "没有异常取零");
            } else {
                areaId = AppConfig.areaIdSetting.get();
                LogUtil.i("areaId", "没有异常从gloable取值");
            }
        } catch (Exception e) {
            areaId = 0;
            LogUtil.i("areaId", "异常了");
        }
        areaIdCache.areaId = areaId;
        LocalInfo.init(this);
        // Needs LocalInfo.init to have run first, which it did above.
        appManager.localInfo = LocalInfo.getInstance();

        // 初始化属性
        AppConfig.init(this);


        // A null check plus catching UnsatisfiedLinkError lets startup continue when the native
        // library cannot be loaded. The net SDK block below uses the same pattern.
        if (appManager.stunClient != null) {
            try {
                appManager.stunClient.init();
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }
        }

        if (appManager.netSdk != null) {
            try {
                String trdPartyLib = "";
                // Chooses the native playback library by API level. API 19 gets
                // "libPlayCtrl_L.so", and API 21 or newer gets "libPlayCtrl.so".
                if (android.os.Build.VERSION.SDK_INT < 21) {
                    trdPartyLib = "libPlayCtrl_L.so";
                } else {
                    trdPartyLib = "libPlayCtrl.so";
                }

                HCNetSDK.getInstance().NET_DVR_Init(trdPartyLib);
                // 连接超时设置
                appManager.netSdk.NET_DVR_SetConnectTime(5000);

                // The exception callback is built around appManager, so it can reach the shared
                // SDK state.
                appManager.netSdk.NET_DVR_SetExceptionCallBack(new NetSdkExceptionCallBack(appManager));
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
            }
        }

        RestfulUtils.init(this);
        UrlConfig.init(this);
        MobileStatManager.initInstance(this);
        try {
            // Any exception from this insert is swallowed. Its message is logged only when it is
            // non-null.
            getContentResolver().insert(((Image.Columns) null).contentUri, null);
        } catch (Exception e) {
            if (e.getMessage() != null)
                LogUtil.i("AppManager", e.getMessage());
        }
        // Creates the notice store only if none exists yet, so an existing instance is kept.
        if (NoticeStore.instance == null) {
            NoticeStore.instance = new NoticeStore(this);
        }
        // Creates the cookie sync manager early. onTerminate calls createInstance again before it
        // uses getInstance.
        CookieSyncManager.createInstance(this);
        //ImageLoader_BEGIN//////////////////////
        File jpgFile = new File(appManager.localInfo.storageDir, "ImageCache");
        // The image cache and the decrypt cache use two separate directories under the storage
        // directory. Both name their files through the same HashFileNameGenerator.
        File keyFile = new File(appManager.localInfo.storageDir, "Decrypt");
        //创建缓存的监听行为
        HashFileNameGenerator cachedImageListener = new HashFileNameGenerator(appManager);
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(Constant.THREAD_POOL_BASE * Constant.THREAD_POOL_FACTOR)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new UnlimitedDiscCache(jpgFile, null, cachedImageListener))
                .decryptDiskCache(new UnlimitedDiscCache(keyFile, null, cachedImageListener))
                .imageDownloader(new ImageDownloaderImpl(this))
                .build();
        ImageLoader.getInstance().init(config);
        // Both disk caches are emptied on every start, so cached images never outlive the process.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearDecryptDiskCache();
        //ImageLoader_END//////////////////////

        PlayBackStatusHolder.init(this);
        LogUtil.i("AppManager","initialize done");

        try {
            Utils.prepare(this);
            // Sound stays enabled only if Utils.prepare and the Play services check both finish
            // without throwing. Otherwise the catch turns it off.
            LocalInfo.getInstance().enableSound = true;
            // The availability result is only logged here; nothing else depends on it.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                LogUtil.e(TAG, "FirebaseAnalytics setAnalyticsCollectionEnabled :true ");
            }
        } catch (Exception e) {
            e.printStackTrace();

            LocalInfo.getInstance().enableSound = false;
        }
        EventBusBuilder eventBus = EventBus.builder();
        HikConnectEventBusIndex eventBusIndex = new HikConnectEventBusIndex();
        eventBus.addIndex(eventBusIndex);
        // Must run before anything calls EventBus.getDefault(). The EventBus library throws from
        // installDefaultEventBus if a default bus already exists.
        eventBus.installDefaultEventBus();
        DdnsHelper.init(this);
        // 注册模块
        ModuleRegistry.getInstance().register(this);

        // 埋点
        EzvizLog.enable(true);
        // Event logging is keyed by the device hardware code, with its own log output off,
        // "app_page_flow" blacklisted and client type 378.
        EzvizLog.onCreate(this, LocalInfo.getInstance().getHardwareCode(), EzvizLog.optionsBuilder()
                .log(false)
                .blacklist("app_page_flow")
                .clientType(378, true)
                .build());

        /*刷新设备组一次*/
        refreshDeviceGroups();
        /*更新DDNS设备*/
        updateDdnsDevices();

        LogUtil.d(TAG, "registerReceiver() ");

        //注册消息接收广播
        AndroidpnReceiver myBroadcastReceiver = new AndroidpnReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        intentFilter.addAction("be.quanovik.accesscontrol.NOTIFICATION_RECEIVED_ACTION");
        registerReceiver(myBroadcastReceiver, intentFilter);

        // 监听网络状态变化
        NetworkStateReceiver myBroadcastReceiver2 = new NetworkStateReceiver();
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(myBroadcastReceiver2, intentFilter2);
        //注册广播监听挂载U盘的情况
        DeviceUpgradeReceiver myBroadcastReceiver3 = new DeviceUpgradeReceiver();
        IntentFilter intentFilter3 = new IntentFilter();
        intentFilter3.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter3.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter3.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter3.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter3.addAction(Intent.ACTION_MEDIA_EJECT);
        // The upgrade receiver is registered twice. This filter holds the custom upgrade actions
        // and connectivity changes, and the media filter holds the mount and eject actions.
        IntentFilter intentFilter4 = new IntentFilter();
        intentFilter4.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_START");
        intentFilter4.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_DOWNLOAD_STOP");
        intentFilter4.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter4.addAction("com.vedeogo.action.DEVICE_UPGRADE_AUTO_START");
        registerReceiver(myBroadcastReceiver3, intentFilter4);
        // The "file" scheme goes only on the media filter. A filter with a data scheme does not
        // match intents that carry no data, so it would block the custom upgrade actions.
        intentFilter3.addDataScheme("file");
        registerReceiver(myBroadcastReceiver3, intentFilter3);


        // Logs startup time in milliseconds, measured from just before the crash-handler setup
        // finished.
        long endTs = SystemClock.elapsedRealtime();
        LogUtil.d(TAG, "init time " + (endTs - startTs));
        LogUtil.i(TAG, "CustomApplication::onCreate()");

        CloudFileClient.getInstance().setToken("");
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        super.onTerminate();

        // Reads the fields onCreate stored on the AppManager singleton, to undo that setup.
        AppManager appManager = this.appManager;
        ThreadManager.shutdown();
        ImageLoader.getInstance().destroy();
        // createInstance has to come before CookieSyncManager.getInstance(), which throws if no
        // instance was ever created.
        CookieSyncManager.createInstance(appManager.application);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Each worker and native client is stopped or finalized only if it was actually set. A
        // library that failed to load is skipped.
        if (appManager.worker != null) {
            appManager.worker.stop();
        }
        if (appManager.stunClient != null) {
            appManager.stunClient.finit();
        }
        if (appManager.casClient != null) {
            appManager.casClient.finiLib();
        }
        if (appManager.netSdk != null) {
            appManager.netSdk.NET_DVR_Cleanup();
        }
        LogUtil.i(TAG, "CustomApplication::onTerminate()");
    }

    @Override
    public void onLowMemory() {
        //在内存低的时候执行
        super.onLowMemory();
        LogUtil.i(TAG, "CustomApplication::onLowMemory()");
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, which is before onCreate.
        MultiDexHelper.install(this);
        LogUtil.i(TAG, "CustomApplication::attachBaseContext()");
    }

    /**
     * 刷新设备组
     */
    private static void refreshDeviceGroups() {
        // Runs only while favoriteMigrated is true. The flag is cleared before the loop, so the
        // pass happens once per time the flag is set, even if it fails partway.
        if (!AppConfig.favoriteMigrated.get()) {
            return;
        }
        AppConfig.favoriteMigrated.set(false);
        /* 更新分组收藏的item type. */
        List<FavoriteGroup> groups = FavoriteManagerImpl.getInstance().getGroups();
        for (FavoriteGroup favouriteGroup : groups) {
            List<FavoriteItem> items = favouriteGroup.getVisibleItems();
            // Only visible items are checked. An item whose device exists and still has that
            // channel type and number gets itemType 0; all other items keep their type.
            for (FavoriteItem favoriteItem : items) {
                LocalDevice device = LocalDeviceManagerImpl.getInstance().getDevice(favoriteItem.deviceId);
                if (device != null) {
                    if (device.getChannel(favoriteItem.channelType, favoriteItem.channelNo) != null) {
                        favoriteItem.itemType = 0;
                    }
                }
            }
            //update
            FavoriteManagerImpl.getInstance().removeGroup(favouriteGroup.id);
            FavoriteManagerImpl.getInstance().addGroup(favouriteGroup);
        }
    }

    /**
     * 更新DDNS设备
     */
    private static void updateDdnsDevices() {
        // Only devices in DDNS registration mode are touched. Each one refreshes DDNS state,
        // updates its info, refreshes again, saves its config, and then the device is saved back
        // through the device manager.
        for (LocalDevice device : LocalDeviceManagerImpl.getInstance().getDevices()) {
            if (device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
                DdnsHelper.refresh();
                DdnsHelper.updateDdns(device.ddnsMarker, device.getDdnsInfo());
                DdnsHelper.refresh();
                DdnsHelper.saveDdns(device.ddnsMarker, device.getDdnsConfig());
                LocalDeviceManagerImpl.getInstance().updateDevice(device);
            }
        }
    }
}
