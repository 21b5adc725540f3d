/*
 * Registers itself once with the application held by AppManager and counts the activities that are
 * started but not stopped. The count going from 0 to 1 is logged as the app coming to the
 * foreground, and going back to 0 as it going to the background.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Follows the activities of the app once started: counts the started ones and reports when the app
 * goes to the background and comes back.
 */
public final class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "AppLifecycleHelper";
    private static AppLifecycleHelper instance;

    private boolean started;
    /**
     * Activity callbacks arrive on the main thread, so this counter is not synchronized.
     */
    private int startedActivities;

    private AppLifecycleHelper() {
    }

    public static synchronized AppLifecycleHelper getInstance() {
        if (instance == null) {
            instance = new AppLifecycleHelper();
        }
        return instance;
    }

    /** Registers with the application; later calls do nothing. */
    public synchronized void start() {
        Application application = AppManager.getInstance().application;
        // With no application yet, nothing is registered and started stays false, so a later call
        // can still register.
        if (started || application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(this);
        started = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            Log.i(TAG, "app to foreground: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count at 0 when a stop arrives for an activity started
        // before registration.
        if (startedActivities > 0 && --startedActivities == 0) {
            Log.i(TAG, "app to background: " + activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
