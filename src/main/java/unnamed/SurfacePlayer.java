/*
 * Drives live view for local channels: startVideo registers a PCCmd for the surface, one worker
 * thread logs in and opens the real-time stream, and the stream callback feeds a player port that
 * the stream header opens. The commands and recordings maps, keyed by surface, are the state every
 * other method reads. Capture, region and sound calls return false or null until the header has
 * opened a port. Stopping a view ends its recording first, then its stream and port.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.SurfaceView;

import com.elvoro.iVMS.business.component.play.record.StreamSaver;
import com.elvoro.iVMS.business.play.command.PCCmd;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.widget.CustomRect;

import org.MediaPlayer.PlayM4.Player;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Live view of local channels through the network SDK, one PCCmd per surface: the stream goes to a
 * player port on the surface. Loading steps (124 to 126), a started recording (107, its path) and a
 * saved capture (109, its path) go to the handler; the start's result goes to startListener.
 */
public class SurfacePlayer {
    private static final String TAG = "SurfacePlayer";
    /**
     * Buffer size given to the player when it opens the stream: 2 * 1024 * 1024 = 2097152 bytes.
     */
    private static final int STREAM_BUFFER = 2 * 1024 * 1024;

    /**
     * Gets the start result on the handler's thread, and onStopped from whichever thread calls
     * stopVideo on a running view.
     */
    public PlayerEvents.StartListener startListener;

    private final Handler handler;
    /**
     * Concurrent maps, since the worker and the stream callback read them while callers add and
     * remove entries.
     */
    private final Map<SurfaceView, PCCmd> commands = new ConcurrentHashMap<>();
    private final Map<SurfaceView, StreamSaver> recordings = new ConcurrentHashMap<>();
    /**
     * A single thread, so starts run one after another and a slow login holds back later starts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SurfacePlayer(Handler handler) {
        this.handler = handler;
    }

    public PCCmd getCommand(SurfaceView view) {
        return view == null ? null : commands.get(view);
    }

    /** Logs in when needed and starts the live view on a worker thread. */
    public void startVideo(final SurfaceView view, final LocalDevice device, final LocalChannel channel) {
        // Any stream and recording the surface already had are closed first, so one surface never
        // holds two commands.
        stopVideo(view);
        final PCCmd cmd = new PCCmd(view, device, channel);
        commands.put(view, cmd);
        // Sent before the worker runs; 125 and 126 follow from open after login and after the
        // stream starts.
        handler.sendEmptyMessage(124);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final int error = open(cmd, device, channel);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The command is dropped only while it is still the view's current one,
                        // since a newer startVideo on the same surface may have replaced it during
                        // loading.
                        if (error != 0 && commands.get(view) == cmd) {
                            commands.remove(view);
                        }
                        if (startListener != null) {
                            startListener.onStartFinished(error == 0, error);
                        }
                    }
                });
            }
        });
    }

    /** 0, or the error of the SDK or of the player. */
    private int open(final PCCmd cmd, LocalDevice device, LocalChannel channel) {
        HCNetSDK sdk = HCNetSDK.getInstance();
        // A userId of -1 means not logged in; a successful login is stored on the device, so later
        // channels of that device skip it.
        if (device.userId == -1) {
            device.userId = sdk.NET_DVR_Login_V30(device.getAddress(), device.getPort(),
                    device.getUserName(), device.getPassword(), new NET_DVR_DEVICEINFO_V30());
            if (device.userId == -1) {
                return sdk.NET_DVR_GetLastError();
            }
        }
        handler.sendEmptyMessage(125);
        NET_DVR_PREVIEWINFO info = new NET_DVR_PREVIEWINFO();
        info.lChannel = channel.getChannelNo();
        info.dwStreamType = channel.streamType;
        // The callback runs for each packet of the stream, header first, and routes it to this
        // command.
        int handle = sdk.NET_DVR_RealPlay_V40(device.userId, info, new RealPlayCallBack() {
            @Override
            public void fRealDataCallBack(int realHandle, int dataType, byte[] data, int size) {
                onStreamData(cmd, dataType, data, size);
            }
        });
        if (handle == -1) {
            return sdk.NET_DVR_GetLastError();
        }
        cmd.realHandle = handle;
        handler.sendEmptyMessage(126);
        // A header already arrived but no port could be opened, so the stream is closed; the
        // result falls back to the SDK's parameter error when the player reports 0, so this
        // failure is never returned as success.
        if (cmd.header != null && cmd.port == -1) {
            int error = Player.getInstance().getLastError(cmd.port);
            close(cmd);
            return error != 0 ? error : HCNetSDK.NET_DVR_PARAMETER_ERROR;
        }
        return 0;
    }

    private void onStreamData(PCCmd cmd, int dataType, byte[] data, int size) {
        Player player = Player.getInstance();
        // Every packet, header included, adds to the counter read back by getElapsedMillis.
        cmd.flowBytes += size;
        // Type 1 is the stream header: a copy is kept for recordings, and it opens a fresh player
        // port that plays on this command's surface.
        if (dataType == 1) {
            byte[] header = new byte[size];
            System.arraycopy(data, 0, header, 0, size);
            int port = player.getPort();
            if (port == -1) {
                cmd.header = header;
                return;
            }
            // The three steps run in this order; if any fails, the port is closed and freed and
            // cmd.port stays -1, so later data packets are ignored, though the header is still
            // kept.
            if (!player.setStreamOpenMode(port, 0)
                    || !player.openStream(port, data, size, STREAM_BUFFER)
                    || !player.play(port, cmd.surfaceView.getHolder())) {
                LogUtil.d(TAG, "player failed: " + player.getLastError(port));
                player.closeStream(port);
                player.freePort(port);
                cmd.header = header;
                return;
            }
            cmd.port = port;
            cmd.header = header;
        } else if (cmd.port != -1) {
            player.inputData(cmd.port, data, size);
            StreamSaver saver = recordings.get(cmd.surfaceView);
            if (saver != null) {
                saver.write(data, size);
            }
        }
    }

    private void close(PCCmd cmd) {
        // Each handle is set back to -1 after release, so a second close finds nothing left to
        // release.
        if (cmd.realHandle != -1) {
            HCNetSDK.getInstance().NET_DVR_StopRealPlay(cmd.realHandle);
            cmd.realHandle = -1;
        }
        if (cmd.port != -1) {
            Player player = Player.getInstance();
            player.stop(cmd.port);
            player.closeStream(cmd.port);
            player.freePort(cmd.port);
            cmd.port = -1;
        }
    }

    public void stopVideo(SurfaceView view) {
        stopRecord(view);
        // A null view, or one without a command, stops after the recording step and does not
        // notify the listener.
        PCCmd cmd = view == null ? null : commands.remove(view);
        if (cmd != null) {
            close(cmd);
            if (startListener != null) {
                startListener.onStopped();
            }
        }
    }

    public boolean openSound(SurfaceView view) {
        PCCmd cmd = getCommand(view);
        return cmd != null && cmd.port != -1 && Player.getInstance().playSound(cmd.port);
    }

    public boolean closeSound(SurfaceView view) {
        PCCmd cmd = getCommand(view);
        return cmd != null && cmd.port != -1 && Player.getInstance().stopSound();
    }

    public VideoSize getVideoSize(SurfaceView view) {
        PCCmd cmd = getCommand(view);
        Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        if (cmd == null || cmd.port == -1 || !Player.getInstance().getPictureSize(cmd.port, width, height)) {
            return null;
        }
        return new VideoSize(width.value, height.value);
    }

    /** The shown picture as JPEG bytes, or null. */
    private byte[] jpeg(PCCmd cmd) {
        VideoSize size = getVideoSize(cmd.surfaceView);
        if (size == null) {
            return null;
        }
        // The buffer holds width * height * 3 / 2 bytes, for 1920x1080 that is 3110400; the JPEG's
        // real length comes back in length and the result is trimmed to it.
        byte[] buffer = new byte[size.width * size.height * 3 / 2];
        Player.MPInteger length = new Player.MPInteger();
        if (!Player.getInstance().getJPEG(cmd.port, buffer, buffer.length, length)) {
            return null;
        }
        byte[] out = new byte[length.value];
        System.arraycopy(buffer, 0, out, 0, length.value);
        return out;
    }

    public Bitmap grabBitmap(SurfaceView view) {
        PCCmd cmd = getCommand(view);
        byte[] data = cmd == null ? null : jpeg(cmd);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Saves the shown picture among the captures; its path goes to the handler as message 109. */
    public boolean capturePicture(SurfaceView view) {
        PCCmd cmd = getCommand(view);
        byte[] data = cmd == null ? null : jpeg(cmd);
        String base = cmd == null ? null : GenerateFilePath.generatePictureFilePath(LocalInfo.getInstance().storageDir,
                String.valueOf(cmd.target.getChannel().getChannelNo()), cmd.target.getDevice().getSerialNo());
        if (data == null || base == null) {
            return false;
        }
        String path = base + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
        } catch (IOException e) {
            LogUtil.d(TAG, "capture not saved: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        handler.sendMessage(handler.obtainMessage(109, path));
        return true;
    }

    /** Writes the stream, from its header on, to a new file; its path goes to the handler as message 107. */
    public boolean startRecord(SurfaceView view) {
        PCCmd cmd = getCommand(view);
        // A recording must begin with the header, and a view gets only one recording at a time, so
        // a second start returns false.
        if (cmd == null || cmd.header == null || recordings.containsKey(view)) {
            return false;
        }
        String base = GenerateFilePath.generateFilePath(LocalInfo.getInstance().storageDir,
                String.valueOf(cmd.target.getChannel().getChannelNo()), cmd.target.getDevice().getSerialNo(), false);
        if (base == null) {
            return false;
        }
        String path = base + ".mp4";
        StreamSaver saver = new StreamSaver();
        // If opening the file or writing the header fails, the saver is closed and nothing is
        // registered.
        if (!saver.open(path) || !saver.write(cmd.header, cmd.header.length)) {
            saver.close();
            return false;
        }
        // Once registered, onStreamData appends each data packet after the header.
        recordings.put(view, saver);
        handler.sendMessage(handler.obtainMessage(107, path));
        return true;
    }

    public boolean stopRecord(SurfaceView view) {
        // The saver leaves the map before it is closed, so the stream callback, which looks it up
        // for each packet, no longer finds it.
        StreamSaver saver = view == null ? null : recordings.remove(view);
        if (saver == null) {
            return false;
        }
        saver.close();
        return true;
    }

    public boolean isRecording(SurfaceView view) {
        return view != null && recordings.containsKey(view);
    }

    /** Shows only region (within full) of the picture, or the whole picture again when enable is false. */
    public boolean setRegion(SurfaceView view, boolean enable, CustomRect region, CustomRect full) {
        PCCmd cmd = getCommand(view);
        if (cmd == null || cmd.port == -1) {
            return false;
        }
        // Turning the region off, or passing no rectangles, shows the whole picture again by
        // giving the player a null rectangle.
        if (!enable || region == null || full == null) {
            return Player.getInstance().setDisplayRegion(cmd.port, 0, null, view.getHolder(), 1);
        }
        VideoSize size = getVideoSize(view);
        if (size == null) {
            return false;
        }
        Player.MPRect rect = new Player.MPRect();
        // Scales region.a - full.a by picture width over full's width: with full 1000 wide, an
        // offset of 250, region width 500 and a 1920-pixel picture, left is 480 and right 480 +
        // 960 = 1440; the vertical edges scale by height the same way.
        rect.left = (int) (size.width * (region.a - full.a) / full.getWidth());
        rect.top = (int) (size.height * (region.b - full.b) / full.getHeight());
        rect.right = (int) (rect.left + size.width * region.getWidth() / full.getWidth());
        rect.bottom = (int) (rect.top + size.height * region.getHeight() / full.getHeight());
        return Player.getInstance().setDisplayRegion(cmd.port, 0, rect, view.getHolder(), 1);
    }

    public boolean isFishEyeMode(SurfaceView view) {
        PCCmd cmd = getCommand(view);
        return cmd != null && cmd.fishEyeMode;
    }

    /** Stream bytes received by all views since the last call. */
    public long getElapsedMillis() {
        long total = 0;
        for (PCCmd cmd : commands.values()) {
            total += cmd.flowBytes;
            // Zeroing each counter as it is read makes consecutive calls cover separate intervals.
            cmd.flowBytes = 0;
        }
        return total;
    }
}
