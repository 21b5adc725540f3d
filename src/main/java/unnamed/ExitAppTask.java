package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;

/**
 * Leaves the app: releases the device connections off the main thread, then closes every open
 * screen, the calling one last, and lets the application release its SDKs.
 */
public final class ExitAppTask extends AsyncTask<Void, Void, Void> {
    private final Application app;
    private final Activity activity;

    public ExitAppTask(Application app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        DeviceManager.getInstance().releaseAllDevices();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ActivityStack.getInstance().finishAll();
        if (!activity.isFinishing()) {
            activity.finish();
        }
        app.onTerminate();
    }
}
