/*
 * Runs one remote-playback window for a single camera. Each start builds a fresh
 * RemotePlayBackManager session, hands it to RemotePlayBackHelper for file search, play, pause,
 * capture and record, and mirrors progress into a PlayBackAngent view and an optional listener.
 * The session reports back through Handler messages on uiHandler, which move the loading bar, pick
 * error or password dialogs, set speed support after a successful start, and receive a one-second
 * play-time tick from a Timer. playBackSession, playTime (the resume point), recordFilePath and
 * playBackQuality are shared across methods. startPlayBack ignores calls while playing or ready,
 * so every restart path calls stopPlayBack first.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.hikvision.hikconnect.remoteplayback.manager.PLAYBACK_SPEED;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackAngent;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.exception.InnerException;
import com.videogo.piccache.EzvizImageCache;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 独立的远程回放设备清晰度控制类，处理所有关于设备回放
 *
 */
public final class RemotePlayBackControl extends aPlayBackControl implements SurfaceHolder.Callback {
    /**
     * Set once in the constructor. deviceInfo must be non-null before startPlayBack and before any
     * failure message, since getProxyIp, isPlayable and getSupportInt are called on it without a
     * check.
     */
    public CameraInfoEx cameraInfo;
    public DeviceInfoEx deviceInfo;

    public String logTag = "HcPlayBackControl";

    /**
     * Created from the activity's Application in the constructor and kept for the life of this
     * control; every session operation goes through it.
     */
    private RemotePlayBackHelper remotePlayBackHelper = null;  //远程播放对象
    /**
     * Null until the first startPlayBack, then replaced by a new instance on each start. Most
     * controls check it for null, but setPlaySpeed and toggleAudio dereference it directly, so
     * they require a started session.
     */
    private RemotePlayBackManager playBackSession = null;

    private SurfaceView surfaceView = null;
    /**
     * Replaced in surfaceCreated, so each new session gets the most recent surface.
     */
    private SurfaceHolder surfaceHolder = null;

    private EditText passwordEdit;
    /**
     * When true, the password dialog hides its title and forget link and shows the parse-failure
     * text instead of message1.
     */
    private boolean passwordParseFailed = false;  //密码解析失败

    /**
     * Holds the dialog currently on screen so that showing a new one, or pressing a button, can
     * dismiss it first.
     */
    private AlertDialog passwordDialog = null;
    /**
     * CUSTOM when the camera carries a ConvertStreamPara in cameraInfo.N.d, otherwise CLEAR. It is
     * recomputed in the constructor and in restartPlayBack.
     */
    public PLAYBACK_QUALITY playBackQuality = PLAYBACK_QUALITY.CLEAR; //回放码流清晰度控制，初始为清晰

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 214:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_START");
                    // The loading bar advances 40, then 60, then 80 as play start, connection
                    // start and connection success arrive; search success also sets 40.
                    playBackAgent.setLoadingProgress(40);
                    break;

                case 213:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_NO_FILE");
                    // The session's search result is published even when it is empty, so fileList
                    // always matches the current session.
                    fileList = playBackSession.fileSearch;
                    // An unplayable device shows the unavailable state instead of the no-file
                    // state, and the listener then gets onPlayFail instead of onNoFile.
                    if (!handleUnavailable()) {
                        playBackAgent.showNoFile();
                        if (playBackListener != null) {
                            playBackListener.onNoFile(playBackAgent.getWindowIndex());
                        }
                    }
                    break;

                case 215:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_START");
                    playBackAgent.setLoadingProgress(60);
                    break;

                case 216:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_CONNECTION_SUCCESS");
                    playBackAgent.setLoadingProgress(80);
                    break;

                case 207:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_ENCRYPT_PASSWORD_ERROR");
                    // When cameraInfo.isEncrypted() is true, both password errors share the
                    // showPasswordError wording instead of the per-error dialog.
                    if (cameraInfo != null && cameraInfo.isEncrypted()) {
                        showPasswordError();
                    } else {
                        showPasswordDialog(
                                R.string.realplay_encrypt_password_error_title,
                                R.string.realplay_encrypt_password_error_message, 0);
                    }
                    break;
                case 208:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PASSWORD_ERROR");
                    if (cameraInfo != null && cameraInfo.isEncrypted()) {
                        showPasswordError();
                    } else {
                        showPasswordDialog(R.string.realplay_password_error_title,
                                deviceInfo.getDeviceModel() == DeviceModel.N1 ? R.string.remoteplayback_password_n1_or_r1 : R.string.realplay_password_error_message3,
                                R.string.realplay_password_error_message1);
                    }
                    break;
                case 211:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_SUCCUSS");
                    playBackAgent.setLoadingProgress(40);
                    fileList = playBackSession.fileSearch;
                    if (playBackListener != null) {
                        playBackListener.onFileListLoaded(playBackAgent.getWindowIndex());
                    }
                    break;
                case 212:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_REMOTEPLAYBACK_SEARCH_FILE_FAIL");
                    // A search failure carrying 380070 is handled exactly like the no-file message
                    // above, not as an error.
                    if (msg.arg1 == 380070) {
                        if (!handleUnavailable()) {
                            playBackAgent.showNoFile();
                            if (playBackListener != null) {
                                playBackListener.onNoFile(playBackAgent.getWindowIndex());
                            }
                        }
                    } else {
                        // Any other search failure marks the search as failed, notifies the
                        // listener, then lets handlePlayError choose the on-screen text from
                        // msg.arg1.
                        searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_FAIL;

                        if (playBackListener != null) {
                            playBackListener.onPlayFail(playBackAgent.getWindowIndex());
                        }
                        handlePlayError(msg.arg1);
                    }
                    break;
                // Both message codes are treated as a successful start.
                case 204:
                case 206:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_SUCCUSS");
                    playBackAgent.onPlaySuccess();
                    if (playBackListener != null) {
                        playBackListener.onStateRefresh(playBackAgent.getWindowIndex());
                    }
                    // Clears the still cover image so the live frames drawn on the surface are
                    // visible.
                    playBackAgent.setCoverBitmap((Bitmap) null);

                    playBackSession.player.notifyPlaySuccess();
                    // startTimer cancels any timer that is already running, so repeated success
                    // messages do not stack ticks.
                    startTimer();

                    int deviceType = playBackSession.player.getDeviceType();

                    // && binds tighter than ||, so the capability flag matters only for type 1.
                    // Example: type 7 with support_replay_speed 0 is supported; type 1 with 0 is
                    // not; type 1 with 1 is supported.
                    if (deviceType == 6 ||
                            deviceType == 7 ||
                            deviceType == 1 &&
                                    deviceInfo.getSupportInt("support_replay_speed") == 1) {
                        LogUtil.debugLog(logTag, "支持回放快进慢放");
                        setSpeedSupported(true);
                    } else {
                        setSpeedSupported(false);
                    }
                    if (playBackListener != null) {
                        playBackListener.onSpeedReset(playBackAgent.getWindowIndex());
                    }

                    // Marks only types 6 and 7, which the base class can treat differently when
                    // changing speed.
                    specialSpeedDevice = (deviceType == 6 ||
                            deviceType == 7);

                    // Every successful start resets speed to ONE, which also refreshes the
                    // listener state.
                    setPlaySpeed(PLAYBACK_SPEED.ONE);   //默认启动播放速度为1倍

                    if (playBackListener != null) {
                        playBackListener.onSpeedReset(playBackAgent.getWindowIndex());
                    }
                    break;

                case 205:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FAIL");
                    // handlePlayError may itself stop playback or redirect before the timer is
                    // stopped and the listener is told.
                    handlePlayError(msg.arg1);
                    stopTimer();
                    if (playBackListener != null) {
                        playBackListener.onPlayFail(playBackAgent.getWindowIndex());
                    }
                    break;

                case 201:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack MSG_REMOTEPLAYBACK_PLAY_FINISH");
                    // Finishing goes through stopPlayBack, so the last frame is captured as the
                    // cover and any recording is closed.
                    stopPlayBack();
                    break;

                case 202:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_SUCCESS");
                    String path = (String) msg.obj;
                    // A null or empty path is ignored. On success tickCount restarts from 0 and
                    // the shutter sound plays before the listener hears of it.
                    if (!TextUtils.isEmpty(path)) {
                        tickCount = 0;
                        storageHelper.playSound(StorageHelper.CAPTURE_SOUND);
                        if (playBackListener != null) {
                            playBackListener.onCaptureSuccess(path);
                        }
                    }
                    break;

                case 203:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_CAPTURE_PICTURE_FAIL");
                    if (playBackListener != null) {
                        playBackListener.onCaptureFail();
                    }
                    break;
                case 209:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_START_RECORD_SUCCESS");
                    onRecordStarted((String) msg.obj);
                    break;
                case 210:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_START_RECORD_FAIL");
                    // The raw failure code in arg1 is appended to the text so it shows in the
                    // toast.
                    Toast.makeText(context,
                            context.getResources().getString(R.string.remoteplayback_record_fail) + msg.arg1,
                            Toast.LENGTH_SHORT).show();
                    // A recording in progress is closed through stopRecord, which also clears
                    // recordFilePath.
                    if (recordFilePath != null) {
                        stopRecord();
                    }
                    break;
                case 100:
                    LogUtil.debugLog(logTag, "mPlayBackCallBack  MSG_PLAY_UI_UPDATE");
                    onPlayTimeUpdate();
                    //设置播放时间后需要回调到onOSDTimeChange方法，使UI能够及时更新操作条的时间。
                    Calendar localTime = playBackSession.getPlayTime();
                    // playTime, which restartPlayBack and the password retry resume from, is
                    // refreshed here only when both a play time and a listener exist.
                    if (localTime != null && playBackListener != null) {
                        // Stored in milliseconds so it can be turned back into a Calendar by
                        // restartPlayBack and by the password dialog's confirm button.
                        long timeInMillis = localTime.getTimeInMillis();
                        playTime = timeInMillis;
                        playBackListener.onFileSearched(playBackSession.fileSearch, playBackAgent.getWindowIndex());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The context must be an AppCompatActivity, because it is cast for getApplication here and
     * later for isFinishing and redirects. The frame layout must contain R.id.surface_view.
     */
    public RemotePlayBackControl(Context context, PlayBackScreenFrameLayout playBackScreenFrameLayout,
                                 DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        playBackAgent = new PlayBackAngent(context, playBackScreenFrameLayout, this);
        storageHelper = StorageHelper.getInstance(((AppCompatActivity) context).getApplication());
        remotePlayBackHelper = new RemotePlayBackHelper(((AppCompatActivity) context).getApplication());
        deviceInfo = deviceInfoEx;
        cameraInfo = cameraInfoEx;
        this.context = context;
        surfaceView = (SurfaceView) playBackScreenFrameLayout.findViewById(R.id.surface_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registering as the callback routes later surface creations into the current session.
        surfaceHolder.addCallback(this);
        // Binds annotated views of this object from the given frame layout.
        ButterKnife.bind(this, playBackScreenFrameLayout);

        // Picks the starting quality with the same rule restartPlayBack uses.
        if (hasStreamConfig() && cameraInfo.N.d != null) {
            playBackQuality = PLAYBACK_QUALITY.CUSTOM;
        } else {
            playBackQuality = PLAYBACK_QUALITY.CLEAR;
        }
    }

    @Override
    public final void showPasswordError() {
        // Passing 0 as the second message hides that line in the dialog.
        showPasswordDialog(
                R.string.realplay_encrypt_password_error_title,
                R.string.realplay_password_error_message4, 0);
    }

    @Override
    public final void startPlayBack(String verifyCode, Calendar selectTime) {
        // Logs only when both device and camera are known.
        if (deviceInfo != null && cameraInfo != null) {
            LogUtil.debugLog(logTag, "startPlayBack" + "  deviceId : " + deviceInfo.getDeviceSerial()
                    + " cameraName : " + cameraInfo.getCameraName()
                    + " selectTime : " + DateTimeUtil.formatDateTime(selectTime)
                    + " status : " + getPlayBackStatus());
        }
        // Calls while playing or ready are ignored. Callers that need a new session, such as
        // restartPlayBack and the password dialog, stop playback first.
        if (PlayBackEnum.PLAYBACK_PLAYING_STATUS == getPlayBackStatus() ||
                PlayBackEnum.PLAYBACK_READY_STATUS == getPlayBackStatus()) {
            return;
        }

        //回放开始时间
        if (selectTime == null) {
            // A null start time means midnight today in local time. set() does not touch the
            // millisecond field, so the current milliseconds are kept. Example: a call at
            // 15:42:10.250 yields 00:00:00.250 on the same day.
            selectTime = Calendar.getInstance();
            selectTime.set(selectTime.get(Calendar.YEAR),
                    selectTime.get(Calendar.MONTH),
                    selectTime.get(Calendar.DATE),
                    0, 0, 0);
        }
        // playTime becomes the resume point for restarts and password retries; the timer tick
        // updates it later.
        this.playTime = selectTime.getTimeInMillis();
        selectedCalendar = selectTime;

        //取当前，用于判断文件查找时间范围是否缓存
        RemoteFileSearch oldFileSearch = playBackSession != null ? playBackSession.fileSearch : null;
        int playMode;
        // playMode is 4 only when both deviceInfo.getProxyIp() and deviceInfo.getCasIp() are non-empty; otherwise
        // it is 0.
        if (!TextUtils.isEmpty(deviceInfo.getProxyIp()) && !TextUtils.isEmpty(deviceInfo.getCasIp())) {
            playMode = 4;
        } else {
            // Reporting is done only on the non-proxy path.
            Utils.reportOperation(deviceInfo, 0, 1);
            playMode = 0;
        }
        // A new session is made on every start. Its handler, device, surface and query date must
        // be set before the helper starts it.
        playBackSession = new RemotePlayBackManager(context, playMode, (byte) 0);
        playBackSession.setHandler(uiHandler);
        playBackSession.setDevice(cameraInfo, deviceInfo);
        playBackSession.setSurfaceHolder(surfaceHolder);
        playBackSession.fileSearch.setQueryDate(selectTime);

        // Sound is on only when LocalInfo.autoLogin is true and the agent has sound enabled; the
        // player's mute flag is the inverse of that.
        boolean isOpenSound = (LocalInfo.getInstance().autoLogin && playBackAgent.isSoundEnabled());
        playBackSession.player.setMute(!isOpenSound);
        playBackSession.player.setStreamType(getStreamType());
        //hd清晰度
        if (hasStreamConfig() && cameraInfo.N.d != null) {
            ConvertStreamPara convertStreamPara = cameraInfo.N.d;
            playBackSession.player.setConvertStream(convertStreamPara);
        }

        //当前查找文件结果
        fileList = playBackSession.fileSearch;
        // The old search is reused only if it finished and the two searchDate values are less than
        // 1000 ms apart. Example: 10:00:00.000 against 10:00:00.400 differs by 400 ms, so the
        // cached list is kept and no loading callback fires; a 2000 ms gap triggers a new search.
        if (oldFileSearch != null && oldFileSearch.searched
                && Math.abs(oldFileSearch.searchDate.getTimeInMillis()
                - playBackSession.fileSearch.searchDate.getTimeInMillis()) < 1000) {
            playBackSession.fileSearch = oldFileSearch; //用旧的缓存的文件列表
            fileList = playBackSession.fileSearch;
            // Setting the query date again on the reused search moves playback to the requested
            // time within the cached list.
            playBackSession.fileSearch.setQueryDate(selectTime);    //自动跳转时间
        } else {
            // A fresh search moves the state to searching and tells the listener that loading has
            // begun.
            searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCHING;

            if (playBackListener != null) {
                playBackListener.onPlayLoading(playBackAgent.getWindowIndex());
            }
        }

        if (playBackListener != null) {
            playBackListener.onPlayStart(playBackAgent.getWindowIndex());
        }

        playBackAgent.showLoading();
        // verifyCode is null on normal starts and restarts; it carries the typed text when the
        // password dialog retries.
        remotePlayBackHelper.startPlayBack(playBackSession, verifyCode, selectTime, null);
        // setPlaySpeed dereferences the session's player, which is set just above.
        setPlaySpeed(PLAYBACK_SPEED.ONE);   //默认启动播放速度为1倍
    }


    /**
     * Checks only the camera and its N field; callers test cameraInfo.N.d separately.
     */
    public boolean hasStreamConfig() {
        return cameraInfo != null && cameraInfo.N != null;
    }

    @Override
    public final void pausePlayBack() {
        LogUtil.debugLog(logTag, "pauseRemotePlayBack");
        // Pausing does anything only from the playing state.
        if (getPlayBackStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            return;
        }

        // The tick stops first, then the current frame becomes the cover and any recording is
        // closed, all before the session is paused.
        stopTimer();
        captureCurrentFrame();
        playBackAgent.showPause();

        if (recordFilePath != null) {
            stopRecord();
        }
        if (playBackSession != null) {
            remotePlayBackHelper.pausePlayBack(playBackSession);
        }

        if (playBackListener != null) {
            playBackListener.onPlayPause(playBackAgent.getWindowIndex());
        }
    }

    @Override
    public final void resumePlayBack() {
        // Resumes only an existing paused session. Loading stays on screen until a play-success
        // message arrives.
        if (playBackSession == null || !isPlayBackPaused()) {
            return;
        }
        LogUtil.debugLog(logTag, "resumeRemotePlayBack");
        startTimer();
        playBackAgent.showLoading();

        if (playBackSession != null) {
            remotePlayBackHelper.resumePlayBack(playBackSession);
        }

        if (playBackListener != null) {
            playBackListener.onPlayResume(playBackAgent.getWindowIndex());
        }
    }

    @Override
    public final boolean setPlaySpeed(PLAYBACK_SPEED speed) {
        // The requested speed is stored and the listener refreshed before the player is asked.
        // playSpeed therefore reports the request even when the player returns false or throws
        // InnerException, in which case false is returned.
        playSpeed = speed;
        if (playBackListener != null) {
            playBackListener.onStateRefresh(playBackAgent.getWindowIndex());
        }
        try {
            return playBackSession.player.setPlaySpeed(speed.speed);
        } catch (InnerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 清晰度切换
     * <p>
     * mediaPara := false 时使用原始清晰度
     */
    public final void restartPlayBack(boolean mediaPara) {
        // Passing false clears the conversion parameters on the shared camera object, so every
        // later start, not only this one, uses the original stream. cameraInfo and its N field
        // must be non-null here.
        if (!mediaPara) {
            cameraInfo.N.d = null;   // 原始数据
        }
        if (playBackListener != null) {
            playBackListener.onStateRefresh(playBackAgent.getWindowIndex());
        }
        if (cameraInfo.N.d != null) {
            playBackQuality = PLAYBACK_QUALITY.CUSTOM;
        } else {
            playBackQuality = PLAYBACK_QUALITY.CLEAR;
        }

        // The restart resumes from playTime, and stopping first is required because
        // startPlayBack returns early while playing or ready.
        Calendar calendar = Calendar.getInstance();
        // A null verifyCode is passed, so a restart uses whatever credentials the helper already
        // holds.
        calendar.setTimeInMillis(playTime);
        stopPlayBack();
        startPlayBack(null, calendar);
    }

    @Override
    public final void stopPlayBack() {
        LogUtil.debugLog(logTag, "stopRemotePlayBack status : " + getPlayBackStatus());
        // Stopping an already-stopped control is a no-op.
        if (getPlayBackStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS) {
            return;
        }
        // Zoom is reset and the frame is captured while the session is still running, and
        // recording is closed before the helper stops the session.
        stopTimer();
        resetZoom();
        captureCurrentFrame();

        if (recordFilePath != null) {
            stopRecord();
        }
        if (playBackSession != null) {
            remotePlayBackHelper.stopPlayBack(playBackSession);
        }
        playBackAgent.showStop();

        if (playBackListener != null) {
            playBackListener.onPlayStop(playBackAgent.getWindowIndex());
        }

        // Only an in-progress search goes back to INIT; a failed search keeps its FAIL state.
        if (searchStatus == PlayBackSearchEnum.PLAYBACK_SEARCHING) {
            searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
        }
    }

    @Override
    public final void capturePicture() {
        // Both the usability check and the free-space check show a toast and return without
        // contacting the session.
        if (!StorageUtils.isSDCardUsable()) {
            Toast.makeText(context, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
            return;
        }
        // Capture needs StorageUtils.getSDCardFreeSize() to report at least 20 * 1024 * 1024 = 20,971,520, twice
        // the 10,485,760 startRecord requires.
        if (StorageUtils.getSDCardFreeSize() < 20 * 1024 * 1024) {
            Toast.makeText(context, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
            return;
        }
        if (playBackSession != null) {
            // The outcome arrives later as message 202 with a path or as message 203.
            storageHelper.playSound(StorageHelper.VOICE_TALK);
            remotePlayBackHelper.capturePicture(playBackSession);
        }
    }

    @Override
    public final void stopRecord() {
        // recordFilePath is passed to onRecordSuccess and only then cleared. Callers check it for
        // null first, so the listener gets the open file's path.
        tickCount = 0;
        storageHelper.playSound(StorageHelper.VOICE_TALK);
        if (playBackSession != null) {
            remotePlayBackHelper.stopRecord(playBackSession);
        }
        playBackAgent.hideRecordState();
        if (playBackListener != null) {
            playBackListener.onRecordSuccess(recordFilePath);
        }
        recordFilePath = null;
    }

    @Override
    public final void startRecord() {
        if (!StorageUtils.isSDCardUsable()) {
            Toast.makeText(context, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
            return;
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes must be free, half the capture threshold.
        if (StorageUtils.getSDCardFreeSize() < 10 * 1024 * 1024) {
            Toast.makeText(context, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
            return;
        }

        if (playBackSession != null) {
            // Success arrives as message 209 with the file path and failure as 210 with a code in
            // arg1.
            remotePlayBackHelper.startRecord(playBackSession, context.getResources());
        }
    }

    @Override
    public final void toggleAudio() {
        // Flips the process-wide LocalInfo.autoLogin flag, which is also read by the mute rule in
        // every later startPlayBack. The listener receives the inverse of the new flag value.
        if (LocalInfo.getInstance().autoLogin) {
            LocalInfo.getInstance().autoLogin = false;
            playBackSession.resume();
        } else {
            LocalInfo.getInstance().autoLogin = true;
            playBackSession.pause();
        }
        if (playBackListener != null) {
            playBackListener.onSoundStateChange(playBackAgent.getWindowIndex(), !LocalInfo.getInstance().autoLogin);
        }
    }

    private int getStreamType() {
        // Returns 1 only when the agent's video level is 1, and 4 for any other level. Example:
        // level 0 gives 4.
        return playBackAgent.getVideoLevel() != 1 ? 4 : 1;
    }

    @Override
    public final Object getCamera() {
        return cameraInfo;
    }

    @Override
    public final String getCameraName() {
        // An empty string when no camera is set, so callers never get null.
        return cameraInfo == null ? "" : cameraInfo.getCameraName();
    }

    @Override
    public final void setZoom(float zoom, CustomRect oRect, CustomRect curRect) {
        // Zoom is ignored without both rectangles, without a session, or outside the playing
        // state.
        if (oRect == null || curRect == null || playBackSession == null) {
            return;
        }
        if (getPlayBackStatus() != PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
            return;
        }
        remotePlayBackHelper.setZoom(playBackSession, true, oRect, curRect);
        // The scale is recorded only after the helper applies the zoom.
        scale = zoom;
        playBackAgent.setZoomScale(zoom);
    }

    @Override
    public final void resetZoom() {
        if (playBackSession == null) {
            return;
        }
        // Passing false with null rectangles turns zoom off; the agent returns to a scale of 1.0.
        remotePlayBackHelper.setZoom(playBackSession, false, null, null);
        playBackAgent.setZoomScale(1.0f);
    }

    @Override
    public final void enableAudio() {
        // Does nothing before the first start.
        if (playBackSession == null) {
            return;
        }
        playBackSession.pause();
    }

    @Override
    public final void disableAudio() {
        // Does nothing before the first start.
        if (playBackSession == null) {
            return;
        }
        playBackSession.resume();
    }

    @Override
    public final boolean isPlayBackReady() {
        return playBackAgent.isReady();
    }

    @Override
    public final PLAYBACK_SPEED getPlaySpeed() {
        return playSpeed;
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        // Cancelling first ensures at most one timer runs. The first tick comes 1000 ms after
        // scheduling and then every 1000 ms on the Timer's own thread, not the UI thread.
        stopTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // While recording, recordDuration grows only when the formatted play time changes.
                // If playback stalls and three ticks read the same second, only one of them
                // counts.
                if (recordFilePath != null) {
                    Calendar calendar = playBackSession.getPlayTime();
                    if (calendar != null) {
                        String dateStr = DateTimeUtil.formatDateTime(calendar);
                        if (!TextUtils.equals(dateStr, lastRecordTimeText)) {
                            recordDuration++;
                            lastRecordTimeText = dateStr;
                        }
                    }
                }
                // The UI work is posted to uiHandler and handled as message 100.
                Utils.postPlayTimeTick(uiHandler);
                tickCount++;
            }
        };
        //1秒后开始执行，每隔1秒执行一次
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    /**
     * 停止计时
     */
    private void stopTimer() {
        // Pending tick messages are removed so no play-time update arrives after a stop.
        uiHandler.removeMessages(100);
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @SuppressLint("InflateParams")
    private void showPasswordDialog(int title, int message1, int message2) {
        // Stopping first lets the confirm button call startPlayBack without hitting its early
        // return for a playing or ready session.
        stopPlayBack();
        playBackAgent.onPasswordError();
        // Any dialog already on screen is dismissed, so only one password dialog is shown at a
        // time.
        dismissDialog(passwordDialog);
        passwordDialog = null;
        View view = LayoutInflater.from(context).inflate(
                R.layout.password_error_layout, null);

        passwordEdit = (EditText) view.findViewById(R.id.new_password);
        // The input is limited to 16 characters.
        passwordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)});

        TextView message1View = (TextView) view.findViewById(R.id.message1);
        TextView message2View = (TextView) view.findViewById(R.id.message2);

        TextView forgetPwdTextView = (TextView) view.findViewById(R.id.forget_pwd);
        // The forget-password link is visible only when the device reports
        // support_remote_auth_randcode == 1 and the password did not fail to parse.
        if (deviceInfo.getSupportInt("support_remote_auth_randcode") != 1) {
            forgetPwdTextView.setVisibility(View.GONE);
        } else if (passwordParseFailed) {
            forgetPwdTextView.setVisibility(View.GONE);
        } else {
            forgetPwdTextView.setVisibility(View.VISIBLE);
        }

        forgetPwdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).
                        startActivityForResult(
                                new Intent(context, DeviceVerifyCodeActivity.class)
                                        .putExtra("com.videogo.EXTRA_DEVICE_ID",
                                                deviceInfo.getDeviceSerial()),
                                35);
                ((Activity) context).overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        });

        // A resource id of 0 hides that line; showPasswordError and message 207 both pass 0 for
        // message2.
        if (message1 != 0) {
            message1View.setText(message1);
        } else {
            message1View.setVisibility(View.GONE);
        }

        if (message2 != 0) {
            message2View.setText(message2);
        } else {
            message2View.setVisibility(View.GONE);
        }

        if (passwordParseFailed) {
            // Parse-failure text replaces message1. If message1 was 0, its view stays hidden and
            // the text is not seen.
            message1View.setText(R.string.parse_pwd_failure);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // The title is dropped when it is 0 or when the password failed to parse.
        if (title != 0 && !passwordParseFailed) {
            builder.setTitle(title);
        }
        builder.setView(view);
        // The button labelled cancel only keeps the soft keyboard hidden and dismisses the dialog,
        // without retrying.
        builder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 永远不弹出系统软键盘
                        ((Activity) context).getWindow()
                                .setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dismissDialog(passwordDialog);
                        passwordDialog = null;
                    }
                });
        builder.setNegativeButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                        dismissDialog(passwordDialog);
                        passwordDialog = null;
                        // Retries from the stored playTime with the typed text as the verify code;
                        // playback is already stopped, so the start goes ahead.
                        startPlayBack(passwordEdit.getText().toString(), DateTimeUtil.toCalendar(playTime));
                    }
                });

        // The dialog appears only when a listener is attached and the activity is not finishing.
        // In portrait the soft keyboard is forced open for the password field.
        if (playBackListener != null) {
            if (!((AppCompatActivity) context).isFinishing()) {
                passwordDialog = builder.show();
            }
            playBackAgent.getWindowIndex();
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // A recreated surface goes straight to the running session and is kept for the next one.
        if (playBackSession != null) {
            playBackSession.setSurfaceHolder(holder);
        }
        surfaceHolder = holder;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void dismissDialog(AlertDialog dialog) {
        // Dismisses only a dialog that is showing while the activity is alive; any exception from
        // dismiss is swallowed.
        if (dialog != null && dialog.isShowing()
                && !((AppCompatActivity) context).isFinishing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private boolean handleUnavailable() {
        // Returns true and shows the unavailable state when deviceInfo.isPlayable() is false; callers then
        // skip their own error display.
        if (!deviceInfo.isPlayable()) {
            playBackAgent.showDeviceUnavailable();
            if (playBackListener != null) {
                playBackListener.onPlayFail(playBackAgent.getWindowIndex());
            }
            return true;
        } else {
            return false;
        }
    }

    private void handlePlayError(int errorCode) {
        // An unplayable device overrides every error code with the unavailable state.
        if (handleUnavailable()) {
            return;
        }
        String errorStr;
        // The login redirect, signature check and password dialog cases return at once, without
        // the stop-and-show path below. Every other code picks a message, and unknown codes are
        // turned into text by Utils.getErrorTip.
        switch (errorCode) {
            case 99997:
            case 380146:
                ActivityUtils.redirectToLogin((AppCompatActivity) context);
                return;
            case 102003:
            case 340404:
            case 380121:
                errorStr = context.getString(R.string.realplay_fail_device_not_exist);
                break;
            case 102004:
                errorStr = context.getString(R.string.realplay_fail_connect_device);
                break;
            case 106002:
            case 380128:
                ActivityUtils.openVerifySignature(context, null);
                return;
            case 245405:
                errorStr = context.getString(R.string.pyro_loading_fail);
                break;
            case 245410:
                errorStr = context.getString(R.string.device_connect_max);
                break;
            case 245454:
                errorStr = context.getString(R.string.realplay_play_fail_becauseof_network);
                break;
            case 330001:
            case 330002:
                showPasswordError();
                return;
            case 330005:
            case 330426:
            case 340005:
            case 340410:
            case 380045:
                errorStr = context.getString(R.string.remoteplayback_over_link);
                break;
            case 330007:
                errorStr = context.getString(R.string.remoteplayback_connect_device_error);
                break;
            case 330409:
            case 340409:
                errorStr = context.getString(R.string.realplay_set_fail_status);
                break;
            case 350005:
                errorStr = context.getString(R.string.remoteplayback_searchfile_fail_for_network);
                break;
            case 380209:
                errorStr = context.getString(R.string.remoteplayback_connect_server_error);
                break;
            case 400003:
                errorStr = context.getString(R.string.camera_not_online);
                break;
            default:
                errorStr = Utils.getErrorTip(context, R.string.remoteplayback_fail, errorCode);
                break;
        }
        // Every message path stops playback and then shows its text over the window.
        stopPlayBack();
        playBackAgent.showError(errorStr);
    }

    private void captureCurrentFrame() {
        // Writes the session's current frame to a temporary file named from the camera's cover
        // cache key plus "_playback", decodes it as the cover and deletes the file in finally. If
        // openUrl returns false or anything throws, the cover is left unchanged.
        File file = null;
        try {
            if (playBackSession != null) {
                EzvizImageCache.a(context);
                String path = CoverCacheKeys.getCacheKey(cameraInfo) + "_playback";
                file = new File(path);
                file.createNewFile();
                boolean openUrl = playBackSession.openUrl(file.getPath());
                if (openUrl) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    playBackAgent.setCoverBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                file.delete();
            }
        }
    }
}
