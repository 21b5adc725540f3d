// Stand-in for the native PlayM4 player SDK, which can't be had here: ports that take a stream or a file and report it playing (no decoding).
package org.MediaPlayer.PlayM4;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Player {
    public static final int MAX_PORT = 500;
    public static final int PLAYM4_PARA_OVER = 1;
    public static final int PLAYM4_ORDER_ERROR = 2;
    public static final int PLAYM4_OPEN_FILE_ERROR = 7;
    public static final int PLAYM4_BUF_OVER = 11;
    /** The size the stand-in reports for every picture. */
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    /** A file holds a picture of the reported size (RGB 565) a second, as the stream player stand-in records a clip. */
    private static final int BYTES_PER_SECOND = WIDTH * HEIGHT * 2;

    private static Player instance;

    public static class MPInteger {
        public int value;
    }

    public static class MPRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public static class MPSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int min;
        public int sec;
        public int ms;
    }

    public static class FISHEYE_PARAM {
        public float fZoom;
        public float fPTZX;
        public float fPTZY;
    }

    private static class Port {
        boolean opened;
        boolean playing;
        boolean paused;
        int speed;
        String file;
        long fileTime;
        long bufferSize;
        long buffered;
        long playedBefore;
        long playStart;
        long wallStart;
        boolean displayed;
        Object window;
        PlayerCallBack.PlayerDisplayCB displayCB;
        PlayerCallBack.PlayerPlayEndCB endCB;
        PlayerCallBack.PlayerFileRefCB refCB;
        PlayerCallBack.PlayerEncryptTypeCB encryptCB;
        PlayerCallBack.PlayerPreRecordCB preRecordCB;
        boolean preRecord;
        int decodeType;
        int lastError;
        int nextFec = 1;
    }

    private final Map<Integer, Port> ports = new ConcurrentHashMap<>();
    private volatile int soundPort = -1;

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public synchronized int getPort() {
        for (int i = 0; i < MAX_PORT; i++) {
            if (!ports.containsKey(i)) {
                ports.put(i, new Port());
                return i;
            }
        }
        return -1;
    }

    public boolean freePort(int port) {
        if (soundPort == port) {
            soundPort = -1;
        }
        return ports.remove(port) != null;
    }

    public int getLastError(int port) {
        Port p = ports.get(port);
        return p == null ? PLAYM4_PARA_OVER : p.lastError;
    }

    public boolean setStreamOpenMode(int port, int mode) {
        return port(port) != null;
    }

    public boolean setSecretKey(int port, int keyType, byte[] key, int keyBits) {
        Port p = port(port);
        return p != null && key != null && fail(p, key.length * 8 >= keyBits ? 0 : PLAYM4_PARA_OVER);
    }

    public boolean openStream(int port, byte[] header, int headerLength, int bufferSize) {
        Port p = port(port);
        if (p == null || bufferSize <= 0) {
            return false;
        }
        p.opened = true;
        p.bufferSize = bufferSize;
        p.buffered = 0;
        return fail(p, 0);
    }

    public boolean closeStream(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.opened = false;
        p.buffered = 0;
        return true;
    }

    /** Takes the data as played at once; the first data after play is reported as a displayed frame. */
    public boolean inputData(int port, byte[] data, int length) {
        Port p = port(port);
        if (p == null || !p.opened) {
            return p != null && fail(p, PLAYM4_ORDER_ERROR);
        }
        if (length > p.bufferSize) {
            return fail(p, PLAYM4_BUF_OVER);
        }
        if (p.preRecord && p.preRecordCB != null) {
            p.preRecordCB.onPreRecord(port, data, length);
        }
        if (p.playing && !p.paused) {
            display(port, p);
        }
        return fail(p, 0);
    }

    public int getSourceBufferRemain(int port) {
        Port p = ports.get(port);
        // buffered is only ever set to 0, so this stub always reports an empty source buffer,
        // unlike PlayM4, which reports the data still waiting to be decoded.
        return p == null ? 0 : (int) p.buffered;
    }

    public boolean openFile(int port, String path) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return fail(p, PLAYM4_OPEN_FILE_ERROR);
        }
        p.opened = true;
        p.file = path;
        // The length comes from the file size, at one 1280x720 RGB 565 picture (1,843,200 bytes) a
        // second and at least 1 s. A 5,000,000-byte file gives 2000 ms, whereas PlayM4 reads the
        // duration from the stream.
        p.fileTime = Math.max(1, file.length() / BYTES_PER_SECOND) * 1000;
        if (p.refCB != null) {
            p.refCB.onFileRefDone(port);
        }
        return fail(p, 0);
    }

    public boolean closeFile(int port) {
        Port p = port(port);
        if (p == null || p.file == null) {
            return false;
        }
        p.file = null;
        p.opened = false;
        return true;
    }

    /** File time in seconds. */
    public long getFileTime(int port) {
        Port p = ports.get(port);
        return p == null ? 0 : p.fileTime / 1000;
    }

    public int getFileTotalFrames(int port) {
        Port p = ports.get(port);
        // This assumes 25 frames a second (40 ms each), so 2000 ms gives 50 frames, where PlayM4
        // counts the frames the file holds.
        return p == null ? 0 : (int) (p.fileTime / 40);
    }

    /** Played time in seconds; a file that has played to its end reports its end once. */
    public int getPlayedTime(int port) {
        Port p = ports.get(port);
        if (p == null) {
            return 0;
        }
        long played = played(p);
        // The end is noticed only when played time is asked for, so the end callback runs from
        // this call, whereas PlayM4 calls it by itself when the file ends.
        if (p.file != null && played >= p.fileTime && p.playing) {
            played = p.fileTime;
            p.playing = false;
            p.playedBefore = played;
            if (p.endCB != null) {
                p.endCB.onPlayEnd(port);
            }
        }
        return (int) (played / 1000);
    }

    public boolean setCurrentFrameNum(int port, int frame) {
        Port p = port(port);
        if (p == null || p.file == null) {
            return false;
        }
        p.playedBefore = Math.min(p.fileTime, frame * 40L);
        p.playStart = System.currentTimeMillis();
        return true;
    }

    public boolean getSystemTime(int port, MPSystemTime time) {
        Port p = port(port);
        if (p == null || !p.opened) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // The time is the wall clock at play start plus the played time, not the time stamped in
        // the stream, which PlayM4 reports.
        calendar.setTimeInMillis(p.wallStart + played(p));
        time.year = calendar.get(Calendar.YEAR);
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.min = calendar.get(Calendar.MINUTE);
        time.sec = calendar.get(Calendar.SECOND);
        time.ms = calendar.get(Calendar.MILLISECOND);
        return true;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return start(port, holder);
    }

    public boolean playEx(int port, SurfaceTexture texture) {
        return start(port, texture);
    }

    public boolean stop(int port) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        p.playing = false;
        p.paused = false;
        p.displayed = false;
        p.playedBefore = 0;
        return true;
    }

    /** pause 1 pauses, 0 resumes. */
    public boolean pause(int port, int pause) {
        Port p = port(port);
        if (p == null || !p.playing) {
            return p != null && fail(p, PLAYM4_ORDER_ERROR);
        }
        if (pause != 0 && !p.paused) {
            p.playedBefore = played(p);
            p.paused = true;
        } else if (pause == 0 && p.paused) {
            p.playStart = System.currentTimeMillis();
            p.paused = false;
        }
        return true;
    }

    public boolean fast(int port) {
        Port p = port(port);
        if (p == null || !p.playing) {
            return false;
        }
        // Only a step from -4 to 4 is counted. played() ignores it, so time still runs at normal
        // speed, unlike PlayM4, which changes the playing rate.
        p.speed = Math.min(4, p.speed + 1);
        return true;
    }

    public boolean slow(int port) {
        Port p = port(port);
        if (p == null || !p.playing) {
            return false;
        }
        p.speed = Math.max(-4, p.speed - 1);
        return true;
    }

    public boolean playSound(int port) {
        if (port(port) == null) {
            return false;
        }
        // Only the port is remembered; no audio is played.
        soundPort = port;
        return true;
    }

    public boolean stopSound() {
        soundPort = -1;
        return true;
    }

    public boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return window(port, holder);
    }

    public boolean setVideoWindowEx(int port, int region, SurfaceTexture texture) {
        return window(port, texture);
    }

    public boolean setDisplayRegion(int port, int region, MPRect rect, SurfaceHolder holder, int enable) {
        return rect == null || rect.right > rect.left && rect.bottom > rect.top ? window(port, holder) : false;
    }

    public boolean setDisplayRegionEx(int port, int region, MPRect rect, SurfaceTexture texture, int enable) {
        return rect == null || rect.right > rect.left && rect.bottom > rect.top ? window(port, texture) : false;
    }

    public boolean setDisplayBuf(int port, int frames) {
        return port(port) != null && frames > 0;
    }

    public boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB callBack) {
        Port p = port(port);
        if (p != null) {
            p.displayCB = callBack;
        }
        return p != null;
    }

    public boolean setFileEndCB(int port, PlayerCallBack.PlayerPlayEndCB callBack) {
        Port p = port(port);
        if (p != null) {
            p.endCB = callBack;
        }
        return p != null;
    }

    public boolean setFileRefCB(int port, PlayerCallBack.PlayerFileRefCB callBack) {
        Port p = port(port);
        if (p != null) {
            p.refCB = callBack;
        }
        return p != null;
    }

    public boolean setEncryptTypeCallBack(int port, int type, PlayerCallBack.PlayerEncryptTypeCB callBack) {
        Port p = port(port);
        if (p != null) {
            p.encryptCB = callBack;
        }
        return p != null;
    }

    public boolean setPreRecordFlag(int port, boolean enable) {
        Port p = port(port);
        if (p != null) {
            p.preRecord = enable;
        }
        return p != null;
    }

    public boolean setPreRecordCallBack(int port, PlayerCallBack.PlayerPreRecordCB callBack) {
        Port p = port(port);
        if (p != null) {
            p.preRecordCB = callBack;
        }
        return p != null;
    }

    public boolean renderPrivateData(int port, int type, int enable) {
        return port(port) != null;
    }

    public boolean setHardDecode(int port, int decodeType) {
        Port p = port(port);
        if (p != null) {
            p.decodeType = decodeType;
        }
        return p != null;
    }

    public int getDecoderType(int port) {
        Port p = ports.get(port);
        return p == null ? -1 : p.decodeType;
    }

    public boolean setDecodeFrameType(int port, int mode) {
        return port(port) != null;
    }

    public boolean getPictureSize(int port, MPInteger width, MPInteger height) {
        Port p = port(port);
        if (p == null || !p.playing) {
            return p != null && fail(p, PLAYM4_ORDER_ERROR);
        }
        width.value = WIDTH;
        height.value = HEIGHT;
        return true;
    }

    /** A black picture of the reported size, as JPEG. */
    public boolean getJPEG(int port, byte[] buffer, int bufferSize, MPInteger size) {
        Port p = port(port);
        if (p == null || !p.playing) {
            return p != null && fail(p, PLAYM4_ORDER_ERROR);
        }
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] jpeg = out.toByteArray();
        if (jpeg.length > bufferSize || jpeg.length > buffer.length) {
            return fail(p, PLAYM4_BUF_OVER);
        }
        System.arraycopy(jpeg, 0, buffer, 0, jpeg.length);
        size.value = jpeg.length;
        return true;
    }

    public boolean enableFEC(int port) {
        return port(port) != null;
    }

    public int getPortFEC(int port, int placeType, int correctType) {
        Port p = port(port);
        return p == null ? -1 : p.nextFec++;
    }

    public boolean delPortFEC(int port, int subPort) {
        return port(port) != null;
    }

    public boolean setParamFEC(int port, int placeType, FISHEYE_PARAM param) {
        return port(port) != null && param != null;
    }

    public boolean setWnd(int port, int subPort, SurfaceHolder holder) {
        return port(port) != null;
    }

    public boolean setWndEx(int port, int subPort, SurfaceTexture texture) {
        return port(port) != null;
    }

    private boolean start(int port, Object window) {
        Port p = port(port);
        if (p == null || !p.opened) {
            return p != null && fail(p, PLAYM4_ORDER_ERROR);
        }
        // The window is only kept; nothing is ever drawn on it.
        p.window = window;
        p.playing = true;
        p.paused = false;
        p.playStart = System.currentTimeMillis();
        p.wallStart = p.playStart;
        if (p.file != null) {
            display(port, p);
        }
        return fail(p, 0);
    }

    private void display(int port, Port p) {
        if (!p.displayed && p.displayCB != null) {
            p.displayed = true;
            // The callback gets one call per play, with no picture data, where PlayM4 calls it for
            // each decoded frame with its pixels.
            p.displayCB.onDisplay(port, new byte[0], 0, WIDTH, HEIGHT, 0, 0, 0);
        }
    }

    private long played(Port p) {
        if (!p.playing) {
            return p.playedBefore;
        }
        return p.paused ? p.playedBefore : p.playedBefore + System.currentTimeMillis() - p.playStart;
    }

    private boolean window(int port, Object window) {
        Port p = port(port);
        if (p != null) {
            p.window = window;
        }
        return p != null;
    }

    private Port port(int port) {
        return ports.get(port);
    }

    private boolean fail(Port p, int error) {
        p.lastError = error;
        return error == 0;
    }
}
