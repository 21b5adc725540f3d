/*
 * Runs live view of one channel of a local device in a single screen cell. It starts and stops
 * video through surfacePlayer, shows each state through stateHolder's window views, and passes
 * events to the listener. A start goes through canStartPlayWithFlags, and onStartFinished in
 * startListener handles the outcome: it shows the picture, reopens sound and sets videoRatio, or
 * asks for a new password after error 8201. uiHandler brings loading steps, record ticks, saved
 * captures and PTZ auto state onto one thread. Recording, capture, region zoom, voice talk, PTZ,
 * stream quality and fish-eye layout keep state in shared fields, which the stop path closes in a
 * fixed order.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Observable;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.hikvision.netsdk.HCNetSDK;
import com.elvoro.iVMS.base.loop.Invoker;
import com.elvoro.iVMS.base.loop.LoopCommand;
import com.elvoro.iVMS.business.liveview.fisheyemounttype.FishEyeMountBusiness;
import com.elvoro.iVMS.business.play.command.PCCmd;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.camera.ChannelCompress;
import com.videogo.cameralist.CaptureImageCache;
import com.videogo.log.AppLocalPlayEvent;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.schedulers.Schedulers;

public class LocalLivePlayer extends AbstractLiveViewController {
    /**
     * Holds the surface holders for fish-eye layouts and is built from stateHolder and
     * surfacePlayer; isConnected sets mountSupported from its mountType.
     */
    private SurfaceHolderManager surfaceManager;
    /**
     * Uses the looper of the thread that runs the constructor, so handleMessage, the 300 ms
     * delayed PTZ tasks and the 100 ms layout updates all run on that thread; the record TimerTask
     * posts to it from the timer thread.
     */
    Handler uiHandler;
    private SurfacePlayer surfacePlayer;
    /**
     * Opened by canStartPlayWithFlags and kept until reportPlayEvent logs it and sets it to null,
     * so each start is logged once; first-picture time, resolution and failure code are written
     * into it in between.
     */
    private AppLocalPlayEvent playEvent;
    /**
     * Non-null only while a voice talk start shows its dialog; every dismiss path sets it back to
     * null, so a later talk builds a new one.
     */
    private LoadingDialog voiceTalkDialog;
    /**
     * Set from the result of command type 0 in canStart: true after a successful start, false
     * after a successful stop; canPlayWithFlag stops that command first while it is true.
     */
    public boolean playing = false;
    /**
     * Counts DelayedPlayTask objects that have been built but have not yet run; only the task that
     * finds the count at 1 does its work.
     */
    private int pendingTaskCount = 0;
    /**
     * Set by isConnected from surfaceManager.mountType; when true, saved capture and record files
     * go through backupFileIfExists and a successful start re-applies the fish-eye layout.
     */
    private boolean mountSupported = false;
    /**
     * Running total returned by getDurationMillis; it only grows.
     */
    private long accumulatedTime = 0;
    private static final String logTag = "acr";

    public LocalLivePlayer(Context context, ViewGroup container,
                           ScreenItemContainer screenItem, LocalDevice device, LocalChannel channel) {
        super(context, device, channel);
        // stateHolder must exist before stopPlay, which draws the cell title into it; uiHandler
        // and surfacePlayer are not used by that call and are built after it.
        stateHolder = new RealPlayWindowAgent(container, screenItem);
        stateHolder.context = context;
        stopPlay();
        setStreamType(9);
        // Message codes: 124 to 126 move the loading bar to 25, 50 and 75 percent, 67 reports a
        // PTZ auto change, 35 shows the record indicator, 107 starts the record ticks and 109
        // delivers a saved capture path.
        uiHandler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 124:
                        stateHolder.showLoading(25);
                        break;
                    case 125:
                        stateHolder.showLoading(50);
                        break;
                    case 126:
                        stateHolder.showLoading(75);
                        break;
                    case 67:
                        if (listener != null) {
                            listener.onPtzAutoAction(LocalLivePlayer.this);
                        }
                        break;
                    case 35:
                        stateHolder.setRecordVisible(true);
                        break;
                    case 107:
                        // The record file path stays in url until isEnabled passes it to
                        // onRecordSaved and clears it.
                        url = (String) msg.obj;
                        // Old timers are cancelled first, so a repeated 107 leaves one ticking
                        // timer, not two.
                        cancelTimers();
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                uiHandler.sendEmptyMessage(35);
                            }
                        };
                        // Runs at once and then every 1000 ms on the timer thread; each tick only
                        // posts 35, so the indicator is set on the handler thread. It keeps
                        // ticking until cancelTimers runs in isEnabled.
                        timer.schedule(timerTask, 0, 1000);
                        break;
                    case 109:
                        String picUrl = (String) msg.obj;
                        // A null or empty path is dropped without changing the capture status or
                        // calling the listener.
                        if (!TextUtils.isEmpty(picUrl)) {
                            // The app-wide status returns to idle before the listener is told, and
                            // only for a non-empty path.
                            PlayBackStatusHolder.getInstance((Application) LocalLivePlayer.this.context.getApplicationContext()).setStatus(PlayBackStatusHolder.STATE_IDLE);

                            if (listener != null) {
                                if (mountSupported) {
                                    // With fish-eye mount support the file may be renamed, so the
                                    // listener gets the path that backupFileIfExists returns, not
                                    // the one in the message.
                                    picUrl = backupFileIfExists(picUrl);
                                }
                                LogUtil.debugLog(logTag, picUrl);
                                listener.onCaptureSaved(LocalLivePlayer.this, picUrl);
                            }
                        }
                        break;
                }
            }
        };
        // surfacePlayer is given uiHandler, and surfaceManager wraps stateHolder and
        // surfacePlayer; later calls reach the video through these two objects.
        surfacePlayer = new SurfacePlayer(uiHandler);
        surfaceManager = new SurfaceHolderManager(stateHolder, surfacePlayer);

        // The listener is attached only after both objects exist, because its callbacks use
        // surfacePlayer, surfaceManager and stateHolder.
        surfacePlayer.startListener = new PlayerEvents.StartListener() {
            @Override
            public void onStartFinished(boolean success, int errorCode) {
                LogUtil.debugLog("onStartFinishUI", success + "   " + errorCode);
                if (success) {
                    if (null != playEvent) {
                        // Stamps first-picture time on the open event. The success path returns
                        // before reportPlayEvent, so the event stays open until stop, pause or
                        // resume logs it.
                        playEvent.onFirstPicture(System.currentTimeMillis());
                    }
                    stateHolder.showPlaying();
                    // Clears the frozen frame that the stop path left as the cell background.
                    stateHolder.setBackgroundBitmap((Bitmap) null);
                    // 获取声音状态
                    if (LocalInfo.getInstance().autoLogin) {
                        // Sound reopens only when the cell is in front and current; for a
                        // background cell isPlayerReady closes sound instead.
                        if (isPlayerReady()) {
                            isPlaying();
                        }
                    }
                    if (null != listener) {
                        listener.onPlayPaused(LocalLivePlayer.this);
                    }
                    // videoRatio and the event's resolution are set only when both sides are
                    // positive; a null size or a zero side keeps the previous ratio.
                    VideoSize videoSize = surfacePlayer.getVideoSize(stateHolder.screenItem.getmSurfaceView());
                    if (null != videoSize) {
                        if (videoSize.width > 0 && videoSize.height > 0) {
                            if (videoSize.width < videoSize.height) {
                                // videoRatio is always the short side over the long side, so it
                                // is never above 1. For example, 1920*1080 gives 1080/1920 =
                                // 0.5625.
                                videoRatio = videoSize.width / (float) videoSize.height;
                            } else {
                                videoRatio = videoSize.height / (float) videoSize.width;
                            }
                            LogUtil.debugLog(logTag, "分辨率：" + videoSize.width + "*" + videoSize.height + "   " + videoRatio);
                            if (null != playEvent) {
                                // The resolution is stored as text, such as "1920*1080".
                                playEvent.g = videoSize.width + "*" + videoSize.height;
                            }
                        }
                    }
                    // With fish-eye support the surfaces are reset and canPlay re-applies the last
                    // layout. LocalLivePlayer.this.errorCode is the saved layout code, not this
                    // callback's errorCode argument.
                    if (mountSupported) {
                        surfaceManager.resetSurfaces();
                        canPlay(retryCount, LocalLivePlayer.this.errorCode);
                    }
                    // Returning here skips reportPlayEvent; only the failure paths reach it.
                    return;
                } else {
                    if (null != playEvent) {
                        // d=1 and the error code mark the event as failed before it is logged at
                        // the end.
                        playEvent.d = 1;
                        playEvent.e = errorCode;
                    }
                    // 加密问题处理
                    if (errorCode == 8201) {
                        // 密码错误
                        stateHolder.showEncrypt();
                        // The password dialog appears only for the current container with sound on
                        // and an AppCompatActivity context; other cells only show the encrypt
                        // view.
                        if (stateHolder.isCurrentContainer()) {
                            if (soundOn) {
                                // 输入密码
                                if (stateHolder.context instanceof AppCompatActivity && soundOn) {
                                    View dialogView = LayoutInflater.from(stateHolder.context).inflate(R.layout.password_error_layout, null);
                                    final EditText pcode = (EditText) dialogView.findViewById(R.id.new_password);
                                    // Limits the new password to 16 characters.
                                    pcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                                    TextView message1 = (TextView) dialogView.findViewById(R.id.message1);
                                    TextView message2 = (TextView) dialogView.findViewById(R.id.message2);
                                    TextView forget_pwd = (TextView) dialogView.findViewById(R.id.forget_pwd);
                                    forget_pwd.setVisibility(View.GONE);
                                    message2.setVisibility(View.GONE);
                                    message1.setText(R.string.realplay_encrypt_password_error_message);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(stateHolder.context);
                                    builder.setCancelable(false);
                                    builder.setTitle(R.string.realplay_encrypt_password_error_title);
                                    message1.setText(R.string.realplay_encrypt_password_error_message);
                                    builder.setView(dialogView);
                                    // The button with the cancel label and the cancel listener
                                    // both do nothing beyond closing, so the encrypt view stays
                                    // shown.
                                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                        }
                                    });
                                    builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 设置密码并重试
                                            setSuspended(false);
                                            // A non-empty password makes canStartPlay store it on
                                            // the device and in the device database before it
                                            // starts again with sound on.
                                            canStartPlay(pcode.getText().toString(), true);
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }
                        if (null != listener) {
                            // onPlayRecovered is raised for the wrong-password case whether or not
                            // the dialog was shown.
                            listener.onPlayRecovered(LocalLivePlayer.this);
                        }
                    } else {
                        // 获取播放错误信息并显示
                        String mErrorString = AppErrorManager.getInstance().getErrorMessage(errorCode);
                        // Any other code becomes a message through AppErrorManager, and that
                        // message is shown over the cell.
                        stateHolder.showFailure(mErrorString);
                        if (null != listener) {
                            listener.onPlayFailed(LocalLivePlayer.this);
                        }
                    }
                }
                // Logs and clears the failed event; only the failure branches reach this line.
                reportPlayEvent();
            }

            @Override
            public void onStopped() {
                // A player still in its initial state does not get the stop view.
                if (getPlayState() != LiveViewEnum.LIVEVIEW_INIT) {
                    stateHolder.showStop();
                }
                // Stop, pause and resume each close the open event; a second call finds it null
                // and does nothing.
                reportPlayEvent();
            }

            @Override
            public void onPaused() {
                reportPlayEvent();
            }

            @Override
            public void onResumed() {
                reportPlayEvent();
            }

            @Override
            public void onReleased() {
            }
        };
    }

    /**
     * Opens sound once the base check passes. The openSound result is only logged, and true is
     * returned either way.
     */
    @Override
    public boolean isPlaying() {
        if (!super.isPlaying()) {
            return false;
        }
        boolean result = surfacePlayer.openSound(stateHolder.screenItem.getmSurfaceView());
        LogUtil.debugLog("Local11111111111 openSound ", getSessionKey() + " " + result);
        return true;
    }

    /**
     * Closes sound once the base check passes, and returns true even if closeSound fails.
     */
    @Override
    public boolean isActivelyPlaying() {
        if (!super.isActivelyPlaying()) {
            return false;
        }
        boolean result = surfacePlayer.closeSound(stateHolder.screenItem.getmSurfaceView());
        LogUtil.debugLog("Local11111111111 closeSound ", getSessionKey() + " " + result);
        return true;
    }

    /**
     * A background cell has its sound closed and counts as not ready; a foreground cell is ready
     * only when it is the current container. Callers reopen sound only when this returns true.
     */
    public boolean isPlayerReady() {
        if (stateHolder.screenItem.isBackground) {
            isActivelyPlaying();
            return false;
        }
        if (!stateHolder.isCurrentContainer()) {
            return false;
        }
        return true;
    }

    /**
     * Cancels and clears both the Timer and its task; fields that are already null are skipped.
     */
    private void cancelTimers() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Moves an existing file aside. renameTo is tried with the marked name, and that name is
     * returned. A missing file, or a marked name that already exists, returns the path unchanged.
     */
    private static String backupFileIfExists(String filePath) {
        File targetFile = new File(filePath);
        // A path with no file behind it is returned at once.
        if (!targetFile.exists()) {
            return filePath;
        }
        String prefix = "";
        String suffix = "";
        String result;
        int pos;
        if (filePath != null && filePath.length() > 0) {
            // For "/x/clip.mp4" the prefix is "/x/clip" and the suffix is ".mp4", so the new name
            // is "/x/clip" + GenerateFilePath.FEC_MARK + ".mp4". With no dot, or a dot as the last
            // character, both parts stay empty and the new name is GenerateFilePath.FEC_MARK alone.
            pos = filePath.lastIndexOf('.');
            if (pos >= 0 && pos < filePath.length() - 1) {
                prefix = filePath.substring(0, pos);
                suffix = filePath.substring(pos);
            }
        }
        result = prefix + GenerateFilePath.FEC_MARK + suffix;
        File newFile = new File(result);
        // An existing marked file is never overwritten; the original path is returned instead.
        if (!newFile.exists()) {
            targetFile.renameTo(newFile);
            return result;
        }
        return filePath;
    }

    /**
     * Starts with no new password, the current soundOn flag and no restart, so a cell that is
     * already playing is left alone.
     */
    @Override
    public boolean isStarted() {
        return canStartPlayWithFlags(null, soundOn, false);
    }

    @Override
    public boolean canStartPlay(String password, boolean playWithSound) {
        return canStartPlayWithFlags(password, playWithSound, false);
    }

    /**
     * Returns false if the base check fails (status set to stop), if the network is down (failure
     * text shown), or if the cell is already starting, loading or playing and restart is false.
     * With restart, those states stop the video first.
     */
    @Override
    public boolean canStartPlayWithFlags(String password, boolean playWithSound, boolean restart) {
        if (!super.canStartPlay(password, playWithSound)) {
            stateHolder.setLiveViewStatus(LiveViewEnum.LIVEVIEW_STOP);
            return false;
        }

        // 判断网络是否可用
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            stateHolder.showFailure(context.getString(R.string.realplay_play_fail_becauseof_network));
            return false;
        }
        LogUtil.debugLog(logTag, "getPlayStatus() " + stateHolder.getLiveViewStatus());

        // 正在播放或加载中：非重新播放则返回，否则先停止
        if (stateHolder.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING || stateHolder.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_LOADING || stateHolder.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_START) {
            if (!restart) {
                return false;
            }
            surfacePlayer.stopVideo(stateHolder.screenItem.getmSurfaceView());
        }

        // onPlayPrepared fires before the window enters its start state.
        if (null != listener) {
            listener.onPlayPrepared(this);
        }
        stateHolder.startPlay();

        // 密码不为空，则修改数据库的密码
        if (!TextUtils.isEmpty(password)) {
            getLocalDevice().setPassword(password);
            LocalDeviceManagerImpl.getInstance().updateDevice(getLocalDevice());
        }
        // Each start gets a fresh event; an event left open by an earlier start is replaced
        // without being logged.
        playEvent = new AppLocalPlayEvent(1, getLocalDevice().getSerialNo(), getLocalChannel().getChannelNo(), getLocalDevice().getRegMode().getModeValue());
        LogUtil.debugLog(logTag, "startLiveView4500 ");
        // startVideo gets the cell's surface together with the device and channel; the
        // startListener set in the constructor handles the outcome.
        surfacePlayer.startVideo(stateHolder.screenItem.getmSurfaceView(), getLocalDevice(), getLocalChannel());

        return true;
    }

    /**
     * Stop path, and its order matters. Zoom is reset, a running record is saved, a running talk
     * is ended, and the last frame is grabbed before stopVideo, while the surface still holds a
     * picture.
     */
    @Override
    public boolean isNotStopped() {
        if (!super.isNotStopped()) {
            return false;
        }
        // Clears any region zoom and sets the scale label back to 1.
        isSoundOn();
        LogUtil.debugLog(logTag, "stopPlay");

        // Stops and saves the record, so its file is delivered before the video ends.
        if (isRecording()) {
            isEnabled();
        }
        // ready is true while voice talk runs; isReady ends the talk.
        if (ready) {
            isReady();
        }

        Bitmap bitmap = surfacePlayer.grabBitmap(stateHolder.screenItem.getmSurfaceView());
        // The frame goes to the in-memory cover cache and to a background task on the long pool.
        // It then becomes the cell background, so the last picture stays visible after the stop.
        CaptureImageCache.INSTANCE.cacheCoverBitmap(getLocalChannel(), bitmap);
        ThreadManager.getLongPool().submit(new CaptureCache.CaptureCacheTask(CaptureCache.getInstance(), getLocalChannel(), bitmap));
        stateHolder.hidePtzView();
        surfacePlayer.stopVideo(stateHolder.screenItem.getmSurfaceView());
        stateHolder.showStop();
        if (listener != null) {
            listener.onPlayStopped(this);
        }

        stateHolder.setBackgroundBitmap(bitmap);
        // A stop while the cell is still loading or starting is recorded on the event as failure
        // code -2.
        if (stateHolder.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_LOADING || stateHolder.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_START) {
            playEvent.d = 1;
            playEvent.e = -2;
        }
        reportPlayEvent();
        return true;
    }

    /**
     * Raises onFlowReset, then turns region zoom off and sets the scale to 1.0; always returns
     * true.
     */
    @Override
    public boolean isSoundOn() {
        if (listener != null) {
            listener.onFlowReset(this);
        }
        surfacePlayer.setRegion(stateHolder.screenItem.getmSurfaceView(), false, null, null);
        defaultScale = 1.0f;
        stateHolder.setScaleText(defaultScale);
        return true;
    }


    @Override
    public LiveViewEnum getPlayState() {
        return stateHolder.getLiveViewStatus();
    }

    @Override
    public float getScale() {
        return defaultScale;
    }

    /**
     * Fish-eye mode blocks capture and shows a toast. Otherwise the capture result is returned,
     * and a failure shows the text for the last error code.
     */
    @Override
    public boolean canCapturePicture() {
        if (!super.canCapturePicture()) {
            return false;
        }
        if (stateHolder.screenItem.getmSurfaceView() != null &&
                surfacePlayer.isFishEyeMode(
                        stateHolder.screenItem.getmSurfaceView())) {
            Utils.showToast(context, R.string.kNotSupportCaptureAndEnlargeAndFisheye);
            return false;
        }
        boolean result = surfacePlayer.capturePicture(stateHolder.screenItem.getmSurfaceView());
        if (!result) {
            Utils.showToast(context, AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastErrorCode()));
        }
        return result;
    }

    /**
     * Fish-eye mode blocks region zoom. Otherwise the scale label is updated, and both rectangles
     * are copied field by field into new CustomRect objects before setRegion, so the caller's own
     * objects are not passed on.
     */
    @Override
    public boolean canSelectRegion(float scale, CustomRect regionRect, CustomRect fullRect) {
        if (!super.canSelectRegion(scale, regionRect, fullRect)) {
            return false;
        }
        if (stateHolder.screenItem.getmSurfaceView() != null &&
                surfacePlayer.isFishEyeMode(
                        stateHolder.screenItem.getmSurfaceView())) {
            Utils.showToast(context, R.string.kNotSupportCaptureAndEnlargeAndFisheye);
            return false;
        }
        defaultScale = scale;
        stateHolder.setScaleText(defaultScale);
        CustomRect customRect = new CustomRect();
        customRect.set(regionRect.a, regionRect.b, regionRect.c,
                regionRect.d);
        CustomRect fullCustomRect = new CustomRect();
        fullCustomRect.set(fullRect.a, fullRect.b, fullRect.c,
                fullRect.d);
        surfacePlayer.setRegion(stateHolder.screenItem.getmSurfaceView(),
                true, customRect, fullCustomRect);
        return true;
    }

    /**
     * The app-wide status is set to recording before the attempt. An Activity context supplies its
     * Application; any other context must itself be an Application for the cast.
     */
    @Override
    public boolean canRecordVideo() {
        if (!super.canRecordVideo()) {
            return false;
        }

        if (context instanceof Activity) {
            PlayBackStatusHolder.getInstance(((Activity) context).getApplication()).setStatus(PlayBackStatusHolder.STATE_RECORDING);
        } else {
            PlayBackStatusHolder.getInstance((Application) context).setStatus(PlayBackStatusHolder.STATE_RECORDING);

        }
        boolean result = surfacePlayer.startRecord(stateHolder.screenItem.getmSurfaceView());
        // On failure the last error is shown, onRecordStarted is raised, and isEnabled runs the
        // record stop path, which hides the indicator.
        if (!result) {
            Utils.showToast(context, AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastErrorCode()));
            if (listener != null) {
                listener.onRecordStarted(this);
            }
            isEnabled();
        }
        return result;
    }

    /**
     * Record stop path. The indicator is hidden even when no record is running; in that case false
     * is returned without touching url or the timers.
     */
    @Override
    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        stateHolder.setRecordVisible(false);
        if (!isRecording()) {
            return false;
        }
        cancelTimers();
        // The listener gets the file path before stopRecord runs; with fish-eye support,
        // backupFileIfExists may rename the file first.
        if (listener != null) {
            if (mountSupported) {
                url = backupFileIfExists(url);
            }
            LogUtil.debugLog(logTag, url);
            listener.onRecordSaved(LocalLivePlayer.this, url);
        }
        boolean result = surfacePlayer.stopRecord(stateHolder.screenItem.getmSurfaceView());
        if (!result) {
            Utils.showToast(context, AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastErrorCode()));
        }
        // url is cleared after every stop attempt, whether it succeeded or not.
        url = null;
        return result;
    }


    @Override
    public String getSessionKey() {
        if (getLocalDevice() != null && getLocalChannel() != null) {
            // The key is the device name and channel name joined by a dash, for example "name-1". It is an
            // empty string when either is missing.
            return getLocalDevice().getName() + "-" + getLocalChannel().name;
        }
        return "";
    }

    @Override
    public void startPlay() {
        stateHolder.refreshSurface();
    }

    /**
     * Shows the session key, which is the device and channel names, as the cell title.
     */
    @Override
    public void stopPlay() {
        stateHolder.showCameraName(getSessionKey(), true);
    }

    /**
     * On release, a channel on stream type 0 is switched to quality 1; other stream types are left
     * as they are.
     */
    @Override
    public void release() {
        if (getLocalChannel().streamType == 0) {
            ChannelQualityManager.getInstance().setQuality(getLocalChannel(), 1);
        }
    }

    /**
     * Starts voice talk. The screen locks to portrait and a non-cancelable dialog is shown once.
     * Login and talk start run on an io thread, and the result is handled on the main thread.
     * Returns true as soon as the work is scheduled.
     */
    @Override
    public boolean hasTargets(int compressType) {
        if (!super.hasTargets(compressType)) {
            return false;
        }
        if (stateHolder.context instanceof Activity) {
            ((Activity) stateHolder.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (voiceTalkDialog == null) {
            voiceTalkDialog = new LoadingDialog(context);
            voiceTalkDialog.setCancelable(false);
            voiceTalkDialog.setMessage(context.getString(R.string.start_voice_talk));
            // A dismiss from any path clears the field, so the next talk builds a fresh dialog.
            voiceTalkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    voiceTalkDialog = null;
                }
            });
            voiceTalkDialog.show();
        }
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<Object> subscriber = (Subscriber) o;
                // Live sound is closed on the io thread before the talk starts.
                isActivelyPlaying();
                boolean isOK = false;
                if (LoginManager.getInstance().login(getLocalDevice())) {
                    LogUtil.d("login1 userId",getLocalDevice().userId+"");
                    int channelNum = 1;
                    if (1 == compressType) {
                        // Compress type 1 maps the channel onto the device's numbering. With startTalkChannel=33,
                        // channel 2 and startChannel=1, this gives 33+2-1=34. Any other type uses 1.
                        channelNum = getLocalDevice().startTalkChannel + getLocalChannel().getChannelNo() - getLocalDevice().startChannel;
                    }
                    isOK = VoiceTalkManager.getInstance().startTalk(getLocalDevice().userId, channelNum, compressType);
                    // A failed talk start logs the device out again; a failed login skips the talk
                    // and goes straight to the error.
                    if (!isOK) {
                        LoginManager.getInstance().logout(getLocalDevice());
                    }
                }

                if (isOK) {
                    subscriber.onNext(isOK);
                    subscriber.onCompleted();
                } else {
                    // The error carries the last SDK error code, and onError turns that code into
                    // toast text.
                    subscriber.onError(new VideoGoNetSDKException("", AppErrorManager.getInstance().getLastErrorCode()));
                }
            }
        });
        Observable<Object> scheduled = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Subscriber<Object> resultSubscriber = new Subscriber<Object>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (voiceTalkDialog != null) {
                    voiceTalkDialog.dismiss();
                    voiceTalkDialog = null;
                }
                // On failure, live sound is reopened if the cell is ready, orientation goes back
                // to following the sensor, and onTalkEnded is raised.
                if (LocalInfo.getInstance().autoLogin) {
                    if (isPlayerReady()) {
                        isPlaying();
                    }
                }
                if (stateHolder.context instanceof Activity) {
                    ((Activity) stateHolder.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }

                if (listener != null) {
                    listener.onTalkEnded(LocalLivePlayer.this);
                }
                // The cast expects the io code to emit only VideoGoNetSDKException, which is the
                // only error it creates.
                VideoGoNetSDKException tmp = (VideoGoNetSDKException) e;
                Utils.showToast(context, AppErrorManager.getInstance().getErrorMessage(tmp.getErrorCode()));
            }

            @Override
            public void onNext(Object isOK) {
                if (voiceTalkDialog != null) {
                    voiceTalkDialog.dismiss();
                    voiceTalkDialog = null;
                }
                if (listener != null) {
                    listener.onPlayStarted(LocalLivePlayer.this);
                }
                // ready marks the talk as running; the stop path and isReady read it.
                ready = true;
            }
        };
        scheduled.subscribe(resultSubscriber);
        return true;
    }

    /**
     * Talk stop path. The UI steps (dialog, orientation, sound) run at once. Logout and talk
     * teardown run on an io thread, while onTalkStopped and ready=false happen before that work
     * finishes.
     */
    @Override
    public boolean isReady() {
        if (!super.isReady()) {
            return false;
        }
        if (voiceTalkDialog != null) {
            voiceTalkDialog.dismiss();
            voiceTalkDialog = null;
        }
        if (stateHolder.context instanceof Activity) {
            ((Activity) stateHolder.context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        if (LocalInfo.getInstance().autoLogin) {
            isPlaying();
        }

        Observable<Object> observable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                LoginManager.getInstance().logout(getLocalDevice());
                VoiceTalkManager manager = VoiceTalkManager.getInstance();
                // Teardown runs only while the manager reports talking. A comHandle below 0 means
                // there is no voice link to stop, so that call is skipped. The handles are reset
                // to -1 so later checks see them as closed.
                if (manager.talking) {
                    manager.setMode(0);
                    if (manager.comHandle >= 0) {
                        HCNetSDK.getInstance().NET_DVR_StopVoiceCom(manager.comHandle);
                        manager.comHandle = -1;
                    }
                    manager.setMode(1);
                    manager.recorder.close();
                    manager.recorderHandle = -1;
                    LoopCommandManager.getInstance().removeCommand(manager.loopCommand);
                    manager.talking = false;
                }
            }
        });
        Observable<Object> scheduled = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The subscriber ignores every result, so teardown errors are never shown.
        Subscriber<Object> resultSubscriber = new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        };
        scheduled.subscribe(resultSubscriber);
        if (listener != null) {
            listener.onTalkStopped(LocalLivePlayer.this);
        }
        ready = false;
        return true;
    }

    /**
     * With no compress, flags picks the stream. Flags 2 moves a stream-type-1 channel to quality
     * 0; any other flags move a stream-type-0 channel to quality 1. A channel already on the
     * target is left alone. Success raises onPlayRelease; failure shows a toast and raises
     * onPlayStopping.
     */
    @Override
    public boolean canStartPlayWithNetwork(int flags, boolean isEZCloud, ShowChannelCompress compress, boolean callback) {
        if (!super.canStartPlayWithNetwork(flags, isEZCloud, compress, callback)) {
            return false;
        }
        if (compress == null) {
            if (flags != 2) {
                if (getLocalChannel().streamType == 0) {
                    boolean result = ChannelQualityManager.getInstance().setQuality(getLocalChannel(), 1);
                    if (listener != null) {
                        if (result) {
                            listener.onPlayRelease(LocalLivePlayer.this);
                        } else {
                            StringBuffer message = new StringBuffer().append(getLocalDevice().getName())
                                    .append(getLocalChannel().name).append(context.getString(R.string.kModifyQualityFail));
                            Utils.showToast(context, message.toString());
                            listener.onPlayStopping(LocalLivePlayer.this);
                        }
                    }
                }
            } else {
                if (getLocalChannel().streamType == 1) {
                    boolean result = ChannelQualityManager.getInstance().setQuality(getLocalChannel(), 0);
                    if (listener != null) {
                        if (result) {
                            listener.onPlayRelease(LocalLivePlayer.this);
                        } else {
                            StringBuffer message = new StringBuffer().append(getLocalDevice().getName())
                                    .append(getLocalChannel().name).append(context.getString(R.string.kModifyQualityFail));
                            Utils.showToast(context, message.toString());
                            listener.onPlayStopping(LocalLivePlayer.this);
                        }
                    }
                }
            }
        } else {
            if (compress != null) {
                LocalChannel channel = getLocalChannel();
                int oriCompress = channel.streamType;
                ChannelCompress oriChannelCompress = channel.channelCompress;
                // Resolution, frame rate and bitrate indexes are written for the compress stream
                // type before applyCompress is tried.
                channel.channelCompress.setResolution(compress.getStreamType(), compress.getResolutionIndex());
                channel.channelCompress.setFrameRate(compress.getStreamType(), compress.getFrameRateIndex());
                channel.channelCompress.setBitrate(compress.getStreamType(), compress.getBitrateIndex());
                if (ChannelQualityManager.getInstance().applyCompress(channel)) {
                    // Only with isEZCloud is the channel's quality also switched to the compress
                    // stream type.
                    if (isEZCloud) {
                        ChannelQualityManager.getInstance().setQuality(channel, compress.getStreamType());
                    }
                    if (listener != null) {
                        listener.onPlayRelease(LocalLivePlayer.this);
                    }
                } else {
                    // On failure, streamType and its three indexes are set from the values read
                    // before the change, and the error is shown as name-channel [message].
                    channel.streamType = oriCompress;
                    channel.channelCompress.setResolution(oriCompress, oriChannelCompress.getResolution(oriCompress).getIndex());
                    channel.channelCompress.setBitrate(oriCompress, oriChannelCompress.getBitrate(oriCompress).getIndex());
                    channel.channelCompress.setFrameRate(oriCompress, oriChannelCompress.getFrameRate(oriCompress).getIndex());
                    String mErrorString = AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastErrorCode());
                    StringBuffer message = new StringBuffer().append(getLocalDevice().getName())
                            .append("-").append(getLocalChannel().name).append(" [").append(mErrorString).append("]");
                    Utils.showToast(context, message.toString());
                    if (listener != null) {
                        listener.onPlayStopping(LocalLivePlayer.this);
                    }
                }
            }
        }
        // Returns true whenever the base check passes, whether or not the change succeeded.
        return true;
    }

    /**
     * Sends one PTZ command. Command type 0 shows the progress dialog until the result arrives.
     * The command is queued on the shared Invoker, and the direction or focal indicator updates
     * right away.
     */
    @Override
    public boolean canStart(int commandType, boolean stop, boolean needDelay) {
        if (!super.canStart(commandType, stop, needDelay)) {
            return false;
        }
        if (commandType == 0) {
            progressDialog.show();
        }

        //延迟发送云台命令
        if (needDelay) {
            // needDelay also schedules a DelayedPlayTask 300 ms later with the stop flag inverted,
            // and the current command still goes out now. For example, a start with needDelay is
            // followed by a stop, sent only by the last of several quick calls.
            uiHandler.postDelayed(new DelayedPlayTask(commandType, !stop), 300);
        }
        // The command carries the cell's surface, surfacePlayer, the stop flag, the command type
        // and the device's displayMode.
        PlayDisplayReceiver command = new PlayDisplayReceiver(stateHolder.screenItem.getmSurfaceView(), surfacePlayer, stop, commandType, getLocalDevice().displayMode, new PlayDisplayReceiver.ResultListener() {
            @Override
            public void onResult(int commandType, boolean stop, boolean succeed, int errorCode) {
                LogUtil.debugLog(logTag, "command = " + commandType + ",isStop = " + stop + ",succ = "
                        + succeed + ",errorCode = " + errorCode);
                dismissProgress();
                if (commandType == 0) {
                    if (succeed) {
                        // For type 0, a successful start sets playing to true and a successful
                        // stop sets it to false; message 67 then tells the listener.
                        playing = !stop;
                        uiHandler.sendEmptyMessage(67);
                    }
                }

                // Failed stop commands are silent; failed start commands show name-channel
                // [message].
                if (!succeed && !stop) {
                    String mErrorString = AppErrorManager.getInstance().getErrorMessage(errorCode);
                    StringBuffer message = new StringBuffer().append(getLocalDevice() == null ? "" : getLocalDevice().getName())
                            .append("-").append(getLocalChannel() == null ? "" : getLocalChannel().name).append(" [").append(mErrorString).append("]");
                    Utils.showToast(context, message.toString());
                }
            }
        });
        // 将云台命令加入调度队列
        LoopCommand loopCommand = new LoopCommand(LoopCommand.CmdType.PTZ, command);
        ArrayList<LoopCommand> commands = new ArrayList<>();
        commands.add(loopCommand);
        // Invoker.instance is created on first use.
        if (Invoker.instance == null) {
            Invoker.instance = new Invoker();
        }
        Invoker invoker = Invoker.instance;
        if (!commands.isEmpty()) {
            // The list holds the single command built with CmdType.PTZ; which branch runs depends
            // on the type of its first element, and capture commands would go to runInBackground.
            if (LoopCommand.CmdType.CAPTURE == commands.get(0).type) {
                invoker.runInBackground(commands);
            } else if (LoopCommand.CmdType.PTZ == commands.get(0).type) {
                LoopCommand firstCommand = commands.get(0);
                // The PTZ queue is guarded by invoker.ptzQueue. An empty queue gets the command and a
                // runner posted to invoker.workHandler. A non-empty queue only gets the command appended. A
                // command whose flag onUiThread is set is only logged and never queued.
                synchronized (invoker.ptzQueue) {
                    if (firstCommand.onUiThread) {
                        LogUtil.debugLog("Invoker",
                                "Invoker \u4e91\u53f0\u63a7\u5236\u64cd\u4f5c\u547d\u4ee4\u5e94\u8be5\u5728\u540e\u53f0\u7ebf\u7a0b\u6267\u884c");
                    } else if (!invoker.ptzQueue.isEmpty()) {
                        invoker.ptzQueue.add(firstCommand);
                    } else {
                        invoker.ptzQueue.add(firstCommand);
                        invoker.workHandler.post(invoker.new PtzQueueRunner(firstCommand, (byte) 0));
                    }
                }
            } else if (LoopCommand.CmdType.CHANNEL_ENABLE_CHANGE != commands.get(0).type
                    && LoopCommand.CmdType.UPDATE_CLOUD_MSG == commands.get(0).type) {
                LoopCommand firstCommand = commands.get(0);
                if (!firstCommand.onUiThread) {
                    LogUtil.debugLog("Invoker",
                            "Invoker \u66f4\u65b0\u6d88\u606f\u64cd\u4f5c\u5e94\u8be5\u5728UI\u7ebf\u7a0b\u6267\u884c");
                }
                // Update-message commands stamp lastUpdateTime and run on the invoker's UI handler
                // after their delayMillis.
                invoker.lastUpdateTime = System.currentTimeMillis();
                invoker.uiHandler.postDelayed(invoker.new UiCommandRunner(firstCommand, (byte) 0), firstCommand.delayMillis);
            }
        }
        // Types 9 and 10 update the focal length indicator, and 1 to 8 update the direction arrow;
        // 0 and any other value leave the overlays unchanged.
        if (commandType == 9 || commandType == 10) {
            stateHolder.showFocalLength(stop, commandType);
        } else {
            if (commandType > 0 && commandType < 9) {
                stateHolder.showPtzDirection(commandType, 0,stop,true);
            }
        }
        return true;
    }

    /**
     * Debounces delayed PTZ commands through pendingTaskCount. Three calls within 300 ms raise the
     * count to 3. The first two runs drop it to 2 and then 1 and return; the third sees 1, drops
     * it to 0 and calls canStart.
     */
    public final class DelayedPlayTask implements Runnable {
        public DelayedPlayTask(int command, boolean stop) {
            // 每次运行一次，就加1，当只剩下最后一个任务的时候才执行
            pendingTaskCount++;
            this.command = command;
            this.stop = stop;
        }

        private int command = -1;
        private boolean stop = false;

        @Override
        public void run() {
            // 每次运行一次，就减1，当只剩下最后一个任务的时候才执行
            if (pendingTaskCount != 1) {
                pendingTaskCount--;
                return;
            }
            pendingTaskCount--;
            // needDelay is false here, so this call schedules no further task.
            canStart(command, stop, false);
        }
    }

    /**
     * Moves to a PTZ preset. A running auto PTZ (playing) is first sent command 0, with force as
     * the stop flag. The preset call runs on a new thread, and true is returned before it
     * finishes.
     */
    @Override
    public boolean canPlayWithFlag(final int transportMode, final int playMode, boolean force) {
        if (!super.canPlayWithFlag(transportMode, playMode, force)) {
            return false;
        }
        if (playing) {
            canStart(0, force, false);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PCCmd cmd = surfacePlayer.getCommand(stateHolder.screenItem.getmSurfaceView());
                // A missing command for the surface counts as failure, as does ptzPreset returning
                // false; both show name-channel [last error].
                if (cmd == null || !cmd.target.ptzPreset(transportMode, playMode)) {
                    String mErrorString = AppErrorManager.getInstance().getErrorMessage(AppErrorManager.getInstance().getLastErrorCode());
                    LocalDevice device = getLocalDevice();
                    LocalChannel channel = getLocalChannel();
                    StringBuffer message = new StringBuffer().append(device == null ? "" : device.getName())
                            .append("-").append(channel == null ? "" : channel.name)
                            .append(" [").append(mErrorString).append("]");
                    Utils.showToast(context, message.toString());
                }
            }
        }).start();

        return true;
    }

    @Override
    public void setDisplayMode(int mode) {
        // displayMode is persisted on the device and passed to every PtzCommand that canStart builds.
        getLocalDevice().displayMode = mode;
        LocalDeviceManagerImpl.getInstance().updateDevice(getLocalDevice());
    }

    /**
     * mountType 3 turns support off. When it is 3, the helper is asked again with the device and
     * channel of the surface's command, either of which may be null, and the flag follows the new
     * type. Supported mounts reset the surfaces.
     */
    @Override
    public boolean isConnected() {
        if (surfaceManager.mountType != 3) {
            mountSupported = true;
        } else {
            mountSupported = false;
        }
        if (!mountSupported) {
            FishEyeMountHelper helper = FishEyeMountBusiness.getInstance();
            PCCmd deviceCommand = surfaceManager.surfacePlayer.getCommand(surfaceManager.viewHolder.getSurfaceView());
            LocalDevice device = deviceCommand != null ? deviceCommand.target.getDevice() : null;
            PCCmd channelCommand = surfaceManager.surfacePlayer.getCommand(surfaceManager.viewHolder.getSurfaceView());
            LocalChannel channel = channelCommand != null ? channelCommand.target.getChannel() : null;
            surfaceManager.mountType = helper.getMountType(device, channel);
            mountSupported = (surfaceManager.mountType != 3) ? true : false;
        }
        if (mountSupported) {
            surfaceManager.resetSurfaces();
        }
        return mountSupported;
    }

    /**
     * Reports the fish-eye mount flag last set by isConnected.
     */
    @Override
    public boolean isRecordingActive() {
        return mountSupported;
    }

    /**
     * Here errorCode selects the fish-eye layout. It is saved with retryCount so the start
     * callback and refresh can apply it again.
     */
    @Override
    public boolean canPlay(int retryCount, int errorCode) {
        if (!super.canPlay(retryCount, errorCode)) {
            return false;
        }
        LogUtil.debugLog(logTag, retryCount + "  " + errorCode);
        this.errorCode = errorCode;
        this.retryCount = retryCount;
        switch (errorCode) {
            // Layout 0 shows the PTZ fish-eye view, binds each of its surfaces to the matching
            // slot in surfaceManager and reports zoom 1.
            case 0:
                stateHolder.showPtzView();
                List<SurfaceView> surfaces = stateHolder.ptzFishEyeView.getSurfaceList();
                for (int i = 0; i < surfaces.size(); i++) {
                    surfaceManager.setSurfaceHolder(i, surfaces.get(i).getHolder());
                }
                if (listener != null) {
                    listener.onZoomChanged(this, 1f, true);
                }
                break;
            // Layouts 1 and 2 hide that view and bind the main surface to slot 0; any other code
            // hides the view without rebinding.
            case 1:
            case 2:
                stateHolder.hidePtzView();
                surfaceManager.setSurfaceHolder(0, stateHolder.screenItem.getmSurfaceView().getHolder());
                if (listener != null) {
                    listener.onZoomChanged(this, 0.75f, false);
                }
                break;
            default:
                stateHolder.hidePtzView();
                if (listener != null) {
                    listener.onZoomChanged(this, 0.75f, true);
                }
                break;
        }
        // updateLayout runs 100 ms later on uiHandler with this call's arguments, after the view
        // changes above.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceManager.updateLayout(retryCount, errorCode);
            }
        }, 100);
        return true;
    }

    /**
     * Does nothing without fish-eye support. Otherwise it sets layout -1 and retry count 3, which
     * reach canPlay's default branch. The delayed updateLayout reads the fields when it runs, so a
     * canPlay within those 100 ms changes what it uses.
     */
    @Override
    public void refresh() {
        if (!mountSupported) {
            return;
        }
        this.errorCode = -1;
        this.retryCount = 3;
        stateHolder.hidePtzView();
        if (listener != null) {
            listener.onZoomChanged(this, 0.75f, false);
        }
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceManager.updateLayout(retryCount, errorCode);
            }
        }, 100);

    }

    @Override
    public void setMuted(boolean muted) {
        stateHolder.refreshControlStatus(muted);
    }

    /**
     * True while the surface is in fish-eye mode, the same check that blocks capture and region
     * zoom.
     */
    @Override
    public boolean isPtzEnabled() {
        return surfacePlayer.isFishEyeMode(stateHolder.screenItem.getmSurfaceView());
    }

    /**
     * Returns false for any device and channel.
     */
    @Override
    public boolean isSnapshotSupported() {
        if (getLocalDevice() != null && getLocalChannel() == null) {
        }
        return false;
    }

    @Override
    public boolean isRecording() {
        return surfacePlayer.isRecording(stateHolder.screenItem.getmSurfaceView());
    }

    /**
     * The channel is the base class's backup target cast to LocalChannel; getLocalDevice casts the
     * play target the same way.
     */
    public LocalChannel getLocalChannel() {
        return (LocalChannel) getBackupTarget();
    }

    public LocalDevice getLocalDevice() {
        return (LocalDevice) getPlayTarget();
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public boolean isRecordingNow() {
        return false;
    }

    /**
     * This and the capability checks below return true only when both device and channel are
     * present.
     */
    @Override
    public boolean isReverseSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }

    @Override
    public boolean isAudioSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }

    @Override
    public boolean isPtzSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }

    @Override
    public boolean isCaptureSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }


    @Override
    public boolean isRecordSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }

    /**
     * Synchronized, so callbacks on different threads cannot log the same event twice: the end
     * time is stamped, the event is logged, and the field is cleared.
     */
    private synchronized void reportPlayEvent() {
        if (null != playEvent) {
            playEvent.onPlayEnd(System.currentTimeMillis());
            EzvizLog.log(playEvent);
            playEvent = null;
        }
    }

    @Override
    public void setContext(Context context) {
        stateHolder.context = context;
    }

    @Override
    public void setContainer(ViewGroup container) {
        stateHolder.container = container;
    }


    /**
     * Returns false for any device and channel, like isSnapshotSupported.
     */
    @Override
    public boolean isTalkSupported() {
        if (getLocalDevice() != null && getLocalChannel() == null) {
        }
        return false;
    }

    @Override
    public boolean isSoundSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }

    @Override
    public boolean isFullScreenSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }

    @Override
    public boolean isZoomSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }

    @Override
    public boolean isPlaybackSupported() {
        return getLocalDevice() != null && getLocalChannel() != null;
    }


    /**
     * Each call adds the player's current elapsed value to the total; calls that read 500 and then
     * 300 return 500 and then 800.
     */
    @Override
    public long getDurationMillis() {
        accumulatedTime += surfacePlayer.getElapsedMillis();
        return accumulatedTime;
    }
}
