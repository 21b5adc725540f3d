// Stand-in for the native stream player, which can't be had here: it accepts a stream and reports it playing (no decoding);
// a playback's picture time runs on from its start time at the rate set, and stands while paused.
package com.ez.player;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.ez.stream.EZStreamClientManager;
import com.ez.stream.InitParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * No stream is fetched or decoded here. start only checks that a surface was set, then posts the
 * prepared and size-changed infos on the single callback thread. Picture size, statistics and OSD
 * time come from fixed values and the wall clock, not from a received stream.
 */
public class EZMediaPlayer {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    /** Callbacks come from one thread, as from the native SDK. */
    static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "EZMediaPlayer-callback");
        thread.setDaemon(true);
        return thread;
    });

    public enum MediaError {
        MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_TIMEOUT, MEDIA_ERROR_SECRET_KEY, MEDIA_ERROR_INVALID_TOKEN,
        MEDIA_ERROR_NO_SURFACE, MEDIA_ERROR_OUTOF_MEMORY
    }

    public enum MediaInfo {
        MEDIA_INFO_PLAY_PREPARED, MEDIA_INFO_VIDEO_SIZE_CHANGED, MEDIA_INFO_NEED_TOKENS,
        MEDIA_INFO_SWITCH_TO_DIRECT_INNER, MEDIA_INFO_SWITCH_TO_DIRECT_OUTER, MEDIA_INFO_SWITCH_TO_PRIVATE_STREAM,
        MEDIA_INFO_SWITCH_TO_DIRECT_REVERSE, MEDIA_INFO_SWITCH_TO_P2P
    }

    public static class EZOSDTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;

        @Override
        public String toString() {
            return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, min, sec);
        }
    }

    public interface OnErrorListener {
        boolean onError(EZMediaPlayer player, MediaError error, int detailCode);
    }

    public interface OnInfoListener {
        boolean onInfo(EZMediaPlayer player, MediaInfo info);
    }

    public interface OnCompletionListener {
        void onCompletion(EZMediaPlayer player);
    }

    public interface OnDelayListener {
        void onDelay(EZMediaPlayer player, float delaySeconds);
    }

    public interface OnStreamDataListener {
        void onDataCallBack(int dataType, byte[] data, int length);
    }

    protected final EZStreamClientManager clientManager;
    protected final InitParam initParam;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnDelayListener delayListener;
    private OnStreamDataListener streamDataListener;
    private volatile boolean playing;
    private volatile boolean paused;
    private volatile boolean sound;
    /** The devices whose stream plays its sound, by serial. */
    private static final Set<String> SOUNDING = ConcurrentHashMap.newKeySet();
    private volatile boolean hard;
    private volatile String recordPath;
    private volatile long recordStart;
    private Object display;
    private String secretKey;
    private int playbackRate = 1;
    /** The rate type each device's playback was last set to, by serial. */
    private static final Map<String, Integer> RATES = new ConcurrentHashMap<>();
    private long startTime;
    /** Milliseconds of the stream played until playedSince, from when it plays on at its rate unless paused. */
    private long played;
    private long playedSince;

    public EZMediaPlayer(EZStreamClientManager clientManager, InitParam initParam) {
        this.clientManager = clientManager;
        this.initParam = initParam;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnDelayListener(OnDelayListener listener) {
        delayListener = listener;
    }

    public void setOnStreamDataListener(OnStreamDataListener listener) {
        streamDataListener = listener;
    }

    public void setSecretKey(String key) {
        secretKey = key;
    }

    public void setHard(boolean hard) {
        this.hard = hard;
    }

    public boolean isHard() {
        return hard;
    }

    public boolean switchToHard(boolean hard) {
        this.hard = hard;
        return true;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setDisplayEx(SurfaceTexture texture) {
        display = texture;
    }

    /**
     * Empty body: the type, width and height are ignored, so captures and recordings keep their
     * fixed size and format.
     */
    public void setPlaybackConvert(int type, int width, int height) {
    }

    /** Starts the stream: without a surface it reports MEDIA_ERROR_NO_SURFACE, else prepared and the picture size. */
    public void start() {
        startTime = System.currentTimeMillis();
        played = 0;
        playedSince = startTime;
        CALLBACKS.execute(() -> {
            if (display == null) {
                if (errorListener != null) {
                    errorListener.onError(this, MediaError.MEDIA_ERROR_NO_SURFACE, 0);
                }
                return;
            }
            playing = true;
            paused = false;
            if (infoListener != null) {
                infoListener.onInfo(this, MediaInfo.MEDIA_INFO_PLAY_PREPARED);
                infoListener.onInfo(this, MediaInfo.MEDIA_INFO_VIDEO_SIZE_CHANGED);
            }
        });
    }

    public void stop() {
        playing = false;
        paused = false;
        recordPath = null;
        setSound(false);
    }

    public void release() {
        stop();
        display = null;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public int getClientType() {
        return initParam == null ? 0 : initParam.iClnType;
    }

    public int getVideoWidth() {
        // A fixed 1280 while playing, not the width of a decoded stream.
        return playing ? WIDTH : 0;
    }

    public int getVideoHeight() {
        return playing ? HEIGHT : 0;
    }

    /** The picture's time: a playback's start time and the time it has played, a live stream's the clock. */
    public EZOSDTime getOSDTime() {
        if (!playing) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        if (initParam != null && initParam.szStartTime != null && !initParam.szStartTime.isEmpty()) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(initParam.szStartTime));
            } catch (ParseException e) {
                return null;
            }
            calendar.add(Calendar.MILLISECOND, (int) played());
        }
        EZOSDTime time = new EZOSDTime();
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.min = calendar.get(Calendar.MINUTE);
        time.sec = calendar.get(Calendar.SECOND);
        return time;
    }

    public String getRootStatistics() {
        return playing ? "{\"serial\":\"" + (initParam == null ? "" : initParam.szDevSerial) + "\",\"cost\":"
                + (System.currentTimeMillis() - startTime) + "}" : null;
    }

    public String[] getSubStatistics() {
        return new String[0];
    }

    /** No data flows through the stand-in. */
    public long getStreamFlow() {
        return 0;
    }

    public boolean setDisplayRegion(long left, long top, long right, long bottom) {
        // Only the rectangle and the playing flag are checked; no part of any picture is cropped
        // or zoomed.
        return playing && (left < 0 || right > left && bottom > top);
    }

    public boolean setPlaybackRate(int rate) {
        if (!playing) {
            return false;
        }
        pause(paused); // what played at the old rate is kept
        playbackRate = rate;
        if (initParam != null && initParam.szDevSerial != null) {
            RATES.put(initParam.szDevSerial, rate);
        }
        return true;
    }

    /** The rate type the device's playback was last set to (1 normal speed, 2 twice, 3 half ...). */
    public static int playbackRate(String serial) {
        return RATES.getOrDefault(serial, 1);
    }

    public int pausePlayback() {
        return pause(true);
    }

    public int resumePlayback() {
        return pause(false);
    }

    public int pauseCloudPlayback() {
        return pause(true);
    }

    public int resumeCloudPlayback() {
        return pause(false);
    }

    public boolean playSound() {
        setSound(playing);
        return sound;
    }

    public boolean stopSound() {
        setSound(false);
        return true;
    }

    private void setSound(boolean on) {
        sound = on;
        if (initParam != null && initParam.szDevSerial != null) {
            if (on) {
                SOUNDING.add(initParam.szDevSerial);
            } else {
                SOUNDING.remove(initParam.szDevSerial);
            }
        }
    }

    /** True while a stream of the device plays its sound. */
    public static boolean soundOn(String serial) {
        return SOUNDING.contains(serial);
    }

    /** Writes a black picture of the reported size to path; 0 on success. */
    public int capture(String path) {
        if (!playing || path == null) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public boolean startRecordingEx(String path) {
        if (!playing || path == null) {
            return false;
        }
        try {
            File file = new File(path);
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        recordPath = path;
        recordStart = System.currentTimeMillis();
        return true;
    }

    /** Ends the clip with the black frames played while recording (uncompressed RGB 565, one a second, at least one). */
    public boolean stopRecordingEx() {
        boolean wasRecording = recordPath != null;
        if (wasRecording) {
            try (FileOutputStream out = new FileOutputStream(recordPath, true)) {
                for (long second = 0; second <= (System.currentTimeMillis() - recordStart) / 1000; second++) {
                    out.write(new byte[WIDTH * HEIGHT * 2]);
                }
            } catch (IOException e) {
                wasRecording = false;
            }
        }
        recordPath = null;
        return wasRecording;
    }

    public boolean isRecording() {
        return recordPath != null;
    }

    private int pause(boolean pause) {
        if (!playing) {
            return -1;
        }
        played = played();
        playedSince = System.currentTimeMillis();
        paused = pause;
        return 0;
    }

    /** The time played: rate type 1 plays at normal speed, 2, 4, 6, 8 twice to 16 times, 3, 5, 7, 9 half to 1/16. */
    private long played() {
        double multiple = Math.pow(2, playbackRate % 2 == 0 ? playbackRate / 2 : (1 - playbackRate) / 2);
        return played + (paused ? 0 : (long) ((System.currentTimeMillis() - playedSince) * multiple));
    }
}
