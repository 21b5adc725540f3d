// Stand-in for the native audio engine, which can't be had here: the callbacks it reports audio and errors to.
package com.mediaplayer.audio;

public class AudioEngineCallBack {
    public interface PlayDataCallBack {
        void onPlayDataCallBack(byte[] pcmData, int length);
    }

    public interface RecordDataCallBack {
        void onRecordDataCallBack(byte[] data, int length);
    }

    public interface CaptureDataCallBack {
        void onCaptureDataCallBack(byte[] pcmData, int length);
    }

    public interface ErrorInfoCallBack {
        void onErrorInfo(String module, String error);
    }
}
