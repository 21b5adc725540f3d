/*
 * Process-wide holder of the recording state, created once from the Application. The status starts
 * at STATE_IDLE. Every method is synchronized, so players on different threads update it in turn.
 */
package unnamed;

import android.app.Application;

/**
 * Holds the application-wide play back state (idle or recording) that the players report.
 */
public class PlayBackStatusHolder {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;

    private static PlayBackStatusHolder instance;

    private final Application application;
    private int status = STATE_IDLE;

    private PlayBackStatusHolder(Application application) {
        this.application = application;
    }

    public static synchronized void init(Application application) {
        // Only the first call creates the holder; later Applications are ignored.
        if (instance == null) {
            instance = new PlayBackStatusHolder(application);
        }
    }

    public static synchronized PlayBackStatusHolder getInstance(Application application) {
        init(application);
        return instance;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }
}
