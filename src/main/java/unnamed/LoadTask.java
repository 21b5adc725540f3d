package unnamed;

import android.os.AsyncTask;

/**
 * Loads the local devices (from the database, on first use of the local device manager) off the main
 * thread, then tells the callback on the main thread.
 */
public class LoadTask extends AsyncTask<Void, Void, Void> {

    private final LoadCallback callback;

    public LoadTask(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        LocalDeviceManagerImpl.getInstance().getDevices();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    public interface LoadCallback {
        void onComplete();
    }
}
