package be.quanovik.accesscontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import be.quanovik.accesscontrol.account.login.LoginPresenter;

import com.google.gson.JsonParser;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.util.MD5Util;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.CloudStandIn;

/**
 * Shared steps of the start runs: the stand-in server and the domain setting that points at it, an
 * account with stored credentials, launching the splash screen and following each screen it opens.
 */
public final class StartSupport {

    public static final String APPLICATION = "com.hikvision.hikconnect.main.CustomApplication";
    public static final String SPLASH = "be.quanovik.accesscontrol.splash.SplashActivity";
    static final String DOMAIN_PROPERTY = "start.domain";
    /** The password of the accounts signIn registers. */
    public static final String PASSWORD = "Secret123";

    private StartSupport() {
    }

    /** Starts the stand-in and publishes its address for the domain setting. */
    public static CloudStandIn startStandIn() throws IOException {
        CloudStandIn standIn = CloudStandIn.start(0);
        System.setProperty(DOMAIN_PROPERTY, standIn.baseUrl());
        return standIn;
    }

    /** Registers an account on the stand-in the way the register screens do: code by mail, then the account. */
    public static void registerAccount(CloudStandIn standIn, String account, String password) throws IOException {
        OkHttpClient client = new OkHttpClient();
        post(client, standIn.baseUrl() + "/api/user/vercode/regist", new FormBody.Builder().add("email", account).build());
        String code = standIn.lastCode(account);
        post(client, standIn.baseUrl() + "/api/users/regist", new FormBody.Builder()
                .add("userName", account).add("smsCode", code).add("password", MD5Util.md5(password)).build());
    }

    /**
     * Registers a new account on the stand-in and signs the app in with it (the app's own login
     * request, which keeps the session) with {@link #PASSWORD}; returns the account.
     */
    public static String signIn(CloudStandIn standIn) throws IOException {
        String account = "user-" + UUID.randomUUID() + "@example.com";
        registerAccount(standIn, account, PASSWORD);
        BizFactory.create(ILoginBiz.class).login(account, PASSWORD, null, false).toBlocking().first();
        LoginPresenter.Companion.saveLoginInfo(account, PASSWORD);
        return account;
    }

    /**
     * Adds a door station to the signed-in account on the stand-in (as another phone of the account
     * would) and has the app read it into its device list; returns the serial number.
     */
    public static String addDevice(CloudStandIn standIn, String account) throws Exception {
        String serial = addStation(standIn, account);
        CameraMgtCtrl.refreshDevice(serial);
        return serial;
    }

    /** Adds a door station to the account on the stand-in only, as another phone of the account would; returns the serial number. */
    public static String addStation(CloudStandIn standIn, String account) throws IOException {
        String serial = String.format("Q%08d", System.nanoTime() % 100000000L);
        post(new OkHttpClient(), standIn.baseUrl() + "/api/device/add", new FormBody.Builder()
                .add("sessionId", standInSession(standIn, account)).add("deviceSerial", serial).add("validateCode", "ABCDEF").build());
        return serial;
    }

    /** A session of the account (signed in with {@link #PASSWORD}) straight on the stand-in, as another phone would hold. */
    public static String standInSession(CloudStandIn standIn, String account) throws IOException {
        String login = new OkHttpClient().newCall(new Request.Builder().url(standIn.baseUrl() + "/api/users/login").post(new FormBody.Builder()
                .add("account", account).add("password", MD5Util.md5(PASSWORD)).build()).build()).execute().body().string();
        return JsonParser.parseString(login).getAsJsonObject().get("sessionId").getAsString();
    }

    /** True when the stand-in accepts the account with this password (a login as the app sends it). */
    public static boolean canSignIn(CloudStandIn standIn, String account, String password) {
        try {
            post(new OkHttpClient(), standIn.baseUrl() + "/api/users/login", new FormBody.Builder()
                    .add("account", account).add("password", MD5Util.md5(password)).build());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void post(OkHttpClient client, String url, FormBody body) throws IOException {
        String text = client.newCall(new Request.Builder().url(url).post(body).build()).execute().body().string();
        if (!text.contains("\"resultCode\":\"0\"") && !text.contains("\"resultCode\":0")) {
            throw new IOException(url + " answered " + text);
        }
    }

    /** Stores the credentials where the splash screen reads them (LocalInfo's user name and session key). */
    public static void storeCredentials(String account, String password) throws Exception {
        Class<?> localInfo = Class.forName("unnamed.LocalInfo");
        Object instance = localInfo.getMethod("getInstance").invoke(null);
        localInfo.getMethod("setUserName", String.class).invoke(instance, account);
        localInfo.getMethod("setSessionKey", String.class).invoke(null, password);
    }

    /**
     * Launches the splash screen and follows every screen started after it, running the main looper
     * (and its delays) between screens; returns the screens reached, the splash screen first.
     */
    public static List<Activity> launchAndFollow(int maxScreens) throws Exception {
        List<Activity> screens = new ArrayList<>();
        Intent next = new Intent(Intent.ACTION_MAIN);
        Class<? extends Activity> type = activityClass(SPLASH);
        while (type != null && screens.size() < maxScreens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Activity activity = controller.get();
            screens.add(activity);
            next = null;
            // The network answers on other threads (real time); the splash screen waits at least
            // one second of looper time.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(20);
                }
            }
            type = next == null || next.getComponent() == null ? null : activityClass(next.getComponent().getClassName());
        }
        return screens;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    /** The screen's class, title and the texts of its visible TextViews. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("screen: ").append(activity.getClass().getName()).append('\n');
        out.append("  title: ").append(activity.getTitle()).append('\n');
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            out.append("  text: ").append(text).append('\n');
        }
        return out.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen's decor view into a PNG; returns false where the machine can't draw it. */
    static boolean screenshot(Activity activity, File file) {
        try {
            View decor = activity.getWindow().getDecorView();
            int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
            int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
            if (decor.getWidth() == 0) {
                decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, width, height);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Throwable e) {
            System.out.println("  (no screenshot: " + e + ")");
            return false;
        }
    }

    /**
     * Runs the main looper in steps of 100 ms (the network answers on other threads, in real time)
     * until the condition holds or 30 seconds of waiting have passed; returns the condition.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The intent with which the activity started a screen of the given type (taking those before it), or null. */
    public static Intent nextScreen(Activity from, Class<? extends Activity> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The entry at the position in the add menu under the home page's add button; the screen it opens. */
    public static Intent addMenu(Activity main, Activity home, int position, Class<? extends Activity> type) throws Exception {
        home.findViewById(R.id.myAddCamera).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView methods = menu.getContentView().findViewById(R.id.lv_scanlist);
        if (!idleUntil(() -> methods.getChildCount() > position)) {
            throw new AssertionError("the add menu has no entry " + position);
        }
        methods.performItemClick(methods.getChildAt(position), position, position);
        Intent opened = nextScreen(main, type);
        if (opened == null) {
            throw new AssertionError("the add menu opened no " + type.getSimpleName());
        }
        return opened;
    }

    /** A finger drawn down the list from its top, as the list hands it to the pull (the rows below take the press). */
    public static void pull(View list) {
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) list;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0);
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 900, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 900, 0);
        pull.onInterceptTouchEvent(down);
        if (pull.onInterceptTouchEvent(move)) {
            pull.onTouchEvent(move);
            pull.onTouchEvent(up);
        }
    }
}
