package com.elvoro.iVMS.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

/**
 * Base Application of the local-device client: publishes the instance and holds the app-wide
 * settings, module switches and orientation state that the screens read.
 */
public class CustomApplication extends Application {

    private static final String PREFS_NAME = "ivms_app_settings";

    private static final String KEY_SLIDE_TRANSITION = "slide_transition";

    private static final String KEY_CLOUD_ENABLED = "cloud_enabled";

    private static final String KEY_LOCAL_ENABLED = "local_enabled";

    private static CustomApplication instance;

    public final Settings settings = new Settings();

    public final Settings config = settings;

    public final OrientationInfo orientationInfo = new OrientationInfo();

    public final ModuleConfig appConfig = new ModuleConfig();

    public final AppEnv appEnv = new AppEnv();

    public CustomApplication() {
        instance = this;
    }

    public static CustomApplication getInstance() {
        if (instance == null) {
            throw new NullPointerException("app not create or be terminated!");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appEnv.context = getApplicationContext();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        appConfig.cloudEnabled = prefs.getBoolean(KEY_CLOUD_ENABLED, true);
        appConfig.localEnabled = prefs.getBoolean(KEY_LOCAL_ENABLED, true);
    }

    /**
     * The screen-transition setting: slide animations (push left) or popup animations.
     */
    public final class Settings {

        public boolean useSlideAnimation() {
            return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SLIDE_TRANSITION, true);
        }

        public boolean useSlideTransition() {
            return useSlideAnimation();
        }

        public boolean isSlideTransition() {
            return useSlideAnimation();
        }
    }

    /**
     * The current orientation of the application's configuration.
     */
    public final class OrientationInfo {

        public boolean isLandscape() {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    /**
     * Module switches: the cloud account part and the local device part.
     */
    public static final class ModuleConfig {

        public boolean cloudEnabled;

        public boolean localEnabled;
    }

    /**
     * The application context once onCreate has run.
     */
    public static final class AppEnv {

        public Context context;
    }
}
