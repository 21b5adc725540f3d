/*
 * Holds app-wide local state: settings, first-use flags, traffic counters, login details and a
 * per-device hardware code, most of it mirrored in one SharedPreferences file. Startup code must
 * call init once; getInstance then returns that single object, and returns null before init. The
 * constructor loads the saved values on a background pool thread, so just after init the fields
 * can still hold their declared defaults. Persisting setters update the field and then write
 * through the shared editor, committing at once. Credentials and login mode are kept in the
 * CommonVariables, AppConfig and AppStateVariables holders rather than in preferences.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.videogo.accountmgt.UserInfo;
import com.videogo.constant.Config;
import com.videogo.data.variable.CommonVariables;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;
import com.videogo.util.Installation;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalInfo {
    private static String logTag = "LocalInfo";
    /**
     * Created by the first init call and left null until then, so getInstance callers before init
     * get null.
     */
    private static LocalInfo instance;
    /**
     * Returned by getApiBaseUrl only when no domain is saved and this differs from the empty
     * string; otherwise a built-in host is chosen.
     */
    public static final String apiDomain = "";
    // Hardware codes known to be shared by many devices; such codes get the installation id mixed in.
    private static String[] blacklistedHashes = {"70b3ef8c687401763eb3701d13551da3", "a0af25ea9cca2a78f6f09770668713f8", "2ed20c5439a3537b36dbc3f65fb40bb1", "309aaacc676cab57e08edff202997b85", "b99834bc19bbad24580b3adfa04fb947", "5c16c5a981d50f754a7a290c0c950a52", "3c113b58e26a6dc708c50bb57bff9c31", "8edf4128562283e898efca2facfc0349", "463c2de3ce74b3b4bb9e337284a5dc95", "018848aeb64e6fb8c461fb0be79cf867", "7f9e2c84e821090db5447c273e84a494", "c8b832d2677d523d5948f7a5b3787023", "d5d7dff982f9dd70304a87f75c04c97f", "34cbeec7a5552b1de3265cdeec5922ed", "7f79739cc33e61100f859aec53d099ed", "597cf3a8d6ae739637914fe50fb5ce85", "f70749ce6121c08c0b0e30a8c2d2768f", "48a35b921d66c35d825c333cc4b751a1", "fc27b2cc9e466500af88471652b6d326", "7e7b35c6e953bd340bca0d90c6f71a11", "7947ea7a35a022b653811785309b0648", "00f12a2b198426dfbce7db9eb50250df", "7ba2a06d685ceb4e19a4c71681680d73", "4f9c52e31b14c2e75b262847966e8e9b", "70d661ec9623ade8ffc628685230f949", "fa5abbea8c88acd7363a0ccad8b433c7", "7adf2a86059a18f58c17569f7f90a1e8", "38fd17539b34a7a29354d0961a3ae02a", "f6c506ad4310d4f8582322d0ce5ddac0", "78fec5337f8e78b89f0d2d71115e1b89", "d054da329fecbbe7a73804829c713eca", "929ec8cc6e6a01997bf40f030eaf9129", "f625470d6f99d0b3dd4f3393a7f44115", "462efd8ae68132b4c85fa8a808c529b9", "ce5bba832ab751ed8e828f19ecf0a9e5", "2cdba23e6fa884d24783884fa287d9aa", "89ddc560a74b88ecf6b33fa4c635d3fb", "07c77f26ed1b7656e45ff57ad179e02d", "8e5e996d58070d61d7267f24f78e72b8", "cbd0d21e1a918d1fdcced310918314e7", "780218f32d62642edc4f7fc6ed5ee79b", "c8bc3e5de87aba24951f9fefd95a1372", "2985a37b5f27500606ad67ca7e8bf1e8", "bbbf25ffd0c1a3ad711bbae93c32adc4", "18a7a7b04575dd84998f44ee3fded048", "c4528a667c1a25baabf39208ff0e3fee", "2fed41e53ef4033e2c6c5c7ae995d1ef", "ad9212edb08271509c5679b79b52db2a", "0efaf840111b6d61e00fd1f00e744003", "c5e89e9227767c3923fcacaf47080677", "74b45bec67843f6b0adcfabacca29b25", "becb3c43c2943a0bde3e9d9c0dda7077", "996b232e5eab9ac38f0a047c2641e5fd", "af46dd8747ccda93c690926effcc3356", "2b02afeaa641ebb7a50cc4f1b1aac0bb", "8d8537e22b1661739d23c92ea8b386d6", "05f2f8346271f70411895f5041f37261", "ae81a10d3731a3d33f07b2c18b444623", "4ae709fc86158d1ad050bce254776611", "225578fe3a755052bba0c84e220792d3", "7a2196392d6c838503f05dc4fe3a3642", "33b1601a8d81cabd199404e623770106", "6520c74c4af26e108b869fa004e75332", "ccd2aa7a37e597597b964c4643dcef1c", "77dbe49b80b50ac7b6d1caa1821fcb2d", "c98bc838d39fc357ea706531feb4686b", "08c9b3b457d8514e49082bc5b3789153", "9abe2cd5be3505c2d280bb984d984a1f", "ad6c982f0405fd7ba128a96355e8910e", "e69e30050989b30b5b1561e451dc6a21"};
    /**
     * Only tested by isUserModeOne, which checks for the value 1.
     */
    public int userMode;
    public String buildFlavor;
    private String lastReadAd;
    private long lastNoticeTime;
    public String pushToken;
    public int loginType;
    public String regonInfo;
    /**
     * Opened in the constructor with mode 0 (MODE_PRIVATE); getters such as getTouristUsername
     * read it directly instead of a cached field.
     */
    private SharedPreferences prefs = null;
    /**
     * One editor is shared by every persisting method. Each call commits, and commit is
     * synchronous, so the value is on disk when the method returns.
     */
    public SharedPreferences.Editor editor = null;
    /**
     * Loaded from "user_name" at startup. setUserName changes only this field and CommonVariables,
     * not the stored preference.
     */
    private String userName = "";
    private long lastLoginTime = 0;
    private int userMicroType = 0;
    public String oauthToken = null;
    public String realUserName = "";
    public String preUserName = "";
    /**
     * Read per app version at startup and forced to true there on a first run or when the version
     * check reports a change.
     */
    private boolean firstUsedAppVersion = true;
    private boolean firstAddCamera = true;
    /**
     * Loaded with "000000" as the default when no date has been saved.
     */
    public String dateStamp = "";
    /**
     * Kept in memory only; resetFlowUsage sets it back to zero.
     */
    public long flowUsage = 0;
    /**
     * Saved under "today_flow"; the month and total counters below use "month_flow" and
     * "totle_flow", spelled as stored, so renaming a key would lose saved data.
     */
    public long todayFlow = 0;
    public long monthFlow = 0;
    public long totalFlow = 0;
    /**
     * Defaults to 20 when "limit_flow" has never been saved.
     */
    public int limitFlow = 0;
    public boolean closeAlarmPrompt = true;
    private boolean firstUsedScan = true;
    public boolean messagePush = true;
    public boolean bootReceivePush = true;
    public boolean deviceUpgradeAutoDownload = true;
    private boolean bigImage = true;
    public boolean netWarn = true;
    public boolean saveDevInfo = true;
    private boolean firstUsedMyVideoGo = true;
    private boolean firstUsedRealplay = true;
    private boolean firstSquareCollection = true;
    private boolean firstPullToRefresh = true;
    private boolean firstListInit = true;
    private boolean firstUsedCameraDetail = true;
    public Boolean pendingFlag = null;
    private boolean firstUsedRemote = true;
    public boolean loginFlag = true;
    public Context appContext = null;
    private boolean firstUsedTabMessage = true;
    private boolean firstMinePageV3 = true;
    public String versionName = "";
    public int versionCode = 0;
    /**
     * An empty value means not computed yet. getHardwareCode and the startup task fill it lazily
     * and store it under "hardwareCode".
     */
    private String hardwareCode = "";
    private String hardwareName = "";
    /**
     * Unlike the encoded name, the startup task never reads this from preferences, so it is
     * rebuilt from Build.MODEL on every launch.
     */
    private String hardwareNameNoEncrypt = "";
    public Location lastLocation = null;
    private boolean pendingSync = false;
    private boolean showDemo = true;
    private boolean bigCameraList = true;
    public boolean sdkInitialized = false;
    public int pageIndex = 0;
    public int endIndex = 0;
    public int startIndex = 0;
    /** Status bar height in pixels, set by the playback screen from the display density. */
    public int statusBarHeight = 0;
    /** Start value of the playback screens' counters, which they reset to it. */
    public int defaultValue = 0;
    private boolean forceRefresh = false;
    public boolean gcmRunning = true;
    public long reportLastTime = 0;
    public long lastSyncTime = 0;
    public boolean autoLogin = true;
    private boolean noticeVoiceStrong = false;
    public boolean noticeVoiceNew = false;
    public boolean cloudDownFinishTip = true;
    public boolean bindCameraNew = true;
    public boolean pendingUpdate = true;
    public boolean defencePlanNew = true;
    private int ptzPromptCount = 0;
    private boolean terminalTipShow = false;
    /**
     * Cache of the "domain_address" preference. getDomainAddress reloads it when it is empty or
     * holds the text "null".
     */
    private String domainAddress = "";
    /**
     * Region host. getServerUrl falls back to a built-in host when this is blank, and
     * getRegionHost returns it raw.
     */
    public String serverUrl = "";
    public int cloudServiceShield;
    /** Raised after a device's name or settings change, for the screens that list devices. */
    public boolean dataChanged = false;
    public boolean deviceSettingRefreshMark = false;
    public boolean debugLogging = false;
    public boolean ispAuto = true;
    /**
     * -1 is the default when "isp_select" was never saved; it is loaded together with ispAuto.
     */
    public int ispSelect = -1;
    /**
     * -1 means not checked yet, 1 means the model matched and 0 means it did not; isHuawei fills
     * it on its first call.
     */
    private int huaweiCache = -1;
    public boolean enableTrace = false;
    public boolean enableSound = false;
    public boolean enableVibrate = false;
    public boolean enableCloud = false;
    public boolean enableRecord = false;
    public boolean enableLocation = false;
    public boolean enableNotification = true;
    public boolean enableDebug = false;
    /**
     * Built once when the object is created, from the external storage root plus a fixed folder
     * name.
     */
    public String storageDir = Environment.getExternalStorageDirectory().getPath() + "/NIKO";
    /**
     * Same three-state cache as huaweiCache: -1 unknown, 1 su found, 0 not found; set by isRooted.
     */
    private int rootStatus = -1;
    /**
     * Lists of DefendTypeInfo keyed by string. getDefendTypes reads from this map for type 0 and
     * from the secondary map for any other type.
     */
    public Map<String, List<DefendTypeInfo>> defendTypesPrimary = new HashMap<>();
    public Map<String, List<DefendTypeInfo>> defendTypesSecondary = new HashMap<>();

    /**
     * Opens the preferences file and editor on the calling thread so persisting setters work at
     * once, then hands all loading to the default pool. Other threads may see the declared
     * defaults until that task has run.
     */
    private LocalInfo(Application application) {
        this.appContext = application.getApplicationContext();
        this.prefs = this.appContext.getSharedPreferences("videoGo", 0);
        this.editor = this.prefs.edit();
        ThreadManager.getDefaultPool().execute(new Runnable() {
            @Override
            public final void run() {
                if (LocalInfo.this.prefs != null) {
                    try {
                        // The version is read first because the first-use key below is built from
                        // versionCode. If the package lookup fails, the name stays "" and the code
                        // stays 0.
                        PackageInfo packageInfo = LocalInfo.this.appContext.getPackageManager().getPackageInfo(LocalInfo.this.appContext.getPackageName(), 0);
                        LocalInfo.this.versionName = packageInfo.versionName;
                        LocalInfo.this.versionCode = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil.debug("LocalInfo", "get version name failed!");
                    }
                    LocalInfo.this.userName = LocalInfo.this.prefs.getString("user_name", "");
                    LocalInfo.this.userMicroType = LocalInfo.this.prefs.getInt("user_micro_type", 0);
                    LocalInfo.this.realUserName = LocalInfo.this.prefs.getString("real_user_name", "");
                    LocalInfo.this.preUserName = LocalInfo.this.prefs.getString("pre_user_name", "");
                    LocalInfo.this.oauthToken = LocalInfo.this.prefs.getString("oauth", "");
                    LocalInfo.this.hardwareCode = LocalInfo.this.prefs.getString("hardwareCode", "");
                    // The hardware code is computed and stored only when nothing is saved yet.
                    // Afterwards the stored value is reused, so the code stays the same across
                    // launches even if the device ids it was built from change.
                    if (TextUtils.isEmpty(LocalInfo.this.hardwareCode)) {
                        LocalInfo.this.hardwareCode = LocalInfo.this.computeHardwareCode();
                        LocalInfo.this.saveHardwareCode(LocalInfo.this.hardwareCode);
                    }
                    LocalInfo.this.hardwareName = LocalInfo.this.prefs.getString("hardwareName", "");
                    if (TextUtils.isEmpty(LocalInfo.this.hardwareName)) {
                        LocalInfo.this.hardwareName = LocalInfo.getEncodedHardwareName();
                        LocalInfo.this.saveHardwareName(LocalInfo.this.hardwareName);
                    }
                    // The field starts empty and is not loaded from preferences, so this branch
                    // runs on each launch and stores the plain model name again.
                    if (TextUtils.isEmpty(LocalInfo.this.hardwareNameNoEncrypt)) {
                        LocalInfo.this.hardwareNameNoEncrypt = LocalInfo.this.getPlainHardwareName();
                        LocalInfo.this.saveHardwareNameNoEncrypt(LocalInfo.this.hardwareNameNoEncrypt);
                    }
                    // The key carries the current versionCode; for example, code 42 gives
                    // "first_used_42". Each version therefore has its own flag, true until it is
                    // saved as false.
                    LocalInfo.this.firstUsedAppVersion = LocalInfo.this.prefs.getBoolean("first_used_" + LocalInfo.this.versionCode, true);
                    LocalInfo.this.firstAddCamera = LocalInfo.this.prefs.getBoolean("first_add_camera", true);
                    LocalInfo.this.dateStamp = LocalInfo.this.prefs.getString("date", "000000");
                    LocalInfo.this.todayFlow = LocalInfo.this.prefs.getLong("today_flow", 0L);
                    LocalInfo.this.monthFlow = LocalInfo.this.prefs.getLong("month_flow", 0L);
                    LocalInfo.this.totalFlow = LocalInfo.this.prefs.getLong("totle_flow", 0L);
                    LocalInfo.this.limitFlow = LocalInfo.this.prefs.getInt("limit_flow", 20);
                    LocalInfo.this.closeAlarmPrompt = LocalInfo.this.prefs.getBoolean("close_alarm_prompt", true);
                    LocalInfo.this.firstUsedScan = LocalInfo.this.prefs.getBoolean("first_used_scan", true);
                    LocalInfo.this.firstUsedMyVideoGo = LocalInfo.this.prefs.getBoolean("first_used_myvideogo", true);
                    LocalInfo.this.firstUsedRealplay = LocalInfo.this.prefs.getBoolean("first_used_realplay", true);
                    LocalInfo.this.firstSquareCollection = LocalInfo.this.prefs.getBoolean("first_square_collection", true);
                    LocalInfo.this.firstPullToRefresh = LocalInfo.this.prefs.getBoolean("first_pull_to_refresh", true);
                    LocalInfo.this.firstListInit = LocalInfo.this.prefs.getBoolean("first_list_init", true);
                    LocalInfo.this.firstUsedCameraDetail = LocalInfo.this.prefs.getBoolean("first_used_cameradetail", true);
                    LocalInfo.this.firstUsedRemote = LocalInfo.this.prefs.getBoolean("first_used_remote", true);
                    LocalInfo.this.firstMinePageV3 = LocalInfo.this.prefs.getBoolean("first_mine_page_v3", true);
                    LocalInfo.this.messagePush = LocalInfo.this.prefs.getBoolean("is_message_push", true);
                    LocalInfo.this.bootReceivePush = LocalInfo.this.prefs.getBoolean("is_boot_receive_push", true);
                    LocalInfo.this.deviceUpgradeAutoDownload = LocalInfo.this.prefs.getBoolean("is_device_upgrade_auto_download", true);
                    LocalInfo.this.bigImage = LocalInfo.this.prefs.getBoolean("is_big_image", true);
                    LocalInfo.this.netWarn = LocalInfo.this.prefs.getBoolean("is_net_warn", true);
                    LocalInfo.this.saveDevInfo = LocalInfo.this.prefs.getBoolean("is_save_dev_info", true);
                    LocalInfo.this.firstUsedTabMessage = LocalInfo.this.prefs.getBoolean("first_used_tab_message", true);
                    LocalInfo.this.hardwareName = LocalInfo.this.prefs.getString("hardwareName", "");
                    LocalInfo.this.showDemo = LocalInfo.this.prefs.getBoolean("show_demo", true);
                    LocalInfo.this.bigCameraList = LocalInfo.this.prefs.getBoolean("is_big_cameralist", true);
                    LocalInfo.this.reportLastTime = LocalInfo.this.prefs.getLong("report_last_time", 0L);
                    LocalInfo.this.loginType = LocalInfo.this.prefs.getInt("login_type", 2);
                    LocalInfo.this.regonInfo = LocalInfo.this.prefs.getString("regon_info", "");
                    LocalInfo.this.noticeVoiceStrong = LocalInfo.this.prefs.getBoolean("is_notice_voice_strong", false);
                    LocalInfo.this.noticeVoiceNew = LocalInfo.this.prefs.getBoolean("is_notice_voice_new", false);
                    LocalInfo.this.cloudDownFinishTip = LocalInfo.this.prefs.getBoolean("is_cloud_down_finish_tip", false);
                    LocalInfo.this.bindCameraNew = LocalInfo.this.prefs.getBoolean("is_bind_camera_new", true);
                    LocalInfo.this.defencePlanNew = LocalInfo.this.prefs.getBoolean("is_defence_plan_new", true);
                    LocalInfo.this.ptzPromptCount = LocalInfo.this.prefs.getInt("PTZ_PROMPT_COUNT", 0);
                    LocalInfo.this.lastReadAd = LocalInfo.this.prefs.getString("last_read_ad", null);
                    LocalInfo.this.lastNoticeTime = LocalInfo.this.prefs.getLong("last_notice_time", 0L);
                    LocalInfo.this.ispAuto = LocalInfo.this.prefs.getBoolean("is_isp_auto", true);
                    LocalInfo.this.ispSelect = LocalInfo.this.prefs.getInt("isp_select", -1);
                    LocalInfo.this.terminalTipShow = LocalInfo.this.prefs.getBoolean("terminal_tip_show", false);
                    // "1.0.0.0000" is the default used when nothing was stored, so reading it back
                    // means no version name was ever saved, which counts as first use. Otherwise
                    // isVersionNewer decides.
                    String string = LocalInfo.this.prefs.getString("saved_version_name", "1.0.0.0000");
                    if (string.equals("1.0.0.0000")) {
                        LocalInfo.this.firstUsedAppVersion = true;
                    } else if (LocalInfo.this.isVersionNewer(string)) {
                        LocalInfo.this.firstUsedAppVersion = true;
                    }
                    // The current name is stored after the comparison, so the next launch compares
                    // against this version and not the older one.
                    LocalInfo.this.editor.putString("saved_version_name", LocalInfo.this.versionName).commit();
                }
            }
        });
    }

    /**
     * enableCloud holds the online state. Going offline also resets CommonVariables.lastLoginMode
     * to 0, while going online leaves that mode untouched.
     */
    public final void setOnline(boolean z) {
        this.enableCloud = z;
        if (!this.enableCloud) {
            CommonVariables.lastLoginMode.set(0);
        }
    }

    /**
     * Only the first call creates the instance; later calls, even with another Application, are
     * ignored.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new LocalInfo(application);
        }
    }

    public static LocalInfo getInstance() {
        return instance;
    }

    /** Marks the device data changed (a device's password was set), so the device screens refresh. */
    public static void refresh() {
        if (instance != null) {
            instance.dataChanged = true;
        }
    }

    public final Context getContext() {
        return this.appContext;
    }

    /**
     * Returns the path of the app's external cache directory as reported by the context.
     */
    public final String getCachePath() {
        return this.appContext.getExternalCacheDir().getPath();
    }

    public final boolean isAutoLogin() {
        return this.autoLogin;
    }

    public final void setAutoLogin(boolean z) {
        this.autoLogin = z;
    }

    /**
     * The Boolean is unboxed, so a null argument throws NullPointerException before gcmRunning
     * changes.
     */
    public final void setGCMRunning(Boolean bool) {
        AppLogger appLogger = AppLogger.instance;
        StringBuilder sb = new StringBuilder("setGCMRunning:");
        sb.append(bool);
        this.gcmRunning = bool.booleanValue();
    }

    public final boolean isGCMRunning() {
        return this.gcmRunning;
    }

    /**
     * The first argument is the start index and the second the end, although the end is assigned
     * first.
     */
    public final void setIndexRange(int i, int i2) {
        this.endIndex = i2;
        this.startIndex = i;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final void setPageIndex(int i) {
        this.pageIndex = i;
    }

    /** The account's cloud storage service is shielded (cloudServiceShield from the login). */
    public final boolean isCloudDisabled() {
        return cloudServiceShield == 1;
    }

    /**
     * Only raises the flag; nothing in this class clears it.
     */
    public final void setForceRefresh() {
        this.forceRefresh = true;
    }

    /**
     * Uses Build.MODEL, or "unknow" when that is null or empty, and Base64-encodes its UTF-8 bytes
     * with flag 2 (NO_WRAP), so the result has no line breaks. The default-charset fallback runs
     * only if UTF-8 is reported unsupported.
     */
    private static String getEncodedHardwareName() {
        String str = Build.MODEL;
        if (str == null || str.equalsIgnoreCase("")) {
            str = "unknow";
        }
        LogUtil.debug("Utils", "getHardwareName:" + str);
        try {
            return Base64.encodeToString(str.getBytes("utf-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Base64.encodeToString(str.getBytes(), 2);
        }
    }

    /**
     * Same model lookup and "unknow" placeholder as the encoded variant, but returns the text
     * unencoded and reads Build.MODEL again on each call.
     */
    public static String getHardwareName() {
        String str = Build.MODEL;
        if (str == null || str.equalsIgnoreCase("")) {
            str = "unknow";
        }
        LogUtil.debug("Utils", "getHardwareName:" + str);
        return str;
    }

    /**
     * Computes and stores the code on demand, which covers callers that run before the startup
     * task has loaded it.
     */
    public final String getHardwareCode() {
        if (TextUtils.isEmpty(this.hardwareCode)) {
            this.hardwareCode = computeHardwareCode();
            saveHardwareCode(this.hardwareCode);
        }
        return this.hardwareCode;
    }

    private void saveHardwareCode(String str) {
        this.hardwareCode = str;
        if (this.editor != null) {
            this.editor.putString("hardwareCode", str);
            this.editor.commit();
        }
    }

    /**
     * Returns the Base64 model name, computing and storing it when the cached value is empty.
     */
    public final String getEncodedHardwareModel() {
        if (TextUtils.isEmpty(this.hardwareName)) {
            this.hardwareName = getEncodedHardwareName();
            saveHardwareName(this.hardwareName);
        }
        return this.hardwareName;
    }

    /**
     * Returns the plain model name, computing it on first use and storing it under
     * "hardwareNameNoEncrypt".
     */
    public final String getPlainHardwareName() {
        if (TextUtils.isEmpty(this.hardwareNameNoEncrypt)) {
            this.hardwareNameNoEncrypt = getHardwareName();
            saveHardwareNameNoEncrypt(this.hardwareNameNoEncrypt);
        }
        return this.hardwareNameNoEncrypt;
    }

    private void saveHardwareName(String str) {
        this.hardwareName = str;
        if (this.editor != null) {
            this.editor.putString("hardwareName", str);
            this.editor.commit();
        }
    }

    /**
     * Writes only the preference; callers assign hardwareNameNoEncrypt themselves.
     */
    private void saveHardwareNameNoEncrypt(String str) {
        if (this.editor != null) {
            this.editor.putString("hardwareNameNoEncrypt", str);
            this.editor.commit();
        }
    }

    /**
     * The key is "cloud_" plus the argument; String.valueOf turns null into "cloud_null". A key
     * that was never written reads as true.
     */
    public final boolean getIsUseCloudDevice(String str) {
        return this.prefs.getBoolean("cloud_".concat(String.valueOf(str)), true);
    }

    public final String getApiBaseUrl(boolean z) {
        // The saved domain setting wins for both kinds of address; a built-in host is used only
        // when no domain is saved.
        if (!TextUtils.isEmpty(getDomainAddress())) {
            // A bare host name gets the https scheme prefixed, while a value that already contains
            // a scheme separator is returned unchanged.
            return this.domainAddress.contains("://") ? this.domainAddress : "https://" + this.domainAddress;
        }
        if (apiDomain.equals("")) {
            // Config.useAltCloud picks which of the two built-in hosts is returned.
            if (Config.useAltCloud) {
                return "https://api.alt-cloud.example";
            }
            return "https://api.main-cloud.example";
        }
        return apiDomain;
    }

    /**
     * Reads the preference directly and neither reads nor updates the domainAddress cache.
     */
    public final String getSavedDomainAddress() {
        return this.prefs.getString("domain_address", "");
    }

    /**
     * The cache is refilled from preferences when it is empty or equals "null", so a later
     * setDomainAddress or a saved value becomes visible here.
     */
    public final String getDomainAddress() {
        if (TextUtils.isEmpty(this.domainAddress) || this.domainAddress.equals("null")) {
            this.domainAddress = this.prefs.getString("domain_address", "");
        }
        return this.domainAddress;
    }

    /**
     * Updates the cache and the stored value together, so getApiBaseUrl and getSavedDomainAddress
     * agree after this call.
     */
    public final void setDomainAddress(String str) {
        this.domainAddress = str;
        if (this.editor != null) {
            this.editor.putString("domain_address", str);
            this.editor.commit();
        }
    }

    /**
     * Returns serverUrl as set, with no fallback host and no scheme added, unlike getServerUrl.
     */
    public final String getRegionHost() {
        return this.serverUrl;
    }

    public final String getServerUrl() {
        String url = this.serverUrl;
        // A value that is blank after trimming falls back to a built-in host. The alternate host
        // is used only when useAltCloud is true and useMainWebHost is false.
        if (TextUtils.isEmpty(url.trim())) {
            if (Config.useAltCloud && !Config.useMainWebHost) {
                url = "https://i.alt-cloud.example";
            } else {
                url = "https://i.main-cloud.example";
            }
        }
        if (!url.contains("https")) {
            return "https://".concat(String.valueOf(url));
        }
        return url;
    }

    /**
     * Returns the login name held in CommonVariables.userLoginName, which setUserName and
     * saveCredentials also write.
     */
    public static String getAccessToken() {
        return CommonVariables.userLoginName.get();
    }

    public final String getUserName() {
        return this.userName;
    }

    /**
     * Sets both the field and the shared CommonVariables holder; the "user_name" preference is not
     * written, so the next launch loads whatever was stored before.
     */
    public final void setUserName(String str) {
        this.userName = str;
        CommonVariables.userLoginName.set(str);
    }

    /**
     * Persists under "login_type", which the startup task reads back with 2 as its default.
     */
    public final void setLoginType(int i) {
        this.loginType = i;
        if (this.editor != null) {
            this.editor.putInt("login_type", i).commit();
        }
    }

    public final void setRegonInfo(String str) {
        this.regonInfo = str;
        if (this.editor != null) {
            this.editor.putString("regon_info", str).commit();
        }
    }

    /**
     * Persists under "oauth"; the startup task reads it back with "" as its default.
     */
    public final void setOauthToken(String str) {
        this.oauthToken = str;
        if (this.editor != null) {
            this.editor.putString("oauth", str);
            this.editor.commit();
        }
    }

    /**
     * Private savers used by the login methods; each keeps the field and its preference in step.
     */
    private void saveUserMicroType(int i) {
        this.userMicroType = i;
        if (this.editor != null) {
            this.editor.putInt("user_micro_type", i);
            this.editor.commit();
        }
    }

    private void saveRealUserName(String str) {
        this.realUserName = str;
        if (this.editor != null) {
            this.editor.putString("real_user_name", str);
            this.editor.commit();
        }
    }

    private void savePreUserName(String str) {
        this.preUserName = str;
        if (this.editor != null) {
            this.editor.putString("pre_user_name", str);
            this.editor.commit();
        }
    }

    /**
     * Backed by CommonVariables.userLoginPassword, which saveLoginInfo and saveCredentials write;
     * nothing here stores it in preferences.
     */
    public static String getSessionKey() {
        return CommonVariables.userLoginPassword.get();
    }

    public static void setSessionKey(String str) {
        CommonVariables.userLoginPassword.set(str);
    }

    /**
     * Reads "tourist_username" straight from preferences on each call, with "" when it is unset.
     */
    public final String getTouristUsername() {
        return this.prefs.getString("tourist_username", "");
    }

    public final void saveTouristUsername(String str) {
        if (this.editor != null) {
            this.editor.putString("tourist_username", str);
            this.editor.commit();
        }
    }

    /**
     * Backed by CommonVariables.guestLoginPassword, which saveTouristLoginInfo writes;
     * clearSecondarySecret sets it to null.
     */
    public static String getSecondarySecret() {
        return CommonVariables.guestLoginPassword.get();
    }

    public static void clearSecondarySecret() {
        CommonVariables.guestLoginPassword.set(null);
    }

    /**
     * True when CloudFileClient holds a session id; TextUtils.isEmpty treats both null and "" as
     * no session.
     */
    public static boolean hasLoggedInSession() {
        return !TextUtils.isEmpty(CloudFileClient.getInstance().getSessionId());
    }

    public String getSessionId() {
        return CloudFileClient.getInstance().getSessionId();
    }

    /**
     * Persists under "report_last_time", which the startup task reads back with 0 as its default.
     */
    public final void setReportLastTime(long time) {
        this.reportLastTime = time;
        if (this.editor != null) {
            this.editor.putLong("report_last_time", time);
            this.editor.commit();
        }
    }

    public final void saveDateStamp(String str) {
        this.dateStamp = str;
        if (this.editor != null) {
            this.editor.putString("date", str);
            this.editor.commit();
        }
    }

    /**
     * Clears only the in-memory counter; the persisted today, month and total counters are
     * untouched.
     */
    public final void resetFlowUsage() {
        this.flowUsage = 0L;
    }

    public final void saveTodayFlow(long j) {
        this.todayFlow = j;
        if (this.editor != null) {
            this.editor.putLong("today_flow", j);
            this.editor.commit();
        }
    }

    public final void saveMonthFlow(long j) {
        this.monthFlow = j;
        if (this.editor != null) {
            this.editor.putLong("month_flow", j);
            this.editor.commit();
        }
    }

    public final void saveTotalFlow(long j) {
        this.totalFlow = j;
        if (this.editor != null) {
            this.editor.putLong("totle_flow", j);
            this.editor.commit();
        }
    }

    /**
     * One-way switch: nothing in this class sets the prompt flag back to true.
     */
    public final void disableCloseAlarmPrompt() {
        this.closeAlarmPrompt = false;
        if (this.editor != null) {
            this.editor.putBoolean("close_alarm_prompt", false);
            this.editor.commit();
        }
    }

    public final boolean isMessagePush() {
        return this.messagePush;
    }

    /**
     * The second argument decides persistence. With false, only memory changes and the stored
     * choice returns on the next load, which the login methods rely on when no user info exists.
     */
    public final void setMessagePush(boolean z, boolean z2) {
        this.messagePush = z;
        if (z2 && this.editor != null) {
            this.editor.putBoolean("is_message_push", z);
            this.editor.commit();
        }
    }

    /**
     * Same in-memory-or-persisted split as setMessagePush, using the
     * "is_device_upgrade_auto_download" key.
     */
    public final void setDeviceUpgradeAutoDownload(boolean z, boolean z2) {
        this.deviceUpgradeAutoDownload = z;
        if (z2 && this.editor != null) {
            this.editor.putBoolean("is_device_upgrade_auto_download", z);
            this.editor.commit();
        }
    }

    // Compares the stored version with the current one, ignoring the last segment.
    private boolean isVersionNewer(String str) {
        // Returns true when the saved text splits into more parts than the current one, or when
        // any part before the saved last one differs, ignoring case. It returns false when either
        // split yields no parts.
        String[] savedParts = TextUtils.split(str, ".");
        String[] currentParts = TextUtils.split(this.versionName, ".");
        if (savedParts.length > 0 && currentParts.length > 0) {
            if (savedParts.length > currentParts.length) {
                return true;
            }
            for (int i = 0; i < savedParts.length - 1; i++) {
                if (!TextUtils.equals(savedParts[i].toUpperCase(), currentParts[i].toUpperCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Records a tourist sign-in: the real name and tourist user name are stored in preferences,
     * while the password goes only into the guest password holder. Null arguments leave the
     * earlier values in place.
     */
    public final void saveTouristLoginInfo(String realName, String touristName, String password) {
        this.lastLoginTime = System.currentTimeMillis();
        if (realName != null) {
            saveRealUserName(realName);
        }
        if (touristName != null) {
            saveTouristUsername(touristName);
        }
        if (password != null) {
            CommonVariables.guestLoginPassword.set(password);
        }
        // User info comes from the current holder and falls back to the stored one. With neither,
        // push, large images and auto-download are switched off in memory only, so their saved
        // preferences survive.
        UserInfo info = AppConfig.currentUserInfo.get();
        if (info == null) {
            info = AppConfig.userInfoStore.get();
        }
        if (info == null) {
            setMessagePush(false, false);
            this.bigImage = false;
            setDeviceUpgradeAutoDownload(false, false);
        } else {
            this.messagePush = this.prefs.getBoolean("is_message_push", true);
            this.deviceUpgradeAutoDownload = this.prefs.getBoolean("is_device_upgrade_auto_download", true);
            this.bigImage = this.prefs.getBoolean("is_big_image", true);
            saveUserMicroType(info.getUserMicroportal());
        }
        // Mode 3 is written to both the live login-mode state and the last login mode, so both
        // agree that the session is a tourist one.
        AppStateVariables.currentLoginMode.update(Integer.valueOf(3));
        CommonVariables.lastLoginMode.set(3);
        // Signed in as a tourist: the main screen goes back to its home tab (MainTabActivity.onResume).
        AppConfig.loginState.set(2);
    }

    /**
     * Passes its arguments unchanged to saveLoginInfo, so it records the same state as a regular
     * sign-in.
     */
    public final void onTouristLogin(String realName, String preName, String password) {
        saveLoginInfo(realName, preName, password);
    }

    /**
     * Same flow as the tourist sign-in, but it stores the previous user name, puts the password in
     * the user password holder, and records mode 1 with login state 1.
     */
    public final void saveLoginInfo(String realName, String preName, String password) {
        this.lastLoginTime = System.currentTimeMillis();
        if (realName != null) {
            saveRealUserName(realName);
        }
        if (preName != null) {
            savePreUserName(preName);
        }
        if (password != null) {
            CommonVariables.userLoginPassword.set(password);
        }
        UserInfo info = AppConfig.currentUserInfo.get();
        if (info == null) {
            info = AppConfig.userInfoStore.get();
        }
        if (info == null) {
            setMessagePush(false, false);
            this.bigImage = false;
            setDeviceUpgradeAutoDownload(false, false);
        } else {
            this.messagePush = this.prefs.getBoolean("is_message_push", true);
            this.deviceUpgradeAutoDownload = this.prefs.getBoolean("is_device_upgrade_auto_download", true);
            this.bigImage = this.prefs.getBoolean("is_big_image", true);
            saveUserMicroType(info.getUserMicroportal());
        }
        AppStateVariables.currentLoginMode.update(Integer.valueOf(1));
        CommonVariables.lastLoginMode.set(1);
        AppConfig.loginState.set(1);
    }

    public final String getVersionName() {
        return this.versionName;
    }

    /**
     * Persists under "is_save_dev_info", which the startup task reads with true as its default.
     */
    public final void setSaveDevInfo(boolean z) {
        this.saveDevInfo = z;
        if (this.editor != null) {
            this.editor.putBoolean("is_save_dev_info", z);
            this.editor.commit();
        }
    }

    // MD5 over the hashes of the serial, the telephony device id and the hardware id.
    private String computeHardwareCode() {
        String serial = Build.SERIAL;
        String hardwareId = "0000000000000000";
        // An empty, "unknown" or "UNKNOWN" serial becomes the placeholder, so the hash is always
        // taken over some text.
        if (serial == null || serial.equals("") || serial.equals("unknown") || serial.equals("UNKNOWN")) {
            serial = "0000000000000000";
        }
        LogUtil.debug(logTag, "android.os.Build.SERIAL:".concat(String.valueOf(serial)));
        String serialHash = MD5Util.md5(serial);
        LogUtil.debug(logTag, "android.os.Build.SERIAL:".concat(String.valueOf(serialHash)));
        String deviceId = null;
        // Any exception from the telephony call, such as a SecurityException without phone-state
        // permission, is logged and leaves deviceId null. The check below then turns it into the
        // placeholder.
        try {
            deviceId = ((TelephonyManager) this.appContext.getSystemService("phone")).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(logTag, "deviceId error");
        }
        if (deviceId == null || deviceId.equals("") || deviceId.equals("unknown") || deviceId.equals("UNKNOWN")) {
            deviceId = "0000000000000000";
        }
        LogUtil.debug(logTag, "deviceId:".concat(String.valueOf(deviceId)));
        String deviceIdHash = MD5Util.md5(deviceId);
        LogUtil.debug(logTag, "deviceId:".concat(String.valueOf(deviceIdHash)));
        // Utils.getHardwareId replaces the placeholder only when it returns a usable value, using
        // the same empty and unknown tests.
        String localId = Utils.getHardwareId();
        if (localId != null && !localId.equals("") && !localId.equals("unknown") && !localId.equals("UNKNOWN")) {
            hardwareId = localId;
        }
        LogUtil.debug(logTag, hardwareId);
        String hardwareIdHash = MD5Util.md5(hardwareId);
        LogUtil.debug(logTag, hardwareIdHash);
        // The three hashes are joined in a fixed order (serial, device id, hardware id). Changing
        // the order would change every newly computed code, while codes already stored stay as
        // they are.
        StringBuffer buffer = new StringBuffer();
        buffer.append(serialHash);
        buffer.append(deviceIdHash);
        buffer.append(hardwareIdHash);
        String code = MD5Util.md5(buffer.toString());
        // When the result matches a listed code, the installation id is appended to the same
        // buffer and the whole text is hashed again. That second result is not checked against the
        // list.
        if (!isValidHardwareCode(code)) {
            return MD5Util.md5(buffer.append(Installation.getId(this.appContext)).toString());
        }
        return code;
    }

    /**
     * Linear case-insensitive search; returns false on the first match and true when no listed
     * code matches.
     */
    private static boolean isValidHardwareCode(String str) {
        for (int i = 0; i < blacklistedHashes.length; i++) {
            if (blacklistedHashes[i].equalsIgnoreCase(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first call touches the file system; later calls answer from rootStatus. The scan
     * looks for an "su" file in five fixed directories and stops at the first hit.
     */
    public final boolean isRooted() {
        int status = this.rootStatus;
        if (status == 1) {
            return true;
        }
        if (status == 0) {
            return false;
        }
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (int i = 0; i < paths.length; i++) {
            if (new File(paths[i] + "su").exists()) {
                this.rootStatus = 1;
                return true;
            }
        }
        this.rootStatus = 0;
        return false;
    }

    /**
     * Kept in memory only; no preference is written.
     */
    public final void setPushToken(String str) {
        this.pushToken = str;
    }

    /**
     * Persists under "is_cloud_down_finish_tip"; note that the startup task reads this key with
     * false as its default, while the field itself starts true.
     */
    public final void setCloudDownFinishTip(boolean z) {
        this.cloudDownFinishTip = z;
        if (this.editor != null) {
            this.editor.putBoolean("is_cloud_down_finish_tip", z);
            this.editor.commit();
        }
    }

    /** Pushed messages ring with the strong (longer) sound. */
    public final boolean isNoticeVoiceStrong() {
        return this.noticeVoiceStrong;
    }

    /**
     * Persists under "is_notice_voice_strong", which the startup task reads with false as its
     * default.
     */
    public final void setNoticeVoiceStrong(boolean z) {
        this.noticeVoiceStrong = z;
        if (this.editor != null) {
            this.editor.putBoolean("is_notice_voice_strong", z);
            this.editor.commit();
        }
    }

    /** The notice sound setting has been seen: its "new" mark goes. */
    public final void disableNoticeVoiceNew() {
        this.noticeVoiceNew = false;
        if (this.editor != null) {
            this.editor.putBoolean("is_notice_voice_new", false);
            this.editor.commit();
        }
    }

    /**
     * One-way switch, like disableNoticeVoiceNew: the flag goes to false and is stored.
     */
    public final void disableDefencePlanNew() {
        this.defencePlanNew = false;
        if (this.editor != null) {
            this.editor.putBoolean("is_defence_plan_new", false);
            this.editor.commit();
        }
    }

    /**
     * Writes any key with no cached field updated, so saving a key such as "domain_address" this
     * way leaves the matching field stale until it is reloaded.
     */
    public final void saveString(String str, String str2) {
        if (this.editor != null) {
            this.editor.putString(str, str2);
            this.editor.commit();
        }
    }

    /**
     * The answer is cached after the first call. The test is a case-sensitive prefix match on
     * Build.MODEL, and an empty or null model counts as no match.
     */
    public final boolean isHuawei() {
        if (this.huaweiCache == -1) {
            String str = Build.MODEL;
            LogUtil.debug(logTag, "MODEL:".concat(String.valueOf(str)));
            if (!TextUtils.isEmpty(str) && str.startsWith("HUAWEI")) {
                this.huaweiCache = 1;
                LogUtil.debug(logTag, "isHuaweiPhone");
            } else {
                this.huaweiCache = 0;
            }
        }
        return this.huaweiCache == 1;
    }

    public final boolean isUserModeOne() {
        return this.userMode == 1;
    }

    /**
     * The name goes through setUserName (field and CommonVariables) and the password into the user
     * password holder; nothing is written to preferences.
     */
    public final void saveCredentials(String str, String str2) {
        setUserName(str);
        CommonVariables.userLoginPassword.set(str2);
    }

    /**
     * Type 0 selects the primary map and any other value the secondary one. HashMap.get returns
     * null for a key that has no list.
     */
    public final List<DefendTypeInfo> getDefendTypes(String str, int i) {
        if (i == 0) {
            return this.defendTypesPrimary.get(str);
        }
        return this.defendTypesSecondary.get(str);
    }
}
