package unnamed;

import android.content.Context;
import android.os.Build;

import android.util.Log;

/**
 * Makes the classes of the secondary dex files loadable. From API 21 the runtime (ART) loads every
 * classesN.dex of the APK by itself; older runtimes are not supported by this build.
 */
public final class MultiDexHelper {

    private static boolean installed;

    private MultiDexHelper() {
    }

    public static synchronized void install(Context context) {
        if (installed) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            installed = true;
            return;
        }
        Log.e("MultiDexHelper", "secondary dex files cannot be loaded on API " + Build.VERSION.SDK_INT
                + " (" + context.getPackageName() + ")");
    }
}
