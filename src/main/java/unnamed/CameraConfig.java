package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

/**
 * Settings of one voice talk: the camera and device talked to, the stream type or play status it
 * starts from, the handler that gets the talk messages (113 started, 114 failed, 115 check), the
 * listener and whether the microphone is on. The talk player reads them when it starts the talk.
 */
public final class CameraConfig {
    private final Context context;
    private CameraInfoEx cameraInfo;
    private DeviceInfoEx deviceInfo;
    private int streamType;
    private Handler handler;
    private VoiceTalkListener callback;
    private boolean micEnabled = true;
    private TalkSession talkSession;

    public CameraConfig(Context context) {
        this.context = context;
    }

    public void init(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo, int streamType) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        this.streamType = streamType;
    }

    public void setup(CameraInfoEx cameraInfo, DeviceInfoEx deviceInfo, int streamType) {
        init(cameraInfo, deviceInfo, streamType);
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void bindHandler(Handler handler) {
        setHandler(handler);
    }

    public synchronized void setCallback(VoiceTalkListener callback) {
        this.callback = callback;
    }

    public synchronized void setMicEnabled(boolean enabled) {
        micEnabled = enabled;
    }

    public void setMute(boolean muted) {
        setMicEnabled(!muted);
    }

    public void setTalkbackEnabled(boolean enabled) {
        setMicEnabled(enabled);
    }

    /**
     * The audio of this talk, made on first use.
     */
    public synchronized TalkSession getTalkSession() {
        if (talkSession == null) {
            talkSession = new TalkSession(context);
        }
        return talkSession;
    }

    public Context getContext() {
        return context;
    }

    public CameraInfoEx getCameraInfo() {
        return cameraInfo;
    }

    public DeviceInfoEx getDeviceInfo() {
        return deviceInfo;
    }

    public int getStreamType() {
        return streamType;
    }

    public synchronized Handler getHandler() {
        return handler;
    }

    public synchronized VoiceTalkListener getCallback() {
        return callback;
    }

    public synchronized boolean isMicEnabled() {
        return micEnabled;
    }

    /**
     * Audio side of one voice talk: getVoiceTalk gives the audio manager that routes the talk to
     * the speaker or the earpiece.
     */
    public static final class TalkSession {
        private final AudioManager audioManager;

        TalkSession(Context context) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }

        public AudioManager getVoiceTalk() {
            return audioManager;
        }
    }
}
