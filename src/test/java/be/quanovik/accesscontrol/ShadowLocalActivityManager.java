package be.quanovik.accesscontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part of an ActivityGroup's embedded activities (MainTabActivity's tabs), which Robolectric's
 * ActivityThread can't launch: each id's activity is built once with the group as its parent and created;
 * as in the host's single mode, the one shown is resumed (at once, or with the group) and the one it
 * replaces paused, and its window is handed back for the group to show; the group's pause and resume
 * reach the one shown, its destroy all of them.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager manager;
    private final Map<String, ActivityController<? extends Activity>> embedded = new LinkedHashMap<>();
    private final Set<ActivityController<? extends Activity>> resumed = new HashSet<>();
    private Activity current;
    private boolean groupPaused;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ReflectiveOperationException {
        ActivityController<? extends Activity> controller = embedded.get(id);
        if (controller == null) {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            shadowOf(controller.get()).setParent(parent());
            controller.create().start().postCreate(null);
            embedded.put(id, controller);
        }
        for (ActivityController<? extends Activity> other : embedded.values()) {
            if (other != controller && resumed.remove(other)) {
                other.pause();
            }
        }
        if (!groupPaused && resumed.add(controller)) {
            controller.resume();
        }
        current = controller.get();
        return current.getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> controller = embedded.get(id);
        return controller == null ? null : controller.get();
    }

    @Implementation
    protected void dispatchResume() {
        groupPaused = false;
        for (ActivityController<? extends Activity> controller : embedded.values()) {
            if (controller.get() == current && resumed.add(controller)) {
                controller.resume();
            }
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        groupPaused = true;
        for (ActivityController<? extends Activity> controller : resumed) {
            controller.pause();
        }
        resumed.clear();
    }

    @Implementation
    protected void dispatchStop() {
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> controller : embedded.values()) {
            if (resumed.remove(controller)) {
                controller.pause();
            }
            controller.stop().destroy();
        }
        embedded.clear();
        current = null;
    }

    private Activity parent() throws ReflectiveOperationException {
        Field parent = LocalActivityManager.class.getDeclaredField("mParent");
        parent.setAccessible(true);
        return (Activity) parent.get(manager);
    }
}
