// Stand-in for the router library (its served form finds routes in the APK's dex files, which aren't here): routes come from the @Route classes found on the class path at init.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.core.RouteScanner;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ARouter {
    private static final String TAG = "ARouter";
    /** The packages whose classes may carry routes. */
    private static final String[] PACKAGES = {"be", "com", "unnamed"};
    private static final ARouter INSTANCE = new ARouter();

    private volatile Application application;
    private volatile Map<String, RouteScanner.Route> routes;
    private final Map<Class<?>, IProvider> providers = new ConcurrentHashMap<>();

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        INSTANCE.application = application;
        INSTANCE.routes = RouteScanner.scan(application.getClassLoader(), PACKAGES);
        Log.i(TAG, "routes found: " + INSTANCE.routes.size());
    }

    public static ARouter getInstance() {
        if (INSTANCE.routes == null) {
            throw new IllegalStateException("ARouter.init has not been called");
        }
        return INSTANCE;
    }

    public Postcard build(String path) {
        return build(path, groupOf(path));
    }

    public Postcard build(String path, String group) {
        return new Postcard(path, group);
    }

    /** Fills the target's fields through its generated injector, where it has one. */
    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired", true, target.getClass().getClassLoader());
            syringe.getMethod("inject", Object.class).invoke(syringe.getDeclaredConstructor().newInstance(), target);
        } catch (ClassNotFoundException e) {
            // The target has no injected fields.
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inject " + target.getClass().getName(), e);
        }
    }

    /** The provider implementing the service, made and initialised once. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        // Finds the provider by loading each route's class and testing it against the service
        // type, where the library looks the service name up in its provider index.
        for (RouteScanner.Route route : routes.values()) {
            Class<?> type = load(route);
            if (type != null && service.isAssignableFrom(type) && IProvider.class.isAssignableFrom(type)) {
                return (T) provider(type);
            }
        }
        Log.w(TAG, "no provider for " + service.getName());
        return null;
    }

    /** Starts the route's activity, or returns its provider or a new fragment; null when the path has no route. */
    public Object navigation(Context context, Postcard postcard, int requestCode) {
        // A path with no route only logs and gives null here; the library also hands the postcard
        // to a registered degrade service.
        RouteScanner.Route route = routes.get(postcard.getPath());
        Class<?> type = route == null ? null : load(route);
        if (type == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            return null;
        }
        if (IProvider.class.isAssignableFrom(type)) {
            return provider(type);
        }
        // The activity is started at once on the calling thread with no interceptors run, where
        // the library passes the postcard through its interceptor service and starts the activity
        // on the main thread.
        if (Activity.class.isAssignableFrom(type)) {
            Context from = context == null ? application : context;
            Intent intent = new Intent(from, type);
            intent.putExtras(postcard.getExtras());
            int flags = postcard.getFlags();
            if (!(from instanceof Activity)) {
                flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
            }
            if (flags != 0) {
                intent.setFlags(flags);
            }
            if (requestCode >= 0 && from instanceof Activity) {
                ((Activity) from).startActivityForResult(intent, requestCode);
            } else {
                from.startActivity(intent);
            }
            return null;
        }
        try {
            Object instance = type.getDeclaredConstructor().newInstance();
            if (instance instanceof androidx.fragment.app.Fragment) {
                ((androidx.fragment.app.Fragment) instance).setArguments(postcard.getExtras());
            } else if (instance instanceof android.app.Fragment) {
                ((android.app.Fragment) instance).setArguments(postcard.getExtras());
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + type.getName(), e);
        }
    }

    private IProvider provider(Class<?> type) {
        return providers.computeIfAbsent(type, k -> {
            try {
                IProvider provider = (IProvider) type.getDeclaredConstructor().newInstance();
                provider.init(application);
                return provider;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + type.getName(), e);
            }
        });
    }

    private Class<?> load(RouteScanner.Route route) {
        try {
            return Class.forName(route.className, false, application.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "cannot load " + route.className, e);
            return null;
        }
    }

    private static String groupOf(String path) {
        if (path == null || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            return "";
        }
        return path.substring(1, path.indexOf('/', 1));
    }
}
