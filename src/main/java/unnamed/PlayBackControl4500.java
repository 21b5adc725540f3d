/*
 * Drives one playback window for a LAN device channel through two native layers. The network SDK
 * logs in, opens a time-ranged playback and delivers stream bytes to a callback, and the player
 * library shows those bytes on the SurfaceView. startPlayBack hands the login and open to a
 * single-thread executor, then posts the outcome to the main thread. There the agent's UI and the
 * listener are updated and the one-second timer starts. The stream callback opens a player port on
 * the header packet and feeds it each later packet, copying them to the recording while a
 * recording path is held. playHandle and port are -1 when closed, and the control methods check
 * them first.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.Toast;

import com.elvoro.iVMS.business.component.play.record.StreamSaver;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackAngent;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.PlaybackCallBack;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.StorageUtils;
import com.videogo.widget.CustomRect;

import org.MediaPlayer.PlayM4.Player;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Playback of a channel of a device on the LAN (a 4500 screen): the device's recording of the
 * chosen time, up to the end of that day, is fetched through the network SDK and shown by a player
 * port on the screen's surface. Capture saves the shown picture, record saves the stream.
 */
public class PlayBackControl4500 extends aPlayBackControl {
    private static final String TAG = "PlayBackControl4500";
    /**
     * Buffer size handed to openStream: 2 × 1024 × 1024 = 2,097,152 bytes.
     */
    private static final int STREAM_BUFFER = 2 * 1024 * 1024;

    public final LocalDevice localDevice;
    public final LocalChannel localChannel;
    /** The stream shown: 0 main stream, 1 sub-stream. */
    public int streamType;

    private final SurfaceView surfaceView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so opens queued by successive startPlayBack calls run one after another,
     * never together.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final StreamSaver recordSaver = new StreamSaver();
    /**
     * Written on the worker and callback threads and read on the main and timer threads, so both
     * handles are volatile.
     */
    private volatile int playHandle = -1;
    private volatile int port = -1;
    /**
     * Copy of the last header packet; startRecord writes it at the head of each new recording.
     */
    private byte[] streamHeader;
    /**
     * Wanted sound state. It is applied to the open port and to the next port a header opens.
     */
    private boolean soundOn;

    public PlayBackControl4500(Context context, PlayBackScreenFrameLayout screenLayout, LocalDevice device, LocalChannel channel) {
        this.context = context;
        this.localDevice = device;
        this.localChannel = channel;
        this.streamType = channel.streamType;
        playBackAgent = new PlayBackAngent(context, screenLayout, this);
        storageHelper = StorageHelper.getInstance((Application) context.getApplicationContext());
        // The screen layout has to contain a SurfaceView with id surface_view; the player draws on
        // its holder.
        surfaceView = (SurfaceView) screenLayout.findViewById(R.id.surface_view);
    }

    @Override
    public void showPasswordError() {
        playBackAgent.onPasswordError();
    }

    @Override
    public void startPlayBack(String verifyCode, Calendar selectTime) {
        // A running playback is stopped first, which also ends any recording and the timer.
        if (playHandle != -1) {
            stopPlayBack();
        }
        // A null selectTime falls back to the selected calendar. Both are cloned, so setting the
        // stop time leaves the caller's object unchanged.
        final Calendar start = (Calendar) (selectTime != null ? selectTime : getSelectedCalendar()).clone();
        final Calendar stop = (Calendar) start.clone();
        // Playback runs to 23:59:59 of the start's own day; for example, a start of 14:05:10 asks
        // for 14:05:10 to 23:59:59 on that date.
        stop.set(Calendar.HOUR_OF_DAY, 23);
        stop.set(Calendar.MINUTE, 59);
        stop.set(Calendar.SECOND, 59);
        // Set before the open, so resume and stream switches have a time even if the timer never
        // ticks.
        playTime = start.getTimeInMillis();
        playBackAgent.showLoading();
        if (playBackListener != null) {
            playBackListener.onPlayLoading(playBackAgent.getWindowIndex());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Login and open are network calls through the SDK, so they run on the executor
                // rather than the main thread.
                final int error = openPlayBack(start, stop);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 0 means opened. The SDK's password error gets its own prompt, and any
                        // other code becomes an error message plus onPlayFail.
                        if (error == 0) {
                            playBackAgent.onPlaySuccess();
                            startTimer();
                            if (playBackListener != null) {
                                playBackListener.onPlayStart(playBackAgent.getWindowIndex());
                            }
                        } else if (error == HCNetSDK.NET_DVR_PASSWORD_ERROR) {
                            showPasswordError();
                        } else {
                            playBackAgent.showError(AppErrorManager.getInstance().getErrorMessage(error));
                            if (playBackListener != null) {
                                playBackListener.onPlayFail(playBackAgent.getWindowIndex());
                            }
                        }
                    }
                });
            }
        });
    }

    /** Logs in when needed and starts the device's playback; 0, or the SDK's error. */
    private int openPlayBack(Calendar start, Calendar stop) {
        HCNetSDK sdk = HCNetSDK.getInstance();
        // userId is kept on the LocalDevice object, so a later open on this device reuses the
        // login; -1 means not logged in.
        if (localDevice.userId == -1) {
            localDevice.userId = sdk.NET_DVR_Login_V30(localDevice.getAddress(), localDevice.getPort(),
                    localDevice.getUserName(), localDevice.getPassword(), new NET_DVR_DEVICEINFO_V30());
            if (localDevice.userId == -1) {
                return sdk.NET_DVR_GetLastError();
            }
        }
        int handle = sdk.NET_DVR_PlayBackByTime(localDevice.userId, localChannel.getChannelNo(), streamType, start, stop);
        if (handle == -1) {
            return sdk.NET_DVR_GetLastError();
        }
        // Stored before the callback is set, so a failure below can be undone by closePlayBack.
        playHandle = handle;
        if (!sdk.NET_DVR_SetPlayDataCallBack(handle, new PlaybackCallBack() {
            @Override
            public void fPlayDataCallBack(int playHandle, int dataType, byte[] data, int size) {
                onStreamData(dataType, data, size);
            }
        })) {
            int error = sdk.NET_DVR_GetLastError();
            closePlayBack();
            // If the SDK reports 0, the player's last error for the current port is returned
            // instead.
            return error != 0 ? error : Player.getInstance().getLastError(port);
        }
        return 0;
    }

    /** The header opens a player port on the screen's surface; data goes to that port and to a recording. */
    private void onStreamData(int dataType, byte[] data, int size) {
        Player player = Player.getInstance();
        // Type 1 is the stream header. It is copied into streamHeader for startRecord, and a new
        // player port is opened with it.
        if (dataType == 1) {
            streamHeader = new byte[size];
            System.arraycopy(data, 0, streamHeader, 0, size);
            int newPort = player.getPort();
            if (newPort == -1) {
                return;
            }
            // The open steps run in order and stop at the first failure. That port is then closed
            // and freed, and port keeps its previous value.
            if (!player.setStreamOpenMode(newPort, 1)
                    || !player.openStream(newPort, data, size, STREAM_BUFFER)
                    || !player.play(newPort, surfaceView.getHolder())) {
                LogUtil.d(TAG, "player failed: " + player.getLastError(newPort));
                player.closeStream(newPort);
                player.freePort(newPort);
                return;
            }
            if (soundOn) {
                player.playSound(newPort);
            }
            // port is published only after play succeeds, so data packets never reach a
            // half-opened port.
            port = newPort;
        } else if (port != -1) {
            player.inputData(port, data, size);
            // Only data packets reach the recording here; the header was written when the
            // recording began.
            if (recordFilePath != null) {
                recordSaver.write(data, size);
            }
        }
    }

    /**
     * Stops the network side first, then the player (stop, closeStream, freePort). Each handle is
     * reset to -1, so a second call does nothing.
     */
    private void closePlayBack() {
        if (playHandle != -1) {
            HCNetSDK.getInstance().NET_DVR_StopPlayBack(playHandle);
            playHandle = -1;
        }
        if (port != -1) {
            Player player = Player.getInstance();
            player.stop(port);
            player.closeStream(port);
            player.freePort(port);
            port = -1;
        }
    }

    /** Every second the time the player shows becomes playTime, and a recording counts up. */
    private void startTimer() {
        // A previous timer is cancelled first, so only one runs at a time.
        stopTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Player.MPSystemTime time = new Player.MPSystemTime();
                // Runs on the timer thread. The player's shown time is copied into playTime, which
                // is skipped while no port is open or the player gives no time.
                if (port != -1 && Player.getInstance().getSystemTime(port, time)) {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are 0-based, so the player's month is reduced by 1; for
                    // example, month 3 becomes Calendar.MARCH, which is 2.
                    calendar.set(time.year, time.month - 1, time.day, time.hour, time.min, time.sec);
                    playTime = calendar.getTimeInMillis();
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recordFilePath != null) {
                            // With a 1 s period, recordDuration grows by one per second of
                            // recording. Pausing stops the timer, so the count stops with it.
                            recordDuration++;
                        }
                        onPlayTimeUpdate();
                    }
                });
            }
        };
        // First tick after 1 s, then one every 1 s.
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    public void pausePlayBack() {
        if (playHandle == -1) {
            return;
        }
        // The device's playback and the local player are both paused, and the timer is stopped, so
        // playTime freezes.
        HCNetSDK.getInstance().NET_DVR_PlayBackControl(playHandle, HCNetSDK.NET_DVR_PLAYPAUSE, 0);
        if (port != -1) {
            Player.getInstance().pause(port, 1);
        }
        stopTimer();
        playBackAgent.showPause();
        if (playBackListener != null) {
            playBackListener.onPlayPause(playBackAgent.getWindowIndex());
        }
    }

    @Override
    public void resumePlayBack() {
        if (playHandle == -1) {
            // With nothing open, resume starts again from playTime, or from the selected calendar
            // while playTime is still 0.
            startPlayBack(null, playTime != 0 ? com.videogo.util.DateTimeUtil.toCalendar(playTime) : getSelectedCalendar());
            return;
        }
        HCNetSDK.getInstance().NET_DVR_PlayBackControl(playHandle, HCNetSDK.NET_DVR_PLAYRESTART, 0);
        if (port != -1) {
            Player.getInstance().pause(port, 0);
        }
        startTimer();
        playBackAgent.onPlaySuccess();
        if (playBackListener != null) {
            playBackListener.onPlayResume(playBackAgent.getWindowIndex());
        }
    }

    @Override
    public boolean setPlaySpeed(PLAYBACK_SPEED speed) {
        if (playHandle == -1) {
            return false;
        }
        // Only the direction reaches the device. Any value above 1 sends PLAYFAST, below 1
        // PLAYSLOW and exactly 1 PLAYNORMAL, always with 0 as the argument.
        int command = speed.value > 1 ? HCNetSDK.NET_DVR_PLAYFAST
                : speed.value < 1 ? HCNetSDK.NET_DVR_PLAYSLOW : HCNetSDK.NET_DVR_PLAYNORMAL;
        if (!HCNetSDK.getInstance().NET_DVR_PlayBackControl(playHandle, command, 0)) {
            return false;
        }
        // The new speed is kept only after the SDK accepts the command.
        playSpeed = speed;
        if (playBackListener != null) {
            playBackListener.onStateRefresh(playBackAgent.getWindowIndex());
        }
        return true;
    }

    /** Shows the other stream: playback starts again from the time shown. */
    public void setStreamType(int streamType) {
        // An unchanged type does nothing. Otherwise the type is stored, and an open playback
        // restarts at playTime; a closed one uses it on its next start.
        if (this.streamType == streamType) {
            return;
        }
        this.streamType = streamType;
        if (playHandle != -1) {
            startPlayBack(null, com.videogo.util.DateTimeUtil.toCalendar(playTime));
        }
    }

    @Override
    public void stopPlayBack() {
        if (recordFilePath != null) {
            // The recording is closed before the stream that feeds it.
            stopRecord();
        }
        stopTimer();
        // The handle is saved before closePlayBack resets it, to tell a real stop from a repeated
        // one.
        final int handle = playHandle;
        closePlayBack();
        // Nothing was open and the agent already shows the stop state, so no second stop notice is
        // sent.
        if (handle == -1 && playBackAgent.getPlayBackStatus() == com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum.PLAYBACK_STOP_STATUS) {
            return;
        }
        playBackAgent.showStop();
        if (playBackListener != null) {
            playBackListener.onPlayStop(playBackAgent.getWindowIndex());
        }
    }

    @Override
    public void capturePicture() {
        if (!StorageUtils.isSDCardUsable()) {
            Toast.makeText(context, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
            return;
        }
        // Needs at least 20 × 1024 × 1024 = 20,971,520 bytes free on the card.
        if (StorageUtils.getSDCardFreeSize() < 20 * 1024 * 1024) {
            Toast.makeText(context, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
            return;
        }
        String path = capture();
        if (path != null) {
            storageHelper.playSound(StorageHelper.CAPTURE_SOUND);
            if (playBackListener != null) {
                playBackListener.onCaptureSuccess(path);
            }
        } else if (playBackListener != null) {
            playBackListener.onCaptureFail();
        }
    }

    /** Saves the shown picture as JPEG; its path, or null. */
    private String capture() {
        if (port == -1) {
            return null;
        }
        Player player = Player.getInstance();
        Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        if (!player.getPictureSize(port, width, height)) {
            return null;
        }
        // Sized at 1.5 bytes per pixel; for example, 1920×1080 gives 3,110,400 bytes. getJPEG
        // writes the real JPEG length into size.
        byte[] buffer = new byte[width.value * height.value * 3 / 2];
        Player.MPInteger size = new Player.MPInteger();
        if (!player.getJPEG(port, buffer, buffer.length, size)) {
            return null;
        }
        // The name comes from the storage dir, the channel number and the device serial. A null
        // base means no file is written.
        String base = GenerateFilePath.generatePictureFilePath(LocalInfo.getInstance().storageDir,
                String.valueOf(localChannel.getChannelNo()), localDevice.getSerialNo());
        if (base == null) {
            return null;
        }
        String path = base + ".jpg";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Only the first size.value bytes of the buffer hold the JPEG.
            out.write(buffer, 0, size.value);
            return path;
        } catch (IOException e) {
            LogUtil.d(TAG, "capture not saved: " + e.getMessage());
            return null;
        } finally {
            // The stream is closed whether or not the write succeeded.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopRecord() {
        // The file is closed before the listener hears of it. recordFilePath is cleared only after
        // onRecordSuccess, so the listener gets the finished file's path.
        tickCount = 0;
        recordSaver.close();
        storageHelper.playSound(StorageHelper.VOICE_TALK);
        playBackAgent.hideRecordState();
        if (playBackListener != null) {
            playBackListener.onRecordSuccess(recordFilePath);
            playBackListener.onRecordStop();
        }
        recordFilePath = null;
    }

    @Override
    public void startRecord() {
        if (!StorageUtils.isSDCardUsable()) {
            Toast.makeText(context, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
            return;
        }
        // Recording needs 10 × 1024 × 1024 = 10,485,760 bytes free, half of what capture needs.
        if (StorageUtils.getSDCardFreeSize() < 10 * 1024 * 1024) {
            Toast.makeText(context, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
            return;
        }
        // Without an open port or a received header, it returns with no message.
        if (port == -1 || streamHeader == null) {
            return;
        }
        String base = GenerateFilePath.generateFilePath(LocalInfo.getInstance().storageDir,
                String.valueOf(localChannel.getChannelNo()), localDevice.getSerialNo(), false);
        if (base == null) {
            return;
        }
        String path = base + ".mp4";
        // the recording starts with the stream's header, as the player needs it to play the file
        if (!recordSaver.open(path) || !recordSaver.write(streamHeader, streamHeader.length)) {
            Toast.makeText(context, AppErrorManager.getInstance().getErrorMessage(recordSaver.errorCode), Toast.LENGTH_SHORT).show();
            return;
        }
        storageHelper.playSound(StorageHelper.VOICE_TALK);
        onRecordStarted(path);
    }

    @Override
    public void toggleAudio() {
        // Flips the sound through enableAudio or disableAudio, then reports the new state.
        if (soundOn) {
            disableAudio();
        } else {
            enableAudio();
        }
        if (playBackListener != null) {
            playBackListener.onSoundStateChange(playBackAgent.getWindowIndex(), soundOn);
        }
    }

    @Override
    public Object getCamera() {
        return localChannel;
    }

    @Override
    public String getCameraName() {
        return localChannel.getDisplayName();
    }

    @Override
    public void setZoom(float zoom, CustomRect oRect, CustomRect curRect) {
        // Without a port, neither the zoom nor the scale is stored.
        if (port == -1) {
            return;
        }
        scale = zoom;
        // A zoom at or below 1, or a null rect, falls back to the full picture.
        if (zoom <= 1.0f || oRect == null || curRect == null) {
            resetZoom();
            return;
        }
        Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(port, width, height)) {
            return;
        }
        // the part of the picture the view shows, in picture pixels
        Player.MPRect rect = new Player.MPRect();
        // Maps the view's offsets into picture pixels. For example, with a 1920×1080 picture,
        // oRect.a − curRect.a = 540, oRect.b − curRect.b = 304, curRect 2160×1216 and oRect
        // 1080×608, this gives left 480, top 270, right 480 + 960 = 1440 and bottom 270 + 540 =
        // 810.
        rect.left = (int) (width.value * (oRect.a - curRect.a) / curRect.getWidth());
        rect.top = (int) (height.value * (oRect.b - curRect.b) / curRect.getHeight());
        rect.right = (int) (rect.left + width.value * oRect.getWidth() / curRect.getWidth());
        rect.bottom = (int) (rect.top + height.value * oRect.getHeight() / curRect.getHeight());
        Player.getInstance().setDisplayRegion(port, 0, rect, surfaceView.getHolder(), 1);
        playBackAgent.setZoomScale(zoom);
    }

    @Override
    public void resetZoom() {
        // Scale returns to 1, and a null region gives back the full picture. The agent is told
        // even when no port is open.
        scale = 1.0f;
        if (port != -1) {
            Player.getInstance().setDisplayRegion(port, 0, null, surfaceView.getHolder(), 1);
        }
        playBackAgent.setZoomScale(1.0f);
    }

    @Override
    public void enableAudio() {
        // The flag is kept even without a port, so the next header's port starts with sound.
        soundOn = true;
        if (port != -1) {
            Player.getInstance().playSound(port);
        }
    }

    @Override
    public void disableAudio() {
        soundOn = false;
        if (port != -1) {
            Player.getInstance().stopSound();
        }
    }

    @Override
    public boolean isPlayBackReady() {
        return playBackAgent.isReady();
    }

    @Override
    public PLAYBACK_SPEED getPlaySpeed() {
        return playSpeed;
    }
}
