package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.elvoro.iVMS.base.loop.BaseLoopReceiver;
import com.elvoro.iVMS.base.loop.LoopCommand;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.util.LogUtil;

/**
 * Two-way talk with a channel of a local device through the network SDK: the microphone's frames
 * are sent to the device by a loop command while the mode is 1.
 */
public final class VoiceTalkManager {
    private static final String TAG = "VoiceTalkManager";
    private static final int FRAME_INTERVAL = 40;
    private static final VoiceTalkManager instance = new VoiceTalkManager();

    public volatile boolean talking;
    /** Talk handle of the network SDK, -1 while not talking. */
    public int comHandle = -1;
    /** 0 while the microphone is open, -1 while it is closed. */
    public int recorderHandle = -1;
    public LoopCommand loopCommand;
    public final Recorder recorder = new Recorder();
    /** 1: the microphone's frames are sent, 0: they are not. */
    private volatile int mode = 1;

    private VoiceTalkManager() {
    }

    public static VoiceTalkManager getInstance() {
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Starts talk with the channel of the device logged in as userId; false with the SDK's error kept. */
    public synchronized boolean startTalk(int userId, int channel, int compressType) {
        if (talking) {
            return true;
        }
        HCNetSDK sdk = HCNetSDK.getInstance();
        int handle = sdk.NET_DVR_StartVoiceCom_MR_V30(userId, channel, null);
        if (handle < 0) {
            AppErrorManager.getInstance().setLastError(sdk.NET_DVR_GetLastError());
            return false;
        }
        comHandle = handle;
        recorderHandle = recorder.open() ? 0 : -1;
        loopCommand = new LoopCommand(LoopCommand.CmdType.CAPTURE, new BaseLoopReceiver() {
            @Override
            public boolean execute() {
                return sendFrame();
            }
        });
        loopCommand.delayMillis = FRAME_INTERVAL;
        setMode(1);
        talking = true;
        LoopCommandManager.getInstance().addCommand(loopCommand);
        return true;
    }

    private boolean sendFrame() {
        if (mode != 1 || comHandle < 0 || recorderHandle < 0) {
            return false;
        }
        byte[] frame = recorder.read();
        return frame != null && HCNetSDK.getInstance().NET_DVR_VoiceComSendData(comHandle, frame, frame.length);
    }

    /** The microphone, as 8 kHz mono 16-bit frames. */
    public static final class Recorder {
        private static final int RATE = 8000;
        private AudioRecord audioRecord;
        private byte[] buffer;

        synchronized boolean open() {
            close();
            try {
                int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (size <= 0) {
                    return false;
                }
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size);
                if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    close();
                    return false;
                }
                buffer = new byte[size];
                audioRecord.startRecording();
                return true;
            } catch (RuntimeException e) {
                LogUtil.d(TAG, "microphone not opened: " + e.getMessage());
                close();
                return false;
            }
        }

        synchronized byte[] read() {
            if (audioRecord == null) {
                return null;
            }
            int length = audioRecord.read(buffer, 0, buffer.length);
            if (length <= 0) {
                return null;
            }
            byte[] frame = new byte[length];
            System.arraycopy(buffer, 0, frame, 0, length);
            return frame;
        }

        public synchronized void close() {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    // not recording
                }
                audioRecord.release();
                audioRecord = null;
            }
        }
    }
}
