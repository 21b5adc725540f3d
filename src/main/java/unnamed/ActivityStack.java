/*
 * Keeps one lazily created shared registry with two views of activities: an ordered list whose
 * last element counts as the top, and a map from names to activities. Activities can be finished
 * by exact class, by name, or all at once. The list methods call finish() but never remove
 * entries. The named map drops an entry when it is finished or replaced.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ActivityStack {
    /**
     * Each name maps to at most one activity; storing under a name already in use finishes the
     * previous one.
     */
    public final HashMap<String, Activity> namedActivities = new HashMap<>();
    public List<Activity> activities = new ArrayList<>();
    private static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {
    }

    /**
     * Calls finish() on each listed activity without removing it, so the list still holds them
     * afterwards.
     */
    public final void finishAll() {
        for (int i = 0; i < this.activities.size(); i++) {
            this.activities.get(i).finish();
        }
    }

    public final void finishActivity(Class<? extends Activity> activityClass) {
        for (int i = 0; i < this.activities.size(); i++) {
            Activity activity = this.activities.get(i);
            // Exact class comparison: a subclass of activityClass does not match, and every
            // matching instance is finished, not only the first.
            if (activity.getClass() == activityClass) {
                activity.finish();
            }
        }
    }

    public final boolean hasActivity(Class<? extends Activity> activityClass) {
        for (int i = 0; i < this.activities.size(); i++) {
            if (this.activities.get(i).getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    public final Activity getTopActivity() {
        // The last element is treated as the top; an empty list yields null.
        if (this.activities.size() > 0) {
            return this.activities.get(this.activities.size() - 1);
        }
        return null;
    }

    public final void putNamedActivity(String str, Activity activity) {
        // A null name is ignored, so nothing is stored and no activity is finished.
        if (str == null) return;
        Activity activity2 = this.namedActivities.get(str);
        // The activity already stored under this name is taken out of the map and finished before
        // the new one takes its place.
        if (activity2 != null) {
            this.namedActivities.remove(str);
            activity2.finish();
        }
        this.namedActivities.put(str, activity);
    }

    /**
     * Finishes the activity stored under the name and forgets it; false when none is stored.
     */
    public final boolean finish(String name) {
        Activity activity = this.namedActivities.remove(name);
        if (activity == null) {
            return false;
        }
        activity.finish();
        return true;
    }

    public final void finishNamedActivities() {
        // Entries with a null value are skipped. The map is cleared only after the loop, because
        // removing entries while iterating entrySet would throw ConcurrentModificationException.
        for (Map.Entry<String, Activity> entry : this.namedActivities.entrySet()) {
            Activity value = entry.getValue();
            if (value != null) {
                value.finish();
            }
        }
        this.namedActivities.clear();
    }
}
