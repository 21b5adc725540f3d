// Stand-in for the native audio engine, which can't be had here: played data is handed back as PCM, and recording captures silence in real time.
package com.mediaplayer.audio;

/**
 * Calls must come in order: open, then setAudioParam with a positive rate, channel count and
 * width, then the callbacks, then startPlay or startRecord. Out of order, startPlay, startRecord
 * and inputData return ERR_ORDER. Recording runs on a daemon thread that ends once stopRecord
 * clears the recorder field, and close stops both directions. No audio device is opened for either
 * direction.
 */
public class AudioEngine {
    public static final int OK = 0;
    public static final int ERR_ORDER = -1;
    public static final int ERR_PARAM = -2;
    public static final int CALLBACK_PLAY = 1;
    public static final int CALLBACK_RECORD = 2;
    public static final int CALLBACK_CAPTURE = 3;
    public static final int CALLBACK_ERROR = 4;
    /** One chunk of capture: 20 ms. */
    private static final int CHUNK_MS = 20;

    private final int mode;
    private boolean open;
    private AudioCodecParam param;
    private AudioEngineCallBack.PlayDataCallBack playCallBack;
    private AudioEngineCallBack.RecordDataCallBack recordCallBack;
    private AudioEngineCallBack.CaptureDataCallBack captureCallBack;
    private AudioEngineCallBack.ErrorInfoCallBack errorCallBack;
    private volatile boolean playing;
    private volatile Thread recorder;

    public AudioEngine(int mode) {
        this.mode = mode;
    }

    public synchronized int open() {
        open = true;
        return OK;
    }

    public synchronized int close() {
        stopPlay();
        stopRecord();
        open = false;
        return OK;
    }

    public synchronized int setAudioParam(AudioCodecParam param, int direction) {
        if (!open || param == null || param.nSampleRate <= 0 || param.nChannel <= 0 || param.nBitWidth <= 0) {
            return ERR_PARAM;
        }
        this.param = param;
        return OK;
    }

    public synchronized int setAudioCallBack(Object callBack, int type) {
        switch (type) {
            case CALLBACK_PLAY:
                playCallBack = (AudioEngineCallBack.PlayDataCallBack) callBack;
                return OK;
            case CALLBACK_RECORD:
                recordCallBack = (AudioEngineCallBack.RecordDataCallBack) callBack;
                return OK;
            case CALLBACK_CAPTURE:
                captureCallBack = (AudioEngineCallBack.CaptureDataCallBack) callBack;
                return OK;
            case CALLBACK_ERROR:
                errorCallBack = (AudioEngineCallBack.ErrorInfoCallBack) callBack;
                return OK;
            default:
                return ERR_PARAM;
        }
    }

    public synchronized int startPlay() {
        if (!open || param == null) {
            return ERR_ORDER;
        }
        playing = true;
        return OK;
    }

    public synchronized int stopPlay() {
        playing = false;
        return OK;
    }

    /** The data is taken as already decoded and handed to the play callback. */
    public int inputData(byte[] data, int length) {
        if (!playing) {
            return ERR_ORDER;
        }
        if (data == null || length < 0 || length > data.length) {
            return ERR_PARAM;
        }
        AudioEngineCallBack.PlayDataCallBack callBack = playCallBack;
        if (callBack != null) {
            callBack.onPlayDataCallBack(data, length);
        }
        return OK;
    }

    /** No microphone here: silence is captured and recorded in real time until stopRecord. */
    public synchronized int startRecord() {
        if (!open || param == null || recorder != null) {
            return ERR_ORDER;
        }
        final int chunk = param.nSampleRate * param.nChannel * param.nBitWidth * CHUNK_MS / 1000;
        Thread thread = new Thread(() -> {
            byte[] silence = new byte[chunk];
            while (recorder == Thread.currentThread()) {
                AudioEngineCallBack.CaptureDataCallBack capture = captureCallBack;
                AudioEngineCallBack.RecordDataCallBack record = recordCallBack;
                if (capture != null) {
                    capture.onCaptureDataCallBack(silence, chunk);
                }
                if (record != null) {
                    record.onRecordDataCallBack(silence, chunk);
                }
                try {
                    Thread.sleep(CHUNK_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "AudioEngine-record");
        thread.setDaemon(true);
        recorder = thread;
        thread.start();
        return OK;
    }

    public synchronized int stopRecord() {
        Thread thread = recorder;
        recorder = null;
        if (thread != null) {
            thread.interrupt();
        }
        return OK;
    }
}
