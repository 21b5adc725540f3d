/*
 * Creates one object per module class named in the application's manifest meta-data and hands each
 * to ModuleFactory, where later lookups by type find it. getInstance creates the single registry
 * on first use. register reads the meta-data through PackageManager and takes only entries whose
 * value equals the string "module"; an entry with any other value, or one that is not a string, is
 * skipped.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import android.util.Log;

/**
 * Registers the modules the application declares in its manifest: a meta-data entry whose name is the
 * module class and whose value is "module".
 */
public class ModuleRegistry {

    private static final String TAG = "ModuleRegistry";
    private static final String MODULE_VALUE = "module";

    private static ModuleRegistry instance;

    private boolean registered;

    public static synchronized ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    public synchronized void register(Application application) {
        if (registered) {
            return;
        }
        // The flag is set before the lookup, so a failed lookup or a missing bundle is not retried
        // by a later call.
        registered = true;
        Bundle metaData;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info: " + e.getMessage());
            return;
        }
        if (metaData == null) {
            return;
        }
        for (String key : metaData.keySet()) {
            if (!MODULE_VALUE.equals(metaData.get(key))) {
                continue;
            }
            try {
                // A key becomes a module only if its class loads and has an accessible no-argument
                // constructor. Any exception is logged and the loop goes on with the next key.
                ModuleFactory.put(Class.forName(key).newInstance());
                Log.i(TAG, "module registered: " + key);
            } catch (Exception e) {
                Log.e(TAG, "module " + key + " not registered: " + e);
            }
        }
    }
}
