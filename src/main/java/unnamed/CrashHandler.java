/*
 * A single shared handler whose context and defaultHandler fields are set by other code before a
 * crash. On an uncaught exception it logs it, writes the stack trace to
 * crash/crash-<yyyyMMdd-HHmmss>.log under the files folder, then passes it to defaultHandler.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught exception handler: writes the stack trace to a crash file in the app's files folder, then
 * hands the exception on to the handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;

    /**
     * While this is null, saveCrashInfo writes no file.
     */
    public static Context context;

    public Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        saveCrashInfo(throwable);
        // Checking against this stops the handler from calling itself without end when it was
        // stored as its own predecessor. When defaultHandler is null, the exception goes no
        // further than the log and the file.
        if (defaultHandler != null && defaultHandler != this) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private static void saveCrashInfo(Throwable throwable) {
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        // If the folder is missing and cannot be made, no file is written.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names have one-second resolution, so two crashes in the same second share a name.
        // Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo", e);
        } finally {
            // The writer is closed even when writing failed.
            if (writer != null) {
                writer.close();
            }
        }
    }
}
