package be.quanovik.accesscontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part of an ActivityGroup's embedded activities (MainTabActivity's tabs), which Robolectric's
 * ActivityThread can't launch: each id's activity is built once with the group as its parent, created,
 * started and resumed, and its window handed back for the group to show; the group's pause and resume
 * reach the current one, its destroy all of them.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager manager;
    private final Map<String, ActivityController<? extends Activity>> embedded = new LinkedHashMap<>();
    private Activity current;
    /** The embedded activity that the group's pause paused, resumed with the group. */
    private ActivityController<? extends Activity> paused;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ReflectiveOperationException {
        ActivityController<? extends Activity> controller = embedded.get(id);
        if (controller == null) {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            shadowOf(controller.get()).setParent(parent());
            controller.create().start().postCreate(null).resume();
            embedded.put(id, controller);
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
        if (paused != null) {
            paused.resume();
            paused = null;
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        paused = current == null ? null : embedded.values().stream().filter(c -> c.get() == current).findFirst().orElse(null);
        if (paused != null) {
            paused.pause();
        }
    }

    @Implementation
    protected void dispatchStop() {
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> controller : embedded.values()) {
            if (controller != paused) {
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
