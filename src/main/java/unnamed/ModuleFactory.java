package unnamed;

import android.app.Activity;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Optional feature modules: ModuleRegistry puts the modules the application declares here, callers look
 * them up by type and get null when the module is absent.
 */
public abstract class ModuleFactory {

    private static final List<Object> modules = new CopyOnWriteArrayList<>();

    static void put(Object module) {
        modules.add(module);
    }

    public static <T> T create(Class<T> type) {
        for (Object module : modules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    public static ModuleFactory get(Class<? extends ModuleFactory> type) {
        return create(type);
    }

    public static ModuleFactory getModule(Class<? extends ModuleFactory> type) {
        return create(type);
    }

    /**
     * Offers a VIEW intent's data to the modules in turn; the first one that accepts it handles it.
     */
    public static void handleUri(Uri uri) {
        if (uri == null) {
            return;
        }
        for (Object module : modules) {
            if (module instanceof ModuleFactory && ((ModuleFactory) module).handle(uri)) {
                return;
            }
        }
    }

    protected abstract boolean handle(Uri uri);

    public abstract void refresh(Activity activity);

    public abstract void attach(Activity activity);
}
