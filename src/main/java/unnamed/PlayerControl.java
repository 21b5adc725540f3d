package unnamed;

import org.MediaPlayer.PlayM4.Player;

/**
 * What a local player port offers its screen: start, sound, speed, capture, record, zoom region
 * and the fisheye sub-ports; failed calls leave their code in getErrorCode.
 */
public interface PlayerControl {

    boolean startPlayback();

    void removeSurfaceCallback();

    boolean startAudio();

    boolean stopAudio();

    boolean enableFastPlay(int iMode);

    boolean enableSlowPlay(int iMode);

    JpegData captureJpeg();

    PictureSize getPictureSize2();

    /** The bytes of stream received since the last call. */
    long takeAudioBytes();

    boolean startRecord(String path);

    boolean stopRecord();

    boolean setDisplayRegion2(boolean enable, NormalizedRect displayPart, NormalizedRect currentPart);

    void setRecordListener(RecordCallbacks.RecordListener l);

    void setPlayEndListener(PlayEndListener l);

    void setStatusListener(StatusListener l);

    int getErrorCode();

    boolean isHardDecoding();

    boolean setFishEyeParam(int nPlaceType, Player.FISHEYE_PARAM struParam);

    int createFecPort(int nPlaceType, int nCorrect, Object hWnd);

    boolean deleteFecPort(int nSubPort);

    boolean setVideoWindow2(Object holder);

    boolean enableFec();

    /** Told when a played file reaches its end. */
    interface PlayEndListener {
        void onPlayEnd();
    }

    /** Listener of the player's status, kept by the player for its subclasses. */
    interface StatusListener {
    }

    /** A captured picture: JPEG bytes (size of them used) and the picture's size. */
    class JpegData {
        public byte[] data;
        public int size;
        public int width;
        public int height;
    }
}
