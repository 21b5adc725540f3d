/*
 * Keeps one process-wide list of Activity objects. addActivity skips an activity already held, and
 * removeActivity drops it. Both are synchronized on the single instance, so calls from several
 * threads take turns on the list.
 */
package com.elvoro.iVMS.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that register themselves while they are open.
 */
public class CActivityManager {

    private static final CActivityManager INSTANCE = new CActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private CActivityManager() {
    }

    public static CActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
