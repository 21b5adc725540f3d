/*
 * Gathers static helpers for the app: unit conversion and play view sizing, toasts with error
 * codes, RxJava scheduler transformers, window soft-input setup, package and process queries, and
 * small text, file and audio routines. Static fields hold process-wide state: the application
 * context from prepare, a weak reference to the last started activity, login and launch flags, and
 * the network flag that reportOperation writes into its log line. Many public methods are aliases
 * that forward to one implementation. prepare must run first; until then getHardwareId,
 * checkVersionChanged and PyronixUtils' preferences fall back to empty, false or no-op results.
 */
package com.videogo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.filesmgt.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Helpers of the app: toasts, sizes, schedulers, windows, app and login state. */
public class Utils {

    private static final String TAG = "Utils";
    /**
     * Preferences file used only by checkVersionChanged; KEY_VERSION stores the version name seen
     * last.
     */
    private static final String PREFS = "videogo_utils";
    private static final String KEY_VERSION = "last_version_name";
    /** Message code of a play time tick on the playback UI handler. */
    private static final int MSG_PLAY_UI_UPDATE = 100;
    /** Device status of an online device. */
    private static final int STATUS_ONLINE = 1;

    private static final Pattern IP_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * One or more digits only: no sign, decimal point or spaces, so "" and "-5" fail.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^\\d+$");

    /**
     * Set by prepare. It holds the application context, which lives as long as the process, so no
     * activity is kept alive through it.
     */
    private static Context appContext;
    /**
     * Weak, so remembering the front activity does not keep a finished one in memory.
     */
    private static WeakReference<Activity> startedActivity;
    private static boolean loggedIn;
    private static long loginTime;
    /**
     * Starts true and goes back to true in clearData; only setNormalLaunch sets it otherwise.
     */
    private static boolean normalLaunch = true;
    private static long networkChangedTime;
    /**
     * True until prepare reads the real state. After that, onNetworkChanged and
     * onNetworkDisconnected update it.
     */
    private static boolean networkConnected = true;

    /** Keeps the application context for the helpers that need one; CustomApplication calls it at start. */
    public static void prepare(Context context) {
        appContext = context.getApplicationContext();
        // Seeds the network flag, so reportOperation logs a real state even before any change
        // callback arrives.
        networkConnected = ConnectionDetector.isNetworkAvailable(appContext);
    }

    /** The application context kept by prepare, or null before it. */
    static Context appContext() {
        return appContext;
    }

    // ---------------------------------------------------------------- sizes

    public static int dip2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction, e.g. 5 px at density 1.5 gives 3.33 + 0.5,
        // truncated to 3 dp.
        return (int) (px / scale + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // Uses scaledDensity, which includes the user's font scale, so the result is in sp rather
        // than dp.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Size of the play view: full width and ratio * width in portrait, the largest size of that ratio
     * inside the screen in landscape; defaultHeight is used when no ratio is known yet.
     */
    public static RelativeLayout.LayoutParams getPlayViewLayoutParams(float ratio, int orientation, int screenWidth,
                                                                     int defaultHeight, int width, int height) {
        int w;
        int h;
        // Portrait fills screenWidth. For example, a width of 1080 and a ratio of 0.5625 give a
        // height of 607.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            w = screenWidth;
            h = ratio > 0 ? (int) (screenWidth * ratio) : defaultHeight;
        } else if (ratio > 0) {
            w = width;
            h = (int) (width * ratio);
            if (h > height) {
                h = height;
                w = (int) (height / ratio);
            }
        } else {
            w = width;
            h = height;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        // Centred in the parent, so space left over by the ratio fit is split evenly on both
        // sides.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    // ---------------------------------------------------------------- toasts

    public static void showToast(Context context, String text) {
        // Empty text is dropped, so a tip built from no resource and error code 0 never shows an
        // empty toast.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        // Ids of 0 or below are treated as having no message.
        if (context == null || resId <= 0) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    /** Shows the text of resId, followed by the error code in brackets when there is one. */
    public static void showToast(Context context, int resId, int errorCode) {
        if (context == null) {
            return;
        }
        // With resId 0 and code 120 the text is " (120)", leading space included.
        showToast(context, getErrorTip(context, resId, errorCode));
    }

    public static void showToastById(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToastMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    public static void showToastWithCode(Context context, int resId, int errorCode) {
        showToast(context, resId, errorCode);
    }

    public static void showErrorToast(Context context, int resId, int errorCode) {
        showToast(context, resId, errorCode);
    }

    /** Shows view as a toast at x, y from the bottom left of the screen. */
    public static void showViewToast(Context context, int x, int y, View view) {
        if (context == null || view == null) {
            return;
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        // The offsets count from the bottom-left corner of the screen, because gravity is BOTTOM |
        // LEFT.
        toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, x, y);
        toast.show();
    }

    /** Logs text and shows it as a toast. */
    public static void showLog(Context context, String text) {
        LogUtil.d(TAG, text);
        showToast(context, text);
    }

    /** Text of resId, with " (errorCode)" when errorCode is not 0. */
    public static String getErrorTip(Context context, int resId, int errorCode) {
        // For example, a resource reading "Play failed" with code 400 gives "Play failed (400)".
        // Code 0 adds nothing, and a resId of 0 or below contributes "".
        String text = resId > 0 ? context.getString(resId) : "";
        if (errorCode != 0) {
            text = text + " (" + errorCode + ")";
        }
        return text;
    }

    public static String getErrorMessage(Context context, int resId, int errorCode) {
        return getErrorTip(context, resId, errorCode);
    }

    // ---------------------------------------------------------------- schedulers

    /** Work on the io scheduler, results on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // A new transformer is made on each call. Used with compose, upstream work subscribes on
        // the io scheduler, while downstream operators and the subscriber run on the main thread.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> getSchedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> schedulers() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> getTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> getSchedulerTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }

    /**
     * The scheduler getters return the same two schedulers that applySchedulers uses: io for work
     * and the main thread for results.
     */
    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getWorkScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getObserveScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    // ---------------------------------------------------------------- windows

    /** Input screens: the window resizes for the keyboard, which stays hidden at first. */
    public static void initWindow(Window window) {
        if (window != null) {
            // Both flags are set in one call: ADJUST_RESIZE shrinks the layout above the keyboard,
            // and STATE_HIDDEN keeps the keyboard closed when the window opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public static void setupWindow(Window window) {
        initWindow(window);
    }

    public static void applyWindowSettings(Window window) {
        initWindow(window);
    }

    public static void applyWindowStyle(Window window) {
        initWindow(window);
    }

    /**
     * Only applies the same soft-input mode as initWindow.
     */
    public static void setHuaWeiMagicType(Window window) {
        initWindow(window);
    }

    public static void setFullScreen(Window window) {
        if (window != null) {
            // The fullscreen flag is set with itself as the mask, so other window flags stay as
            // they are; the same soft-input mode follows.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            initWindow(window);
        }
    }

    // ---------------------------------------------------------------- app

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "getVersionName", e);
            // A package that cannot be found gives "" rather than null. A present package can
            // still return a null versionName.
            return "";
        }
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf turns non-string meta-data, such as integers, into text. An
                // absent key or missing meta-data gives null.
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(TAG, "getMetaData", e);
        }
        return null;
    }

    /** The Android id of this device, or "" before prepare. */
    public static String getHardwareId() {
        if (appContext == null) {
            return "";
        }
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id from Settings is mapped to "", so callers always get a string.
        return id == null ? "" : id;
    }

    public static boolean isFlashSupported(PackageManager pm) {
        // A null manager counts as having no flash.
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // A null process list counts as the app being in the background.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly after the package counts, so extra processes with a ":"
            // suffix are ignored. Importance must be FOREGROUND; a merely visible process does not
            // count.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        return isAppOnForeground(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }

    /** Remembers the activity that came to the front last. */
    public static void handleActivityStart(Activity activity) {
        // Each call replaces the previously remembered activity.
        startedActivity = new WeakReference<Activity>(activity);
    }

    /** Forgets activity if it is the one remembered by handleActivityStart. */
    public static void releaseContext(Activity activity) {
        // Identity check: releasing any other activity leaves the remembered one in place.
        if (startedActivity != null && startedActivity.get() == activity) {
            startedActivity.clear();
            startedActivity = null;
        }
    }

    public static void cancelNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Cancels every notification this app has posted, not only alarm notifications.
            nm.cancelAll();
        }
    }

    public static void cancelAlarmNotifications(Context context) {
        cancelNotifications(context);
    }

    public static void unregisterAndroidPush(Context context) {
        AndroidpnUtils.stopPush(context);
    }

    /** Saves the version name and tells whether it differs from the one saved before. */
    public static boolean checkVersionChanged() {
        // Without prepare, nothing is saved and no change is reported.
        if (appContext == null) {
            return false;
        }
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String current = getVersionName(appContext);
        String last = prefs.getString(KEY_VERSION, null);
        // The value is saved before comparing, so a change is reported once; a second call with
        // the same version returns false. On the first run last is null, so the result is true
        // unless versionName is also null.
        prefs.edit().putString(KEY_VERSION, current).apply();
        return !TextUtils.equals(last, current);
    }

    // ---------------------------------------------------------------- login state

    public static void prepareLogin() {
        // Has the same effect as resetLoginState: logged out, with login time 0.
        loggedIn = false;
        loginTime = 0;
    }

    private static void markLoggedIn() {
        loggedIn = true;
        // Wall-clock milliseconds. Every login alias ends here, and the flags are only read by the
        // log lines in this class.
        loginTime = System.currentTimeMillis();
    }

    public static void prepareAfterLogin() {
        markLoggedIn();
    }

    public static void completeAfterLogin() {
        markLoggedIn();
        LogUtil.d(TAG, "login completed at " + loginTime);
    }

    public static void onLoginSuccess() {
        markLoggedIn();
    }

    public static void onLoggedIn() {
        markLoggedIn();
    }

    public static void onLogin() {
        markLoggedIn();
    }

    public static void handleLoginSuccess() {
        markLoggedIn();
    }

    public static void resetLoginState() {
        loggedIn = false;
        loginTime = 0;
    }

    /** Clears the login state and what is remembered of the session. */
    public static void clearData() {
        resetLoginState();
        // Returns to a normal launch for the next session.
        normalLaunch = true;
        if (startedActivity != null) {
            // Forgets the remembered activity whichever one it is, unlike releaseContext, which
            // checks identity.
            startedActivity.clear();
            startedActivity = null;
        }
    }

    public static void clearUserData(Context context) {
        clearData();
        // Also removes all of the app's notifications, so context must not be null.
        cancelNotifications(context);
    }

    /** The main screen opens while the activity that hands over to it is still alive. */
    public static boolean canStartMain(Activity activity) {
        // A null or finishing activity gives false.
        return activity != null && !activity.isFinishing();
    }

    public static void setNormalLaunch(boolean normal) {
        normalLaunch = normal;
    }

    public static void logLaunchState() {
        LogUtil.d(TAG, "launch normal:" + normalLaunch + " loggedIn:" + loggedIn + " loginTime:" + loginTime);
    }

    // ---------------------------------------------------------------- network state

    public static void onNetworkChanged() {
        networkChangedTime = System.currentTimeMillis();
        // Any change counts as connected; only onNetworkDisconnected sets the flag to false. The
        // timestamp is only used for logging.
        networkConnected = true;
        LogUtil.d(TAG, "network changed at " + networkChangedTime);
    }

    public static void onNetworkDisconnected(Context context) {
        networkChangedTime = System.currentTimeMillis();
        networkConnected = false;
        LogUtil.d(TAG, "network disconnected at " + networkChangedTime);
    }

    // ---------------------------------------------------------------- devices and play

    public static boolean isOffline(int status) {
        // Any status other than 1 counts as offline, including unknown or negative codes.
        return status != STATUS_ONLINE;
    }

    /** Logs the result of a play attempt on a device: its error code and login mode. */
    public static void reportOperation(DeviceInfoEx deviceInfo, int errorCode, int loginMode) {
        if (deviceInfo == null) {
            return;
        }
        // The network field shows the flag last set by prepare or by the network callbacks.
        LogUtil.debugLog(TAG, "play report " + deviceInfo.getDeviceSerial() + " errorCode:" + errorCode
                + " loginMode:" + loginMode + " network:" + (networkConnected ? "up" : "down"));
    }

    public static void updatePlayMode(DeviceInfoEx deviceInfo, int errorCode, int loginMode) {
        reportOperation(deviceInfo, errorCode, loginMode);
    }

    /** Posts a play time tick to the playback UI handler. */
    public static void postPlayTimeTick(Handler handler) {
        if (handler != null) {
            // Sends message code 100 with no payload; the handler is expected to handle
            // MSG_PLAY_UI_UPDATE.
            handler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
        }
    }

    /** Volume in dB (0..90) of little-endian 16-bit PCM in buffer[0..length). */
    public static int calculateVolume(byte[] buffer, int length) {
        if (buffer == null || length < 2) {
            return 0;
        }
        long sum = 0;
        int count = 0;
        // Steps two bytes per sample and stops at whichever is shorter, length or the buffer. A
        // length past the array, or an odd trailing byte, is ignored.
        for (int i = 0; i + 1 < length && i + 1 < buffer.length; i += 2) {
            // The low byte is taken unsigned and the high byte shifted; the short cast restores
            // the sign. For example, bytes 0x00 0x80 give -32768.
            int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            // The sum is a long because a single square can reach 2^30 and many of them are added
            // together.
            sum += (long) sample * sample;
            count++;
        }
        // Silence would make log10(0) negative infinity, so 0 is returned first.
        if (count == 0 || sum == 0) {
            return 0;
        }
        // Mean power in dB. A constant sample of 16 gives a mean of 256 and 10 * log10(256) ≈ 24;
        // full scale near 32767 gives about 90.3, which is clamped to 90.
        double db = 10 * Math.log10((double) sum / count);
        return (int) Math.max(0, Math.min(90, db));
    }

    /** A copy of the data that the caller may keep. */
    public static byte[] copyBytes(byte[] data) {
        return data == null ? null : Arrays.copyOf(data, data.length);
    }

    // ---------------------------------------------------------------- files

    public static boolean deleteImageFile(Context context, Image image) {
        if (image == null) {
            return false;
        }
        // Only the main file's result is returned; the thumbnail is removed on a best-effort
        // basis.
        boolean deleted = deleteFile(image.filePath);
        deleteFile(image.thumbPath);
        if (!TextUtils.isEmpty(image.filePath)) {
            ContentResolver resolver = context.getContentResolver();
            try {
                // The provider row is deleted even when the file was already gone. Failures are
                // logged, not thrown.
                resolver.delete(Image.Provider.CONTENT_URI, "filePath=?", new String[]{image.filePath});
            } catch (Exception e) {
                LogUtil.d(TAG, "deleteImageFile", e);
            }
        }
        return deleted;
    }

    public static boolean deleteImage(Context context, Image image) {
        return deleteImageFile(context, image);
    }

    private static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Returns false for a missing file as well as for a failed delete.
        return file.exists() && file.delete();
    }

    // ---------------------------------------------------------------- text

    public static String streamToString(InputStream is) {
        if (is == null) {
            return null;
        }
        // Bytes are collected first and decoded once, so a UTF-8 character split across reads
        // stays whole. The stream is not closed here, so the caller remains its owner.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.d(TAG, "streamToString", e);
            return null;
        }
    }

    /** Size in B, KB, MB or GB with one decimal. */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // For example, 1023 gives "1023B", 1536 gives "1.5KB" and 5 * 1024 * 1024 gives "5.0MB";
        // anything at or above 1024^3 is shown in GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** current of total as a whole percentage, "0%" when total is unknown. */
    public static String formatProgress(long current, long total) {
        if (total <= 0) {
            return "0%";
        }
        // Integer division truncates, e.g. 3 of 8 gives 37%. The result is capped at 100 when
        // current exceeds total.
        long percent = Math.min(100, current * 100 / total);
        return percent + "%";
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isIpAddress(String text) {
        return text != null && IP_PATTERN.matcher(text).matches();
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMBER_PATTERN.matcher(text).matches();
    }

    public static boolean isEmail(String email) {
        // Surrounding spaces are ignored, because the text is trimmed before matching.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    // ---------------------------------------------------------------- traces

    /** Logs the stack of the caller. */
    public static void debugTrace() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder("trace");
        // Skips the first three frames and logs at most seven more, indices 3 through 9, each on
        // its own "at" line.
        for (int i = 3; i < stack.length && i < 10; i++) {
            sb.append("\n  at ").append(stack[i]);
        }
        LogUtil.d(TAG, sb.toString());
    }
}
