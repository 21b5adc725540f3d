package unnamed;

import android.app.Application;
import android.media.MediaActionSound;

/**
 * Plays the camera sounds that go with saving a capture or a recording to storage.
 */
public final class StorageHelper {

    /** A picture was captured. */
    public static final int CAPTURE = 0;
    /** A recording started or stopped. */
    public static final int RECORD = 1;
    public static final int DEFAULT_TYPE = CAPTURE;
    /** A capture was saved. */
    public static final int CAPTURE_SOUND = CAPTURE;
    /** A capture or a recording starts or stops. */
    public static final int VOICE_TALK = RECORD;

    private static StorageHelper instance;

    private MediaActionSound sound;

    private StorageHelper() {
    }

    public static synchronized StorageHelper getInstance(Application application) {
        if (instance == null) {
            instance = new StorageHelper();
        }
        return instance;
    }

    public synchronized void play(int type) {
        if (sound == null) {
            sound = new MediaActionSound();
        }
        sound.play(type == RECORD ? MediaActionSound.START_VIDEO_RECORDING : MediaActionSound.SHUTTER_CLICK);
    }

    public void playSound(int type) {
        play(type);
    }

    public void handle(int type) {
        play(type);
    }

    public synchronized void release() {
        if (sound != null) {
            sound.release();
            sound = null;
        }
    }
}
