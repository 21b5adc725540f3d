/*
 * Each Setting holds a key, a value class and a default; get() picks the SharedPreferences getter
 * by that class, and set() goes through write(), which picks the putter by the value's runtime
 * class and keeps other objects as Gson JSON. Until init, values sit in a static map keyed by
 * string, so two Setting objects on the same key share them there too, and init drains that map
 * into the preferences. Many public fields are the same Setting object under another name, and a
 * few are separate objects on a shared key; either way they read and write one stored value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.videogo.accountmgt.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings kept in SharedPreferences. Several names read and write the same key, so a
 * value set under one name is found under the others. Before init the values live in memory.
 */
public final class AppConfig {

    /**
     * File name of the preferences, opened private to the app.
     */
    private static final String PREFS_NAME = "app_config";

    /**
     * Null until init; get() and set() branch on it.
     */
    private static SharedPreferences prefs;

    /**
     * Holds values set before init, by key; a null value is kept as an entry, so get() returns
     * null for it, not the default.
     */
    private static final Map<String, Object> memory = new HashMap<String, Object>();

    private static final Gson gson = new Gson();

    private AppConfig() {
    }

    public static void init(Context context) {
        // The application context keeps an Activity passed in from being held by this static
        // field.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Values set before init are written through so they survive.
        synchronized (memory) {
            for (Map.Entry<String, Object> entry : memory.entrySet()) {
                write(entry.getKey(), entry.getValue());
            }
            // Once prefs is set, no later set() reaches this map, so clearing it leaves the
            // preferences as the only copy.
            memory.clear();
        }
    }

    private static void write(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Null removes the key, so a later get() returns the Setting's default; e.g. set(null) on
        // cameraMode reads back 1.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            // An Integer goes in with putInt and a Long with putLong: the Setting reading the key
            // must use the same class, as SharedPreferences throws ClassCastException when the
            // stored type differs.
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other class, such as UserInfo, is saved as its Gson JSON and rebuilt with
            // fromJson in get().
            editor.putString(key, gson.toJson(value));
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get() right after sees the value.
        editor.apply();
    }

    /** One stored value: its key, its type and the value read while nothing is stored. */
    public static class Setting<T> {
        private final String key;
        private final Class<T> type;
        private final T defaultValue;

        /**
         * Package-private: settings are only created in this class.
         */
        Setting(String key, Class<T> type, T defaultValue) {
            this.key = key;
            this.type = type;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (prefs == null) {
                synchronized (memory) {
                    return memory.containsKey(key) ? (T) memory.get(key) : defaultValue;
                }
            }
            // Without this check the typed getters would return their own fallbacks of 0, false or
            // null; e.g. showGuide reads true, not false, while unset.
            if (!prefs.contains(key)) {
                return defaultValue;
            }
            Object value;
            // Classes are compared by identity, so a Setting needs the boxed class such as
            // Integer.class; int.class would fall to the JSON branch.
            if (type == String.class) {
                value = prefs.getString(key, null);
            } else if (type == Integer.class) {
                value = prefs.getInt(key, 0);
            } else if (type == Long.class) {
                value = prefs.getLong(key, 0L);
            } else if (type == Boolean.class) {
                value = prefs.getBoolean(key, false);
            } else if (type == Float.class) {
                value = prefs.getFloat(key, 0f);
            } else {
                value = gson.fromJson(prefs.getString(key, null), type);
            }
            // Unchecked cast: the value has the class picked above, which matches T when type was
            // given as T's class.
            return (T) value;
        }

        public void set(T value) {
            if (prefs == null) {
                synchronized (memory) {
                    // Before init the value is only in memory; it reaches disk when init runs.
                    memory.put(key, value);
                }
                return;
            }
            write(key, value);
        }

        public T getValue() {
            // Same as get(); setValue below is the same as set().
            return get();
        }

        public void setValue(T value) {
            set(value);
        }
    }

    /** The user type, read as a mode. */
    public static final class ModeSetting extends Setting<Integer> {
        ModeSetting(String key) {
            super(key, Integer.class, 0);
        }

        /**
         * Unboxes get(); with nothing stored it returns the default 0.
         */
        public int getMode() {
            return get();
        }
    }

    /** The account configuration: its user type. */
    public static final class Config {
        public int getUserType() {
            // Reads the shared USER_TYPE value, the one that setAppType and every user type alias
            // write.
            return userType.get();
        }
    }

    /** The region chosen by default: its telephone code. */
    public static final class Region {
        public String getTelephoneCode() {
            // Empty string while nothing is stored under TELEPHONE_CODE.
            return telephoneCode.get();
        }
    }

    /**
     * Key names used by more than one Setting, so that the sharing goes through one constant.
     */
    private static final String KEY_AREA_ID = "AREA_ID";
    private static final String KEY_AREA_NAME = "AREA_NAME";
    private static final String KEY_USER_TYPE = "USER_TYPE";
    private static final String KEY_LOGIN_TYPE = "LOGIN_TYPE";
    private static final String KEY_LOGIN_STATE = "LOGIN_STATE";
    private static final String KEY_WEAK_USER = "WEAK_USER";
    private static final String KEY_USER_NAME = "USER_NAME";
    private static final String KEY_SESSION_KEY = "SESSION_KEY";
    private static final String KEY_BIND_TO_LOGIN = "IS_BOUND_TO_LOGIN";
    private static final String KEY_BIND_SERIAL = "STORED_SERIAL_NO";
    private static final String KEY_BIND_CODE = "STORED_VERIFY_CODE";
    private static final String KEY_BIND_REQUESTED = "BIND_REQUESTED";
    private static final String KEY_CURRENT_TAB = "CURRENT_TAB";
    private static final String KEY_RATED_VERSION = "RATED_VERSION_CODE";

    // Area
    public static final Setting<Integer> areaId = new Setting<Integer>(KEY_AREA_ID, Integer.class, 0);
    /**
     * Separate Setting objects on AREA_ID; all default to 0, so they agree while nothing is
     * stored, and a set() through one is read by the others.
     */
    public static final Setting<Integer> areaIdSetting = new Setting<Integer>(KEY_AREA_ID, Integer.class, 0);
    public static final Setting<Integer> areaIdHolder = new Setting<Integer>(KEY_AREA_ID, Integer.class, 0);
    public static final Setting<Integer> currentAreaId = new Setting<Integer>(KEY_AREA_ID, Integer.class, 0);
    /**
     * areaName, areaInfoHolder and loginCountryName are separate objects on AREA_NAME and read
     * null until a name is stored.
     */
    public static final Setting<String> areaName = new Setting<String>(KEY_AREA_NAME, String.class, null);
    public static final Setting<String> areaInfoHolder = new Setting<String>(KEY_AREA_NAME, String.class, null);
    public static final Setting<String> loginCountryName = new Setting<String>(KEY_AREA_NAME, String.class, null);
    public static final Setting<String> telephoneCode = new Setting<String>("TELEPHONE_CODE", String.class, "");
    public static final Region defaultRegion = new Region();

    // Account
    public static final Setting<Integer> userType = new Setting<Integer>(KEY_USER_TYPE, Integer.class, 0);
    /**
     * From here to displayMode each name is the userType object itself, not a copy.
     */
    public static final Setting<Integer> USER_TYPE = userType;
    public static final Setting<Integer> clientType = userType;
    public static final Setting<Integer> configType = userType;
    public static final Setting<Integer> appMode = userType;
    public static final Setting<Integer> accountType = userType;
    public static final Setting<Integer> ACCOUNT_TYPE = userType;
    public static final Setting<Integer> serverType = userType;
    public static final Setting<Integer> displayMode = userType;
    /**
     * A second object on USER_TYPE whose getMode() returns the same stored value as an int.
     */
    public static final ModeSetting instance = new ModeSetting(KEY_USER_TYPE);
    public static final Config config = new Config();
    public static final Setting<Integer> loginType = new Setting<Integer>(KEY_LOGIN_TYPE, Integer.class, 0);
    public static final Setting<Integer> loginTypeSetting = loginType;
    public static final Setting<Integer> loginState = new Setting<Integer>(KEY_LOGIN_STATE, Integer.class, 0);
    public static final Setting<Integer> LOGIN_STATUS = loginState;
    public static final Setting<Integer> loginVerifyType = new Setting<Integer>("LOGIN_VERIFY_TYPE", Integer.class, 0);
    /**
     * Default null, not false: with nothing stored, get() returns null, which throws if unboxed to
     * boolean.
     */
    public static final Setting<Boolean> weakUser = new Setting<Boolean>(KEY_WEAK_USER, Boolean.class, null);
    public static final Setting<Boolean> weakUserEnabled = weakUser;
    public static final Setting<Boolean> weakUserFlag = weakUser;
    public static final Setting<String> ticket = new Setting<String>("TICKET", String.class, null);
    public static final Setting<String> USER_NAME = new Setting<String>(KEY_USER_NAME, String.class, null);
    public static final Setting<String> CURRENT_ACCOUNT = USER_NAME;
    public static final Setting<String> SESSION_KEY = new Setting<String>(KEY_SESSION_KEY, String.class, null);
    public static final Setting<String> CURRENT_TOKEN = SESSION_KEY;
    public static final Setting<String> userId = new Setting<String>("USER_ID", String.class, null);
    /**
     * Kept as Gson JSON under USER_INFO; currentUserInfo is the same object.
     */
    public static final Setting<UserInfo> userInfoStore = new Setting<UserInfo>("USER_INFO", UserInfo.class, null);
    public static final Setting<UserInfo> currentUserInfo = userInfoStore;
    public static final Setting<Integer> APP_ID = new Setting<Integer>("APP_ID", Integer.class, 0);
    public static final Setting<Integer> sequence = new Setting<Integer>("SEQUENCE", Integer.class, 0);
    public static final Setting<String> pushRegId = new Setting<String>("PUSH_REG_ID", String.class, null);
    public static final Setting<String> serverAddress = new Setting<String>("SERVER_ADDRESS", String.class, null);
    public static final Setting<String> serverDomain = new Setting<String>("SERVER_DOMAIN", String.class, null);
    /**
     * A plain static field, not a Setting: it lives only in memory and starts at 0 in each
     * process.
     */
    public static int lockDeviceType;

    // Binding a device through login
    public static final Setting<Boolean> IS_BOUND_TO_LOGIN = new Setting<Boolean>(KEY_BIND_TO_LOGIN, Boolean.class, false);
    /**
     * bindingFlag, deviceSerial, devicePassword and bindingConfirmed are the same objects as the
     * uppercase settings they are set to.
     */
    public static final Setting<Boolean> bindingFlag = IS_BOUND_TO_LOGIN;
    public static final Setting<String> STORED_SERIAL_NO = new Setting<String>(KEY_BIND_SERIAL, String.class, null);
    public static final Setting<String> deviceSerial = STORED_SERIAL_NO;
    public static final Setting<String> STORED_VERIFY_CODE = new Setting<String>(KEY_BIND_CODE, String.class, null);
    public static final Setting<String> devicePassword = STORED_VERIFY_CODE;
    public static final Setting<Boolean> BIND_REQUESTED = new Setting<Boolean>(KEY_BIND_REQUESTED, Boolean.class, false);
    public static final Setting<Boolean> bindingConfirmed = BIND_REQUESTED;

    // Screens
    public static final Setting<String> currentTab = new Setting<String>(KEY_CURRENT_TAB, String.class, "");
    public static final Setting<String> currentMenu = currentTab;
    public static final Setting<Integer> cameraMode = new Setting<Integer>("CAMERA_MODE", Integer.class, 1);
    /**
     * Reads -1 until a count is stored.
     */
    public static final Setting<Integer> pendingShareCount = new Setting<Integer>("PENDING_SHARE_COUNT", Integer.class, -1);
    public static final Setting<Boolean> showGuide = new Setting<Boolean>("SHOW_GUIDE", Boolean.class, true);
    public static final Setting<Boolean> openQrCodeOnStart = new Setting<Boolean>("OPEN_QR_CODE_ON_START", Boolean.class, false);
    /**
     * A Long setting written with putLong, so time values past the int range fit.
     */
    public static final Setting<Long> lastStatReportTime = new Setting<Long>("LAST_STAT_REPORT_TIME", Long.class, 0L);
    public static final Setting<Integer> ratedVersionCode = new Setting<Integer>(KEY_RATED_VERSION, Integer.class, 0);
    public static final Setting<Integer> lastRatedVersionCode = ratedVersionCode;
    /**
     * Defaults to true, so it reads true until false is stored.
     */
    public static final Setting<Boolean> favoriteMigrated = new Setting<Boolean>("FAVORITE_MIGRATED", Boolean.class, true);
    public static final Setting<Boolean> showHiddenItems = new Setting<Boolean>("SHOW_HIDDEN_ITEMS", Boolean.class, false);
    public static final Setting<Boolean> suppressFlag = new Setting<Boolean>("SUPPRESS_FLAG", Boolean.class, false);
    public static final Setting<Boolean> forceRefreshSetting = new Setting<Boolean>("FORCE_REFRESH", Boolean.class, false);
    public static final Setting<Boolean> playDialogTipFlag = new Setting<Boolean>("PLAY_DIALOG_TIP", Boolean.class, false);
    public static final Setting<Boolean> stopFlag = new Setting<Boolean>("STOP_FLAG", Boolean.class, false);
    public static final Setting<Boolean> captureTipShown = new Setting<Boolean>("CAPTURE_TIP_SHOWN", Boolean.class, false);
    public static final Setting<Boolean> floatingLivePlayShown = new Setting<Boolean>("FLOATING_LIVE_PLAY_SHOWN", Boolean.class, false);
    public static final Setting<Boolean> SHOW_WISH = new Setting<Boolean>("SHOW_WISH", Boolean.class, true);
    public static final Setting<Integer> WISH_LAYOUT_TYPE = new Setting<Integer>("WISH_LAYOUT_TYPE", Integer.class, 0);
    public static final Setting<Boolean> WISH_LAYOUT_ENABLED = new Setting<Boolean>("WISH_LAYOUT_ENABLED", Boolean.class, false);
    public static final Setting<String> COOKIE = new Setting<String>("COOKIE", String.class, null);

    // Preferences of the settings screen
    public static final Setting<Integer> callMode = new Setting<Integer>("CALL_MODE", Integer.class, 0);
    public static final Setting<Integer> noticeVoiceLevel = new Setting<Integer>("NOTICE_VOICE_LEVEL", Integer.class, 0);
    public static final Setting<String> noticeVoiceTitle = new Setting<String>("NOTICE_VOICE_TITLE", String.class, "");
    public static final Setting<String> customNoticeSound = new Setting<String>("CUSTOM_NOTICE_SOUND", String.class, "");
    public static final Setting<Boolean> zeroChannelEnabled = new Setting<Boolean>("ZERO_CHANNEL_ENABLED", Boolean.class, false);
    public static final Setting<Boolean> homeDialogEnabled = new Setting<Boolean>("HOME_DIALOG_ENABLED", Boolean.class, false);
    public static final Setting<Boolean> updateDownloadEnabled = new Setting<Boolean>("UPDATE_DOWNLOAD_ENABLED", Boolean.class, false);
    public static final Setting<Integer> unlockSwitch = new Setting<Integer>("UNLOCK_SWITCH", Integer.class, 1);
    public static final Setting<Boolean> DEVICE_SEARCH_ON_SCAN = new Setting<Boolean>("DEVICE_SEARCH_ON_SCAN", Boolean.class, false);
    public static final Setting<Boolean> supportQuickAdd = new Setting<Boolean>("SUPPORT_QUICK_ADD", Boolean.class, false);
    public static final Setting<String> quickAddValue = new Setting<String>("QUICK_ADD_VALUE", String.class, null);

    /** The app type after a login: it is kept as the user type. */
    public static void setAppType(int type) {
        // Writes the USER_TYPE key, so userType, its aliases, instance.getMode() and
        // config.getUserType() all read the new type.
        userType.set(type);
    }
}
