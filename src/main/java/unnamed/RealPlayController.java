/*
 * Drives one live-view window. It builds a player on each start, binds it to the window's surfaces
 * and turns handler messages from the player, voice talk, PTZ calls and its own timers into window
 * states, toasts and listener callbacks. Starting goes through canStartPlayWithFlags, which wires
 * a new RealPlayManager to the shared handler. Stopping goes through isNotStopped, which cancels
 * the limit and sleep timers, ends recording and talk, saves a cover frame and stops the stream.
 * For devices whose support_fisheye_mode is 1, errorCode picks between one main surface and the
 * PTZ view's list of fisheye surfaces.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ezviz.ezdatasource.AsyncListener;
import com.ezviz.ezdatasource.From;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.ui.aLiveViewAgent;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.widget.realplay.FloatViewLayout;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.elvoro.iVMS.ui.control.liveview.quality.ShowChannelCompress;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.piccache.EzvizImageCache;
import com.videogo.piccache.base.Strategy;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerHelper.RecordTask;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * The capability queries read two targets from the base class: getPlayTarget cast to DeviceInfoEx
 * and getBackupTarget cast to CameraInfoEx. Several methods cast them without a null check, so
 * those may only be called once both are set.
 */
public class RealPlayController extends AbstractLiveViewController implements com.hikvision.hikconnect.liveview.ui.aLiveViewAgent.StateListener {
    private static final String TAG = "aco";
    /**
     * Dialog resources chosen by handler cases 111 and 112 and read by inlineEncryptCheck;
     * passwordErrorHint is passed as the second message, and a zero value hides that line in
     * showPasswordDialog.
     */
    private int passwordErrorHint;
    private int passwordErrorMessage;
    private int passwordErrorTitle;
    /**
     * Loading dialog shown while a voice talk starts. It is nulled on dismiss, on messages 113 and
     * 114 and in resetPlayUi, so a non-null value means a dialog is still up and hasTargets won't
     * open another.
     */
    private LoadingDialog voiceTalkDialog;
    /**
     * Replaced by a new instance on every start that gets past the checks in
     * canStartPlayWithFlags; null before the first start, which is why most paths test it.
     */
    private RealPlayManager player;
    /**
     * True while a password dialog is up so inlineEncryptCheck doesn't open a second one; both
     * buttons and cancel set it back to false.
     */
    private boolean passwordDialogShowing = false;
    private boolean passwordPromptEnabled = true;
    /**
     * Talk session built by hasTargets; it stays set after the talk ends and is handed to
     * stopVoiceTalk on talk failure and in isReady.
     */
    public CameraConfig voiceTalk = null;
    /**
     * Number of talk failures that showed the permission toast instead of the error; after two,
     * the generic talk-fail toast with its code is shown.
     */
    private int permissionRetryCount = 0;
    private Timer idleTimer = null;
    private TimerTask idleTask = null;
    /**
     * Timer and task pair for the play-limit countdown started by message 37; cancelCountdown
     * stops and nulls both.
     */
    private Timer countdownTimer = null;
    private TimerTask countdownTask = null;
    /**
     * Seconds left in the limit prompt. CountdownTask decrements it on the timer thread and the
     * handler reads it on its own thread; message 37 resets it to 5 each time a countdown starts.
     */
    int countdown = 5;
    /**
     * Current main surface: replaced in surfaceCreated, nulled in surfaceDestroyed and read again
     * from the window's SurfaceView on each start.
     */
    private SurfaceHolder surfaceHolder;
    private RealPlayerHelper playerHelper;
    /**
     * Package-visible so CountdownTask and ControlsHideTask can post to it. The no-argument
     * Handler binds to the looper of the thread that runs the constructor, so every case below
     * runs on that thread.
     */
    Handler handler;

    /**
     * Order matters: the window agent must exist before stopPlay writes the camera name to it and
     * before the surface callback is attached to its SurfaceView. The handler is only created at
     * the end, so it is null for the rest of the constructor.
     */
    public RealPlayController(Context ctx, ViewGroup vg, ScreenItemContainer container, DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx) {
        super(ctx, deviceInfoEx, cameraInfoEx);
        this.stateHolder = new RealPlayWindowAgent(vg, container);
        stateHolder.context = ctx;
        this.stopPlay();
        stateHolder.setListener(this);
        this.surfaceHolder = this.stateHolder.screenItem.getmSurfaceView().getHolder();
        // Keeps the player bound to the window's SurfaceView: a recreated surface is handed to the
        // player again and a destroyed one is taken away.
        this.surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public final void surfaceCreated(SurfaceHolder holder) {
                RealPlayController.this.surfaceHolder = holder;
                LogUtil.debugLog(RealPlayController.TAG, "SurfaceViewTest surfaceCreated : " + RealPlayController.this.stateHolder.getWindowSerialNo());
                // Before the first start there is no player, so a new surface is only stored.
                if(RealPlayController.this.player != null) {
                    if(RealPlayController.this.isConnected() && RealPlayController.this.player.fecPlayer != null) {
                        // errorCode -1: the plain player draws to the new surface and fisheye
                        // index 0 is given no surface; nothing else runs.
                        if(RealPlayController.this.errorCode == -1) {
                            RealPlayController.this.player.setPlaySurface(holder);
                            RealPlayController.this.player.fecPlayer.onSurfaceReady(0, null);
                            return;
                        }

                        // A stream that is already playing keeps its current plain surface; only
                        // one not yet playing is rebound.
                        int index = 0;
                        if(RealPlayController.this.getPlayState() != LiveViewEnum.LIVEVIEW_PLAYING) {
                            RealPlayController.this.player.setPlaySurface(holder);
                        }

                        // Non-zero errorCode binds the fisheye renderer's index 0 to the main
                        // surface. Zero shows the PTZ view and hands over each of its surfaces by
                        // position, e.g. with four surfaces indexes 0 to 3 are bound.
                        if(RealPlayController.this.errorCode != 0) {
                            RealPlayController.this.player.fecPlayer.onSurfaceReady(0, RealPlayController.this.surfaceHolder);
                        }
                        else {
                            RealPlayController.this.stateHolder.showPtzView();
                            List<SurfaceView> surfaceList = RealPlayController.this.stateHolder.ptzFishEyeView.getSurfaceList();
                            while(index < surfaceList.size()) {
                                RealPlayController.this.player.fecPlayer.onSurfaceReady(index, surfaceList.get(index).getHolder());
                                ++index;
                            }
                        }

                        // A stream that was already playing has its fisheye renderer told to start
                        // again on the new surfaces.
                        if(RealPlayController.this.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                            RealPlayController.this.player.fecPlayer.onPlayStart();
                        }
                    }
                    else {
                        RealPlayController.this.player.setPlaySurface(holder);
                    }
                }

            }

            @Override
            public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.debugLog(RealPlayController.TAG, "SurfaceViewTest surfaceChanged : " + RealPlayController.this.stateHolder.getWindowSerialNo());
                // Only the fisheye renderer is resized: errorCode 0 resizes the four indexes 0 to
                // 3 whatever the PTZ view holds, any other value resizes index 0 only.
                if(RealPlayController.this.isConnected() && RealPlayController.this.player != null && RealPlayController.this.player.fecPlayer != null) {
                    if(RealPlayController.this.errorCode == 0) {
                        int index;
                        for(index = 0; index < 4; ++index) {
                            RealPlayController.this.player.fecPlayer.onProgressChanged(index, width, height);
                        }
                    }
                    else {
                        RealPlayController.this.player.fecPlayer.onProgressChanged(0, width, height);
                        return;
                    }
                }

            }

            @Override
            public final void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil.debugLog(RealPlayController.TAG, "SurfaceViewTest surfaceDestroyed : " + RealPlayController.this.stateHolder.getWindowSerialNo());
                // The player is detached first so it stops drawing into a surface that is being
                // destroyed.
                if(RealPlayController.this.player != null) {
                    RealPlayController.this.player.setPlaySurface((SurfaceHolder) null);
                }

                // Fisheye index 0 is released only in the single-surface modes; with errorCode 0
                // the PTZ view's own surfaces stay bound.
                if(RealPlayController.this.isConnected() && RealPlayController.this.player != null && RealPlayController.this.player.fecPlayer != null && RealPlayController.this.errorCode != 0) {
                    RealPlayController.this.player.fecPlayer.onSurfaceReady(0, null);
                }

                RealPlayController.this.surfaceHolder = null;
            }
        });
        // Helper obtained from the application context; it starts, stops and releases streams,
        // talk, recording, capture and PTZ for this controller.
        this.playerHelper = RealPlayerHelper.getInstance(((Application)ctx.getApplicationContext()));
        // Fisheye devices begin in mode 1, which canPlay treats as the single-surface fisheye
        // layout.
        if(this.isConnected()) {
            this.errorCode = 1;
        }

        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                super.handleMessage(message);
                // Codes 35 to 39 are posted by this class and its timer tasks; the others arrive
                // from the player, talk session and PTZ calls that were given this handler, with
                // arg1 mostly holding an error code.
                int what = message.what;
                // 102 and 139 fall through to the play success handling below
                if(what != 102 && what != 139) {
                    switch(what) {
                        // Tick from ControlsHideTask, once a second while a recording runs,
                        // keeping the record indicator shown.
                        case 35:{
                            RealPlayController.this.stateHolder.setRecordVisible(true);
                            return;

                        }
                        // Countdown tick. Traced from message 37: the prompt shows (5), ticks at 0
                        // s, 1 s and so on show (4) down to (0), and the tick that takes countdown
                        // to -1 clears the prompt, cancels the timer and stops playback about five
                        // seconds after the prompt appeared.
                        case 36:{
                            if(RealPlayController.this.countdown >= 0) {
                                // The minutes are playLimitSeconds / 60 in integer division, so
                                // 600 shows 10 and 90 shows 1.
                                RealPlayController.this.stateHolder.showLimitText(RealPlayController.this.context.getString(R.string.limit_prompt, new Object[]{Integer.toString(RealPlayController.this.getDeviceInfo().playLimitSeconds / 60)}) + "(" + RealPlayController.this.countdown + ")");
                                return;
                            }

                            RealPlayController.this.stateHolder.showLimitText(null);
                            RealPlayController.this.cancelCountdown();
                            RealPlayController.this.isNotStopped();
                            return;

                        }
                        // Play limit reached, posted by scheduleLimitCheck after playLimitSeconds.
                        // A background window stops at once; a visible one gets the countdown
                        // prompt first.
                        case 37:{
                            if(RealPlayController.this.stateHolder.screenItem.isBackground) {
                                RealPlayController.this.isNotStopped();
                                return;
                            }

                            // Any earlier countdown is cancelled before a new Timer is made, so
                            // one CountdownTask ticks at a time; a cancelled Timer cannot schedule
                            // again, hence the fresh instance.
                            RealPlayController.this.cancelCountdown();
                            RealPlayController.this.countdown = 5;
                            RealPlayController.this.stateHolder.showLimitText(RealPlayController.this.context.getString(R.string.limit_prompt, new Object[]{Integer.toString(RealPlayController.this.getDeviceInfo().playLimitSeconds / 60)}) + "(" + RealPlayController.this.countdown + ")");
                            RealPlayController.this.countdownTimer = new Timer();
                            RealPlayController.this.countdownTask = new CountdownTask(RealPlayController.this);
                            RealPlayController.this.countdownTimer.schedule(RealPlayController.this.countdownTask, 0, 1000);
                            return;
                        }
                        // Sleep warning, posted five seconds before message 39 on play success; a
                        // background window stops right away instead of showing the sleep-mode
                        // text.
                        case 38:{
                            if(!RealPlayController.this.stateHolder.screenItem.isBackground) {
                                String sleepText = RealPlayController.this.context.getString(R.string.sleep_mode);
                                RealPlayController.this.stateHolder.showLimitText(sleepText);
                                return;
                            }

                            RealPlayController.this.isNotStopped();
                            return;
                        }
                        case 39:{
                            RealPlayController.this.isNotStopped();
                            return;
                        }
                        // Player failure: the stream is stopped first, then arg1 is turned into a
                        // window state by handlePlayFail.
                        case 103:{
                            RealPlayController.this.isNotStopped();
                            LogUtil.debugLog(RealPlayController.TAG, "onPlayFailure");
                            RealPlayController.this.handlePlayFail(message.arg1);
                            return;
                        }
                        case 105:{
                            RealPlayController.this.dismissProgress();
                            if(RealPlayController.this.listener != null){
                                RealPlayController.this.listener.onPlayRelease(RealPlayController.this);
                            }
                            return;
                        }
                        // Video-level change failed: the toast carries arg1 as the code, progress
                        // is dismissed and onPlayStopping is called.
                        case 106:{
                            String failText = RealPlayController.this.context.getString(R.string.realplay_set_vediomode_fail) + "(" + message.arg1 + ")";
                            Utils.showToastText(RealPlayController.this.context, failText);
                            RealPlayController.this.dismissProgress();
                            if(RealPlayController.this.listener != null){
                                RealPlayController.this.listener.onPlayStopping(RealPlayController.this);
                            }
                            return;
                        }
                        // Recording started; obj is the file path, kept in url until isEnabled
                        // reports it through onRecordSaved. The tick timer is cancelled before a
                        // new one starts, so at most one runs.
                        case 107:{
                            RealPlayController.this.url = (String)message.obj;
                            RealPlayController.this.cancelTimers();
                            RealPlayController.this.timer = new Timer();
                            RealPlayController.this.timerTask = new ControlsHideTask(RealPlayController.this);
                            RealPlayController.this.timer.schedule(RealPlayController.this.timerTask, 0, 1000);
                            return;
                        }
                        // Recording failed with code arg1: after the toast and onRecordStarted,
                        // isEnabled runs the usual stop-recording cleanup.
                        case 108:{
                            Utils.showToastWithCode(RealPlayController.this.context, R.string.remoteplayback_record_fail, message.arg1);
                            if(RealPlayController.this.listener != null){
                                RealPlayController.this.listener.onRecordStarted(RealPlayController.this);
                            }
                            RealPlayController.this.isEnabled();
                            return;
                        }
                        // Capture done; obj is the saved path. An empty or null path plays no
                        // sound and calls no listener.
                        case 109:{
                            String capturePath = (String)message.obj;
                            if(!TextUtils.isEmpty(capturePath)) {
                                StorageHelper.getInstance((Application)RealPlayController.this.context.getApplicationContext()).play(StorageHelper.CAPTURE);
                                if(RealPlayController.this.listener != null) {
                                    RealPlayController.this.listener.onCaptureSaved(RealPlayController.this, capturePath);
                                }
                            }

                            return;
                        }
                        case 110:{
                            Utils.showToast(RealPlayController.this.context, R.string.remoteplayback_capture_fail);
                            return;
                        }
                        // Password error: shared cameras get the encrypted title, message4 and no
                        // hint; others get the password title, message3 and hint message1.
                        // inlineEncryptCheck then stops playback and may prompt.
                        case 111:{
                            if(RealPlayController.this.getCameraInfo() != null && RealPlayController.this.getCameraInfo().isShared()) {
                                RealPlayController.this.passwordErrorTitle = R.string.realplay_encrypt_password_error_title;
                                RealPlayController.this.passwordErrorMessage = R.string.realplay_password_error_message4;
                                RealPlayController.this.passwordErrorHint = 0;
                            }
                            else {
                                RealPlayController.this.passwordErrorTitle = R.string.realplay_password_error_title;
                                RealPlayController.this.passwordErrorMessage = R.string.realplay_password_error_message3;
                                RealPlayController.this.passwordErrorHint = R.string.realplay_password_error_message1;
                            }
                            RealPlayController.this.inlineEncryptCheck();
                            return;
                        }
                        // Encryption error: shared cameras are handled as in 111; others get the
                        // encrypted title and encrypted message with no hint.
                        case 112:{
                            if(RealPlayController.this.getCameraInfo() != null && RealPlayController.this.getCameraInfo().isShared()) {
                                RealPlayController.this.passwordErrorTitle = R.string.realplay_encrypt_password_error_title;
                                RealPlayController.this.passwordErrorMessage = R.string.realplay_password_error_message4;
                                RealPlayController.this.passwordErrorHint = 0;
                            }
                            else {
                                RealPlayController.this.passwordErrorTitle = R.string.realplay_encrypt_password_error_title;
                                RealPlayController.this.passwordErrorMessage = R.string.realplay_encrypt_password_error_message;
                                RealPlayController.this.passwordErrorHint = 0;
                            }
                            RealPlayController.this.inlineEncryptCheck();
                            return;
                        }
                        // Talk started: ready marks an open talk so isNotStopped and isReady know
                        // to end it.
                        case 113:{
                            RealPlayController.this.ready = true;
                            if(RealPlayController.this.voiceTalkDialog != null) {
                                RealPlayController.this.voiceTalkDialog.dismiss();
                                RealPlayController.this.voiceTalkDialog = null;
                            }

                            if(RealPlayController.this.listener != null) {
                                RealPlayController.this.listener.onPlayStarted(RealPlayController.this);
                            }
                            return;
                        }
                        // Talk failed with arg1 as the code. The dialog closes, an
                        // AppCompatActivity returns to orientation 4, listeners and playback state
                        // are restored and the talk session stopped before the toast is chosen.
                        case 114:{
                            int talkError = message.arg1;
                            Object extra = message.obj;
                            int extraCode = message.arg2;
                            if(RealPlayController.this.voiceTalkDialog != null) {
                                RealPlayController.this.voiceTalkDialog.dismiss();
                                RealPlayController.this.voiceTalkDialog = null;
                            }

                            if(RealPlayController.this.stateHolder.context instanceof AppCompatActivity) {
                                ((Activity)RealPlayController.this.stateHolder.context).setRequestedOrientation(4);
                            }

                            if(RealPlayController.this.listener != null) {
                                RealPlayController.this.listener.onTalkEnded(RealPlayController.this);
                            }

                            if(LocalInfo.getInstance().autoLogin && RealPlayController.this.isViewVisible()) {
                                RealPlayController.this.isPlaying();
                            }

                            if(RealPlayController.this.voiceTalk != null) {
                                RealPlayController.this.playerHelper.stopVoiceTalk(RealPlayController.this.voiceTalk);
                            }

                            RealPlayController.this.ready = false;
                            // Known codes pick a specific toast; any other code goes to the
                            // microphone probe in the default branch.
                            switch(talkError) {
                                case 360001:
                                case 360002:
                                case 361001:
                                case 361002:{
                                    Utils.showToastWithCode(RealPlayController.this.context, R.string.realplay_play_talkback_request_timeout, talkError);
                                    break;
                                }
                                case 361012:{
                                    Utils.showToast(RealPlayController.this.context, R.string.realplay_fail_device_not_exist);
                                    break;
                                }
                                case 380077:
                                case 361010:{
                                    Utils.showToast(RealPlayController.this.context, R.string.realplay_play_talkback_fail_ison);
                                    break;
                                }
                                case 380127:
                                case 361013:
                                case 360013:{
                                    Utils.showToast(RealPlayController.this.context, R.string.realplay_play_talkback_fail_privacy);
                                    break;
                                }
                                case 382103:
                                case 382102:
                                case 382101:{
                                    Utils.showToastWithCode(RealPlayController.this.context, R.string.realplay_play_talkback_network_exception, talkError);
                                    break;
                                }
                                default:{
                                    // Unknown code while the microphone can't record: the
                                    // permission toast shows for the first two such failures of
                                    // this controller; later ones show the generic fail toast with
                                    // the code.
                                    if(!RealPlayController.canRecordAudio() && RealPlayController.this.permissionRetryCount < 2) {
                                        RealPlayController.this.permissionRetryCount += 1;
                                        Utils.showToast(RealPlayController.this.context, R.string.video_perssion);
                                        return;
                                    }
                                    Utils.showToastWithCode(RealPlayController.this.context, R.string.realplay_play_talkback_fail, talkError);
                                    break;
                                }
                            }
                            return;
                        }
                        // Talk stopped: resetPlayUi restores dialog, orientation and listener
                        // state.
                        case 115:{
                            RealPlayController.this.resetPlayUi();
                            return;
                        }
                        // PTZ command failure with arg1 as the code. Some codes return silently,
                        // four show the direction overlay with the code, and any other code picks
                        // its toast by arg2, where 9 gives the quick-locate text.
                        case 123:{
                            int ptzError = message.arg1;
                            switch(ptzError) {
                                case 380450:{
                                    Utils.showToast(RealPlayController.this.context, R.string.camera_lens_too_busy);
                                    return;
                                }
                                case 380451:{
                                    return;
                                }
                                case 380452:{
                                    Utils.showToast(RealPlayController.this.context, R.string.ptz_control_timeout_cruise_track_failed);
                                    return;
                                }
                                case 380453:{
                                    Utils.showToast(RealPlayController.this.context, R.string.ptz_preset_invalid_position_failed);
                                    return;
                                }
                                case 380454:{
                                    Utils.showToast(RealPlayController.this.context, R.string.ptz_preset_current_position_failed);
                                    return;
                                }
                                case 380455:{
                                    Utils.showToast(RealPlayController.this.context, R.string.ptz_preset_sound_localization_failed);
                                    return;
                                }
                                case 380456:{
                                    Utils.showToast(RealPlayController.this.context, R.string.camera_lens_too_busy);
                                    return;
                                }
                                case 380457:
                                case 380458:
                                case 380462:{
                                    Utils.showToast(RealPlayController.this.context, R.string.ptz_operation_too_frequently);
                                    return;
                                }
                                case 380460:{
                                    Utils.showToast(RealPlayController.this.context, R.string.ptz_preset_exceed_maxnum_failed);
                                    return;
                                }
                                case 380459:{
                                    return;
                                }
                                case 380461:{
                                    Utils.showToast(RealPlayController.this.context, R.string.ptz_privacying_failed);
                                    return;
                                }
                                case 380464:{
                                    Utils.showToast(RealPlayController.this.context, R.string.ptz_mirroring_failed);
                                    return;
                                }
                                case 380463:{
                                    return;
                                }
                                case 380515:
                                case 380516:
                                case 380517:
                                case 380518:{
                                    RealPlayController.this.stateHolder.showPtzDirection(-1, message.arg1, true, false);
                                    return;
                                }
                                default:{
                                    if(message.arg2 != 9) {
                                        Utils.showToast(RealPlayController.this.context, R.string.ptz_operation_failed);
                                    }
                                    else {
                                        Utils.showToast(RealPlayController.this.context, R.string.quickly_locate_set_fail);
                                    }

                                    return;
                                }
                            }
                        }
                        // Start progress steps: 124 shows 25 percent, 125 sets the play mode and
                        // shows 50, 126 shows 75 unless the window is already playing.
                        case 124:{
                            RealPlayController.this.stateHolder.showLoading(25);
                            return;
                        }
                        case 125:{
                            // Play mode takes the window count and the container's current play
                            // count; a container of neither layout type counts 0.
                            int playCount = 0;
                            RealPlayManager currentPlayer = RealPlayController.this.player;
                            int windowCount = RealPlayController.this.stateHolder.getWindowCount();
                            RealPlayWindowAgent agent = RealPlayController.this.stateHolder;
                            if((agent.container instanceof LiveViewFrameLayout)) {
                                playCount = ((LiveViewFrameLayout)agent.container).getCurrentPlayCount();
                            }
                            else if((agent.container instanceof FloatViewLayout)) {
                                playCount = ((FloatViewLayout)agent.container).getCurrentPlayCount();
                            }

                            currentPlayer.setPlayMode(windowCount, playCount);
                            RealPlayController.this.stateHolder.showLoading(50);
                            return;
                        }
                        case 126:{
                            if(RealPlayController.this.getPlayState() != LiveViewEnum.LIVEVIEW_PLAYING) {
                                RealPlayController.this.stateHolder.showLoading(75);
                            }
                            return;
                        }
                        case 136:{
                            if(RealPlayController.this.getCameraInfo().isHidden) {
                            }
                            return;
                        }
                        default:{
                            break;
                        }
                    }
                    return;
                }


                // Play success: the window shows playing, the cover bitmap is dropped and play
                // info requested before listeners and timers are handled.
                RealPlayController.this.stateHolder.showPlaying();
                RealPlayController.this.stateHolder.setBackgroundBitmap(null);
                LogUtil.debugLog(RealPlayController.TAG, "onPlaySuccess");
                RealPlayController.this.player.getPlayInfo();
                // For fisheye devices videoRatio is always the smaller of arg1 and arg2 over the
                // larger, e.g. 1920 and 1080 give 1080/1920 = 0.5625. The cast makes it a float
                // division, so zero values give NaN or Infinity instead of an exception.
                if(RealPlayController.this.isConnected()){
                    if(message.arg1 < message.arg2){
                        RealPlayController.this.videoRatio = (float)message.arg1/message.arg2;
                    }else{
                        RealPlayController.this.videoRatio = (float)message.arg2/message.arg1;
                    }
                    // Reapplies the stored fisheye mode now that the stream runs; canPlay rebinds
                    // surfaces and posts the player info.
                    RealPlayController.this.canPlay(RealPlayController.this.retryCount,RealPlayController.this.errorCode);
                }
                RealPlayController.this.setStreamType(RealPlayController.this.player.player.getPlayStatus());
                if(RealPlayController.this.listener != null) {
                    RealPlayController.this.listener.onPlayPaused(RealPlayController.this);
                }

                if(LocalInfo.getInstance().autoLogin && RealPlayController.this.isViewVisible()) {
                    RealPlayController.this.isPlaying();
                }

                // With a sleep time, pending 38 and 39 are removed first so a repeated success
                // leaves one deadline; e.g. sleepSeconds 60 sends 38 at 55 s and 39 at 60 s. Below
                // 5 seconds the warning delay is negative, which Handler treats as zero. Without
                // one the play limit is armed instead.
                if(RealPlayController.this.getDeviceInfo().sleepSeconds > 0){
                    RealPlayController.this.handler.removeMessages(38);
                    RealPlayController.this.handler.removeMessages(39);
                    RealPlayController.this.handler.sendEmptyMessageDelayed(38, (RealPlayController.this.getDeviceInfo().sleepSeconds - 5) * 1000);
                    RealPlayController.this.handler.sendEmptyMessageDelayed(39, RealPlayController.this.getDeviceInfo().sleepSeconds * 1000);
                }
                else{
                    RealPlayController.this.scheduleLimitCheck();
                }

            }
        };

    }

    /**
     * Shows the cached cover picture behind a window that isn't playing yet. Nothing loads unless
     * both targets are set, the device is reported available and the camera is online; the decoded
     * bitmap passes a filter and is then applied by the subscriber.
     */
    private void loadCoverImage() {
        if(super.getBackupTarget() == null || super.getPlayTarget() == null) {
            return;
        }

        if(!RealPlayerHelper.isDeviceAvailable(null, (DeviceInfoEx)super.getPlayTarget(), null, false)) {
            return;
        }

        if(!((CameraInfoEx)super.getBackupTarget()).isOnline()) {
            return;
        }

        Observable coverObservable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object arg) {
                Subscriber subscriber = (Subscriber)arg;

                if(subscriber.isUnsubscribed()) {
                    return;
                }

                try {
                    // RGB_565 stores two bytes per pixel instead of four, halving the memory of a
                    // cover that needs no alpha. A missing or unreadable file decodes to null,
                    // which the filter below drops.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    subscriber.onNext(BitmapFactory.decodeFile(CoverCacheHelper.getCoverPath(RealPlayController.this.getCameraInfo()), options));
                    subscriber.onCompleted();
                }
                catch(Throwable e) {
                    subscriber.onError(e);
                }
            }
        }).filter(new Func1() {
            @Override
            public final Object call(Object arg) {
                // Online is checked again because the camera's state can change while the file is
                // read.
                return Boolean.valueOf(arg != null && RealPlayController.this.getCameraInfo().isOnline());
            }
        }).compose(Utils.ioToMain());
        coverObservable.subscribe(new Subscriber() {
            @Override
            public final void onNext(Object arg) {
                Bitmap bitmap = (Bitmap)arg;
                // The cover is applied only in INIT, LOADING, START or STOP, so a late decode
                // never covers live video.
                if(RealPlayController.this.getPlayState() == LiveViewEnum.LIVEVIEW_INIT
                        || RealPlayController.this.getPlayState() == LiveViewEnum.LIVEVIEW_LOADING
                        || RealPlayController.this.getPlayState() == LiveViewEnum.LIVEVIEW_START
                        || RealPlayController.this.getPlayState() == LiveViewEnum.LIVEVIEW_STOP) {
                    RealPlayController.this.stateHolder.setBackgroundBitmap(bitmap);
                }
            }

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * True only for a foreground window in the current container; a background window also has
     * isActivelyPlaying run before false is returned.
     */
    public final boolean isViewVisible() {
        if(this.stateHolder.screenItem.isBackground) {
            this.isActivelyPlaying();
            return false;
        }

        if(!this.stateHolder.isCurrentContainer()) {
            return false;
        }

        return true;
    }

    @Override
    public final void refresh() {
        // Reapplies the fisheye layout in mode 1 with retry count 3; does nothing for non-fisheye
        // devices or before the first start.
        if(this.isConnected() && this.player != null) {
            this.errorCode = 1;
            this.retryCount = 3;
            this.canPlay(this.retryCount, this.errorCode);
        }
    }

    @Override
    public final float getScale() {
        return this.defaultScale;
    }

    @Override
    public final long getDurationMillis() {
        // Zero before the first start.
        long playedTime = 0;
        if(this.player == null) {
            return playedTime;
        }

        playedTime = this.player.getPlayedTime();
        return playedTime;
    }

    @Override
    public final void setContext(Context ctx) {
        super.setContext(ctx);
        this.stateHolder.context = ctx;
    }

    @Override
    public final void setContainer(ViewGroup vg) {
        this.stateHolder.container = vg;
    }

    @Override
    public final void setMuted(boolean sound) {
        this.stateHolder.refreshControlStatus(sound);
    }

    /**
     * True only when the camera exists, its shareType is 2 or 5 and client type isn't 2. Traced:
     * shareType 5 with client type 1 gives true, shareType 2 with client type 2 gives false, a
     * null camera gives false.
     */
    @Override
    public final boolean isEncrypted() {
        boolean result = false;

        if(super.getBackupTarget() == null || ((CameraInfoEx)super.getBackupTarget()).shareType != 2 && ((CameraInfoEx)super.getBackupTarget()).shareType != 5 || AppConfig.clientType.get().intValue() == 2) {
            return result;
        }

        result = true;
        return result;
    }

    @Override
    public final boolean isRecordingNow() {
        boolean result = true;
        if(this.isEncrypted()) {
            return false;
        }

        if(AppConfig.clientType.get().intValue() == 2) {
            return false;
        }

        if(CallModeUtil.INSTANCE.getCallMode() == 4) {
            return false;
        }

        if(((CameraInfoEx)super.getBackupTarget()).getChannelNo() == 0) {
            return false;
        }

        if((((DeviceInfoEx)super.getPlayTarget()).deviceType.equals("DS-K"))){
            return false;
        }
        return result;
    }

    /**
     * Needs support_talk of 1 or 3; an encrypted camera also needs permission 3 equal to 1. A
     * missing target gives false.
     */
    @Override
    public final boolean isReverseSupported() {
        if(super.getPlayTarget() != null && super.getBackupTarget() != null) {
            if(this.isEncrypted()) {
                if((((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_talk") == 1 || ((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_talk") == 3) && ((CameraInfoEx)super.getBackupTarget()).getPermission(3) == 1) {
                    return true;
                }
            }
            else if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_talk") == 1 || ((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_talk") == 3) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Reads support_ptz equal to 1; an encrypted camera also needs permission 8 equal to 1. A
     * missing target gives false.
     */
    @Override
    public final boolean isAudioSupported() {
        if(super.getPlayTarget() != null && super.getBackupTarget() != null) {
            if(this.isEncrypted()) {
                if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_ptz") == 1 && ((CameraInfoEx)super.getBackupTarget()).getPermission(8) == 1) {
                    return true;
                }
            }
            else if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_ptz") == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when ptzDisabled is set or a target is missing; otherwise unencrypted cameras pass and
     * encrypted ones need permission 5.
     */
    @Override
    public final boolean isPtzSupported() {
        if(super.getPlayTarget() != null && super.getBackupTarget() != null && !this.ptzDisabled) {
            return !this.isEncrypted() || ((CameraInfoEx)super.getBackupTarget()).getPermission(5) == 1;
        }
        return false;
    }

    /**
     * Unencrypted cameras pass; encrypted ones need permission 6. A missing target gives false.
     */
    @Override
    public final boolean isCaptureSupported() {
        if(super.getPlayTarget() != null && super.getBackupTarget() != null) {
            return !this.isEncrypted() || ((CameraInfoEx)super.getBackupTarget()).getPermission(6) == 1;
        }
        return false;
    }

    /**
     * Same support_fisheye_mode test as isConnected but without its null check, so the play target
     * must be set.
     */
    @Override
    public final boolean isRecordingActive() {
        boolean result;

        if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_fisheye_mode") == 1){
            result = true;
        }else {
            result = false;
        }

        return result;
    }

    /**
     * Reads support_unlock; a missing device or an encrypted camera always gives false, and the
     * camera's permissions are not consulted.
     */
    @Override
    public final boolean isTalkSupported() {
        boolean result = false;

        if(super.getPlayTarget() == null) {

        }
        else if(!this.isEncrypted()) {
            if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_unlock") == 1) {
                result = true;
            }
        }

        return result;
    }

    /**
     * True when the device has a local IP and a non-zero port, the same test getPlayType uses for
     * mode 3, or when its model is NVR or DVR.
     */
    @Override
    public final boolean isSoundSupported() {
        if(super.getPlayTarget() != null && super.getBackupTarget() != null) {
            if(!TextUtils.isEmpty(((DeviceInfoEx)super.getPlayTarget()).getLocalIp()) && ((DeviceInfoEx)super.getPlayTarget()).getLocalPort() != 0) {
                return true;
            }

            return ((DeviceInfoEx)super.getPlayTarget()).getDeviceModel() == DeviceModel.NVR
                    || ((DeviceInfoEx)super.getPlayTarget()).getDeviceModel() == DeviceModel.DVR;
        }

        return false;
    }

    /**
     * Reads ptz_focus; encrypted cameras also need permission 15. The early returns give the same
     * value as the final one.
     */
    @Override
    public final boolean isFullScreenSupported() {
        boolean result = false;

        if(super.getPlayTarget() == null) {

        }
        else if(super.getBackupTarget() == null) {

        }
        else {
            if(this.isEncrypted()) {
                if((((CameraInfoEx)super.getBackupTarget()).getPermission(15) == 1 && ((DeviceInfoEx)super.getPlayTarget()).getSupportValue("ptz_focus") == 1)){
                    result = true;
                }else{
                    return result;
                }

            }
            else {
                if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("ptz_focus") == 1) {
                    result = true;
                }
                return result;
            }

        }
        return result;
    }

    /**
     * Reads ptz_preset; encrypted cameras also need permission 11. A missing target gives false.
     */
    @Override
    public final boolean isZoomSupported() {
        boolean result = false;

        if(super.getPlayTarget() == null) {

        }
        else if(super.getBackupTarget() == null) {

        }
        else {
            if(this.isEncrypted()) {
                if(((CameraInfoEx)super.getBackupTarget()).getPermission(11) == 1 && ((DeviceInfoEx)super.getPlayTarget()).getSupportValue("ptz_preset") == 1){
                    result = true;
                }else{
                    return result;
                }

            }
            else {
                if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("ptz_preset") == 1) {
                    result = true;
                }
                return result;
            }

        }
        return result;
    }

    /**
     * Reads ptz_zoom; encrypted cameras also need permission 14. A missing target gives false.
     */
    @Override
    public final boolean isPlaybackSupported() {
        boolean result = false;

        if(super.getPlayTarget() == null) {

        }
        else if(super.getBackupTarget() == null) {

        }
        else {
            if(this.isEncrypted()) {
                if((((CameraInfoEx)super.getBackupTarget()).getPermission(14) == 1 && ((DeviceInfoEx)super.getPlayTarget()).getSupportValue("ptz_zoom") == 1)){
                    result = true;
                }else{
                    return result;
                }

            }
            else {
                if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("ptz_zoom") == 1) {
                    result = true;
                }
                return result;
            }

        }
        return result;
    }

    /**
     * Reads ptz_center_mirror; encrypted cameras and missing targets always give false.
     */
    @Override
    public final boolean isSnapshotSupported() {
        boolean result = false;

        if(super.getPlayTarget() == null) {

        }
        else if(super.getBackupTarget() == null) {

        }
        else {
            if(this.isEncrypted()) {
                    return result;
            }
            else {
                if(((DeviceInfoEx)super.getPlayTarget()).getSupportValue("ptz_center_mirror") == 1) {
                    result = true;
                }
                return result;
            }

        }
        return result;
    }

    /**
     * True when the device reports support_fisheye_mode 1. This decides every fisheye branch here:
     * errorCode starting at 1, fecPlayer surface binding, videoRatio on success and refresh.
     */
    @Override
    public final boolean isConnected() {
        boolean result;

        if(super.getPlayTarget() != null && (((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_fisheye_mode") == 1)){
            result = true;
        }else{
            result = false;
        }
        return result;
    }


    /**
     * Starts with no password and the current soundOn value, never forcing a restart of a window
     * already playing or loading.
     */
    @Override
    public final boolean isStarted() {
        return this.canStartPlayWithFlags(null, soundOn, false);
    }

    @Override
    public final LiveViewEnum getPlayState() {
        return this.stateHolder.getLiveViewStatus();
    }

    /**
     * Ends a voice talk once the base allows it: resets dialog, orientation and listener, stops
     * the talk session if one was built and clears ready.
     */
    @Override
    public final boolean isReady() {
        boolean result = false;
        if(!super.isReady()) {
            return result;
        }
        this.resetPlayUi();
        if(this.voiceTalk != null) {
            this.playerHelper.stopVoiceTalk(this.voiceTalk);
        }

        this.ready = false;
        result = true;
        return result;
    }

    /**
     * True only when the base agrees and a player exists; in that case the player's isRecording is
     * also called.
     */
    @Override
    public final boolean isPlaying() {
        boolean result = false;
        if(super.isPlaying()) {
            if(this.player != null) {
                this.player.isRecording();
                result = true;
            }
        }

        return result;
    }

    /**
     * Stops the stream when the base allows it and a player exists. Timers are cancelled first,
     * then zoom, recording and talk are ended, then the cover frame is saved while the player is
     * still open, and only then are surfaces and stream released.
     */
    @Override
    public final boolean isNotStopped() {
        Bitmap bitmap = null;
        if((super.isNotStopped()) && (this.player != null)) {
            this.setStreamType(0);
            this.cancelLimitCheck();
            this.cancelSleepChecks();
            this.isSoundOn();
            if(this.isRecording()) {
                this.isEnabled();
            }

            // ready means a talk is open; isReady ends it before the stream goes.
            if(this.ready) {
                this.isReady();
            }

            // The cache file path is passed to openPlaybackFile; when that returns false the file
            // is deleted and the cover is loaded from memory instead of disk. Any error leaves
            // bitmap null, so the stopped window gets no cover.
            try {
                EzvizImageCache.getInstance(this.context);
                String cachePath = CoverCacheKeys.getCacheKey((CameraInfoEx)super.getBackupTarget());
                File cacheFile = new File(cachePath);
                cacheFile.createNewFile();
                boolean saved = this.player.openPlaybackFile(cacheFile.getPath());
                if(!saved) {
                    cacheFile.delete();
                }

                bitmap = EzvizImageCache.getInstance(this.context).load((CameraInfoEx)super.getBackupTarget()).strategy((saved ? Strategy.DISK : Strategy.MEMORY)).get();
            }
            catch(Throwable e) {
                LogUtil.errorLog(RealPlayController.TAG, e);
                bitmap = null;
            }

            // Surfaces are detached before stopRealPlay, both the plain one and fisheye index 0.
            this.player.setPlaySurface((SurfaceHolder) null);
            if(this.player.fecPlayer != null) {
                this.player.fecPlayer.onSurfaceReady(0, null);
            }

            this.playerHelper.stopRealPlay(this.player, false);
            this.stateHolder.showStop();
            if(this.listener != null) {
                this.listener.onPlayStopped(this);
            }

            // The saved cover, or null, becomes the stopped window's background after showStop.
            this.stateHolder.setBackgroundBitmap(bitmap);
            this.stateHolder.hidePtzView();
            return true;
        }
        return false;
    }

    /**
     * True only when the base agrees and a player exists; in that case the inner player's
     * isDecoding is also called.
     */
    @Override
    public final boolean isActivelyPlaying() {
        boolean result = false;

        if((super.isActivelyPlaying())) {
            if(this.player != null) {
                this.player.player.isDecoding();
                result = true;
            }
        }

        return result;
    }

    /**
     * Resets digital zoom: onFlowReset is called, zoom is turned off and scale returns to 1.0.
     * Zoom errors are only printed, so scale and text are reset even when the call fails. False
     * only without a player.
     */
    @Override
    public final boolean isSoundOn() {
        boolean result = false;
        if(this.player == null) {
            return result;
        }else {

            if(this.listener != null) {
                this.listener.onFlowReset(this);
            }
            try {
                this.player.setDigitalZoom(false, null, null);
            }
            catch(PlaySDKException e) {
                e.printStackTrace();
            }
            catch (InnerException e) {
                e.printStackTrace();
            } catch (BaseException e) {
                e.printStackTrace();
            }
            this.defaultScale = 1.0F;
            this.stateHolder.setScaleText(this.defaultScale);
            result = true;
            return result;
        }

    }

    /**
     * Starts a voice talk once the base accepts talkMode: locks the activity to orientation 1,
     * shows a non-cancelable loading dialog if none is up, then builds a CameraConfig wired to
     * this handler so the outcome returns as message 113 or 114.
     */
    @Override
    public final boolean hasTargets(int talkMode) {
        if(!super.hasTargets(talkMode)) {
            return false;
        }

        if((this.stateHolder.context instanceof Activity)) {
            ((Activity)this.stateHolder.context).setRequestedOrientation(1);
        }

        if(this.voiceTalkDialog == null) {
            this.voiceTalkDialog = new LoadingDialog(this.context);
            this.voiceTalkDialog.setCancelable(false);
            this.voiceTalkDialog.setMessage(this.context.getString(R.string.start_voice_talk));
            this.voiceTalkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    RealPlayController.this.voiceTalkDialog = null;
                }
            });
            this.voiceTalkDialog.show();
        }

        this.isActivelyPlaying();
        this.voiceTalk = new CameraConfig(this.context);
        CameraConfig cfg = this.voiceTalk;
        CameraInfoEx cameraInfo = (CameraInfoEx)super.getBackupTarget();
        DeviceInfoEx deviceInfo = (DeviceInfoEx)super.getPlayTarget();
        RealPlayManager currentPlayer = this.player;
        // Without a player the talk is initialised with status 3.
        int playStatus = currentPlayer != null ? currentPlayer.getPlayStatus() : 3;
        cfg.init(cameraInfo, deviceInfo, playStatus);

        this.voiceTalk.setHandler(this.handler);
        this.playerHelper.startVoiceTalk(this.voiceTalk);
        return true;
    }

    /**
     * Only refreshes the window's surface; the stream itself is started by canStartPlayWithFlags.
     */
    @Override
    public final void startPlay() {
        this.stateHolder.refreshSurface();
    }

    /**
     * Only puts the camera name on the window; the stream is stopped by isNotStopped.
     */
    @Override
    public final void stopPlay() {
        this.stateHolder.showCameraName(this.getSessionKey(), false);
    }

    @Override
    public final String getSessionKey() {
        return ((CameraInfoEx)super.getBackupTarget()).getCameraName();
    }

    /**
     * Sets the camera's play status to 0 and, when a player exists, releases it through the
     * helper; the camera target must be set.
     */
    @Override
    public final void release() {
        ((CameraInfoEx)super.getBackupTarget()).setPlayStatus(0);
        if(this.playerHelper != null && this.player != null) {
            this.playerHelper.releaseRealPlay(this.player);
        }
    }

    /**
     * Delegates to hasUrl; url is set by message 107 and cleared by isEnabled.
     */
    @Override
    public final boolean isRecording() {
        return this.hasUrl();
    }

    public final DeviceInfoEx getDeviceInfo() {
        return (DeviceInfoEx)super.getPlayTarget();
    }

    public final CameraInfoEx getCameraInfo() {
        return (CameraInfoEx)super.getBackupTarget();
    }

    /**
     * Once the base allows it, asks the helper to capture from the current player.
     */
    @Override
    public final boolean canCapturePicture() {
        if(!super.canCapturePicture()) {
            return false;
        }

        this.playerHelper.capturePicture(this.player);
        return true;
    }

    /**
     * Toggles recording: a running one is stopped through isEnabled, otherwise the record sound
     * plays and a RecordTask goes to the helper's executor, its future only logged. A non-Activity
     * context is cast straight to Application. With no player nothing is submitted, yet true is
     * returned.
     */
    @Override
    public final boolean canRecordVideo() {
        if(!super.canRecordVideo()) {
            return false;
        }

        if(this.isRecording()) {
            this.isEnabled();
        }
        else {
            if((this.context instanceof Activity)) {
                StorageHelper.getInstance(((Activity)this.context).getApplication()).play(StorageHelper.RECORD);
            }
            else {
                StorageHelper.getInstance((Application)this.context).play(StorageHelper.RECORD);
            }

            RealPlayerHelper playerHelper = this.playerHelper;
            RealPlayManager player = this.player;
            Resources resources = this.context.getResources();
            if(player != null) {
                RecordTask task = new RecordTask(playerHelper, player, resources);
                LogUtil.infoLog("RealPlayerHelper","startRecordTask executorService.submit ret:" + playerHelper.executorService.submit(task));
            }
        }

        return true;
    }

    /**
     * Stops a recording. The indicator is hidden whenever the base allows; with a player and a
     * recording, the sound plays, the tick timer stops, the listener gets the path before the
     * helper stops recording, and url is cleared. Otherwise false.
     */
    @Override
    public final boolean isEnabled() {
        if(!super.isEnabled()) {
            return false;
        }

        this.stateHolder.setRecordVisible(false);
        if((this.player != null) && (this.isRecording())) {
            if((this.context instanceof Activity)) {
                StorageHelper.getInstance(((Activity)this.context).getApplication()).play(StorageHelper.RECORD);
            }
            else {
                StorageHelper.getInstance((Application)this.context).play(StorageHelper.RECORD);
            }

            this.cancelTimers();
            if(this.listener != null) {
                this.listener.onRecordSaved(this, this.url);
            }

            this.playerHelper.stopRecord(this.player);
            this.url = null;
            return true;
        }
        return false;
    }

    /**
     * Stops the ticks started by message 107; both are nulled so the next recording builds a fresh
     * Timer, since a cancelled one cannot schedule again.
     */
    private void cancelTimers() {
        if(this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if(this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    @Override
    public final boolean canStart(int presetIndex, boolean enable, boolean continuous) {
        // PTZ command. enable is LivePlayControl's stop flag, true as the key is let go; the
        // helper receives the negation, true to start.
        if(!super.canStart(presetIndex, enable, continuous)) {
            return false;
        }
        else {
            // Indexes 1 to 8 are directions: 1, 5 and 7 send 0; 2, 6 and 8 send 1; 3 sends 2; 4
            // sends 3. Others are remapped: 9 to 5 and 10 to 6 (both also showing focal length),
            // 11 to 10, 12 to 11, and any other value passes unchanged, e.g. 10 sends command 6.
            if(presetIndex > 0 && presetIndex < 9) {
                int direction = -1;
                this.stateHolder.showPtzDirection(presetIndex, 0, enable, false);
                switch(presetIndex) {
                    case 1: 
                    case 5:
                    case 7:{
                        direction = 0;
                        break;
                    }
                    case 2:
                    case 6:
                    case 8:{
                        direction = 1;
                        break;
                    }
                    case 3:{
                        direction = 2;
                        break;
                    }
                    case 4:{
                        direction = 3;
                        break;
                    }
                }
                // Speed is the device's ptzSpeed, set through setDisplayMode.
                this.playerHelper.ptzControl(this.player, this.handler, direction, ((DeviceInfoEx)super.getPlayTarget()).ptzSpeed, !enable);
            }
            else{
                if(presetIndex == 9 || presetIndex == 10){
                    this.stateHolder.showFocalLength(enable, presetIndex);
                }
                if(presetIndex == 9) {
                    presetIndex = 5;
                }
                else if(presetIndex == 10){
                    presetIndex = 6;
                }
                else if(presetIndex == 11) {
                    presetIndex = 10;
                }
                else if(presetIndex == 12) {
                    presetIndex = 11;
                }
                LogUtil.debugLog(RealPlayController.TAG, "iCommand:" + presetIndex);
                this.playerHelper.ptzControl(this.player, this.handler, presetIndex, ((DeviceInfoEx)super.getPlayTarget()).ptzSpeed, !enable);
            }

            return true;
        }
    }

    /**
     * Applies digital zoom between the two rectangles and stores the scale. A zoom error is only
     * printed, so scale and text still change; with no player nothing changes and false is
     * returned.
     */
    @Override
    public final boolean canSelectRegion(float scale, CustomRect rect1, CustomRect rect2) {
        if(!super.canSelectRegion(scale, rect1, rect2)) {
            return false;
        }

        if(this.player == null) {
            return false;
        }

        try {
            this.player.setDigitalZoom(true, rect1, rect2);
        }
        catch(BaseException e) {
            e.printStackTrace();
        }

        this.defaultScale = scale;
        this.stateHolder.setScaleText(scale);
        return true;
    }

    /**
     * Undoes the talk UI: dismisses the loading dialog, returns an AppCompatActivity to
     * orientation 4, runs isPlaying for a visible window with auto login and a player, and calls
     * onTalkStopped.
     */
    private void resetPlayUi() {
        if(this.voiceTalkDialog != null) {
            this.voiceTalkDialog.dismiss();
            this.voiceTalkDialog = null;
        }

        if((this.stateHolder.context instanceof AppCompatActivity)) {
            ((Activity)this.stateHolder.context).setRequestedOrientation(4);
        }

        if(this.player != null && (LocalInfo.getInstance().autoLogin) && this.isViewVisible()) {
            this.isPlaying();
        }

        if(this.listener != null){
            this.listener.onTalkStopped(this);
        }


    }

    /**
     * Probes the microphone by opening and starting an AudioRecord: a state of 1
     * (RECORDSTATE_STOPPED) afterwards means recording did not start, giving false. Any exception
     * also gives false, and the recorder is released on every path.
     */
    private static boolean canRecordAudio() {
        AudioRecord record = null;
        try {
            record = new AudioRecord(1, 22050, 2, 2, AudioRecord.getMinBufferSize(22050, 2, 2));
            record.startRecording();
            if(record.getRecordingState() == 1) {
                record.release();
                return false;
            }

            record.release();
            return true;
        }
        catch(Exception e) {
            if(record != null) {
                record.release();
            }
            return false;
        }

    }

    /**
     * Never forces, so a window already starting, loading or playing is left alone.
     */
    @Override
    public final boolean canStartPlay(String password, boolean withSound) {
        return this.canStartPlayWithFlags(password, withSound, false);
    }

    /**
     * Starts a stream. On false the window keeps the state set here: stopped when the base
     * refuses, a network failure text without network, unchanged when busy and not forced, or the
     * offline view for an offline camera.
     */
    @Override
    public final boolean canStartPlayWithFlags(String password, boolean withSound, boolean force) {
        if(!super.canStartPlay(password, withSound)) {
            this.stateHolder.setLiveViewStatus(LiveViewEnum.LIVEVIEW_STOP);
            return false;
        }
        else if(!(ConnectionDetector.isNetworkAvailable(this.context))){
            this.stateHolder.showFailure(this.context.getString(R.string.realplay_play_fail_becauseof_network));
            return false;
        }else if(this.stateHolder.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_PLAYING ||
                this.stateHolder.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_LOADING ||
                this.stateHolder.getLiveViewStatus() == LiveViewEnum.LIVEVIEW_START) {
            // force stops the running stream so the new start replaces it; without force a busy
            // window keeps playing.
            if(!force) {
                return false;
            }

            if(this.player != null) {
                this.playerHelper.stopRealPlay(this.player, false);
            }
        }


        // An offline camera is reported through onPlayResumed and the offline view; no player is
        // made.
        if(!((CameraInfoEx)super.getBackupTarget()).isOnline()) {
            if(this.listener != null) {
                this.listener.onPlayResumed(this);
            }

            this.stateHolder.showOffline();
            return false;
        }
        this.defaultScale = 1.0F;
        this.stateHolder.startPlay();
        if(this.listener != null) {
            this.listener.onPlayPrepared(this);
        }

        // A new RealPlayManager on every start; its last argument is isConnected, or false without
        // a device.
        this.player = new RealPlayManager(this.context, this.getPlayType(), ((DeviceInfoEx)super.getPlayTarget()) == null ? false : this.isConnected());
        this.player.setHandler(this.handler);
        // The window count is passed to setSpeed.
        this.player.setSpeed(this.getStateHolder().getWindowCount());
        this.player.setDeviceInfo((CameraInfoEx)super.getBackupTarget(), (DeviceInfoEx)super.getPlayTarget());
        this.surfaceHolder = this.stateHolder.screenItem.getmSurfaceView().getHolder();
        this.player.setPlaySurface(this.surfaceHolder);
        // Fisheye devices also bind the main surface at index 0 before starting; canPlay switches
        // layout once play succeeds.
        if(this.isConnected() && this.player != null && this.player.fecPlayer != null) {
            this.surfaceHolder = this.stateHolder.screenItem.getmSurfaceView().getHolder();
            this.player.fecPlayer.onSurfaceReady(0, this.surfaceHolder);
        }

        // Sound starts on only for a visible window with auto login set.
        this.player.setSoundEnabled((LocalInfo.getInstance().autoLogin) && (this.isViewVisible()));
        this.playerHelper.startRealPlay(this.player, password, false);
        // enabled is a one-shot flag: the cover loads on the first start after it is set, then it
        // is cleared.
        if(this.enabled) {
            this.enabled = false;
            this.loadCoverImage();
        }


        return true;
    }

    /**
     * Returns 3 when the device has a local IP and a non-zero port; otherwise the device's play
     * mode is updated with 0 and 1 and 0 is returned. The play target must be set.
     */
    private int getPlayType() {
        if(!TextUtils.isEmpty(((DeviceInfoEx)super.getPlayTarget()).getLocalIp()) && ((DeviceInfoEx)super.getPlayTarget()).getLocalPort() != 0) {
            return 3;
        }
        else {
            Utils.updatePlayMode(((DeviceInfoEx)super.getPlayTarget()), 0, 1);
            return 0;
        }
    }

    /**
     * Unencrypted cameras always pass; encrypted ones need permission 4. A missing target gives
     * false.
     */
    @Override
    public final boolean isRecordSupported(){
        boolean result = false;

        if(super.getPlayTarget() == null) {

        }
        else if(super.getBackupTarget() == null) {

        }
        else if(this.isEncrypted()){
            if(((CameraInfoEx)super.getBackupTarget()).getPermission(4) == 1) {
                result = true;
            }else{
                return result;
            }

        }else{
            result = true;
        }
        return result;
    }

    /**
     * Changes video level. Without restartPlay a progress dialog shows and the helper sets the
     * level with this handler. With it, the stream is released, stopped and restarted with sound,
     * but only when the first listed level isn't "0" and the current level isn't 0.
     */
    @Override
    public final boolean canStartPlayWithNetwork(int videoLevel, boolean enable, ShowChannelCompress compress, boolean restartPlay) {
        if(!super.canStartPlayWithNetwork(videoLevel, enable, compress, restartPlay)) {
            return false;
        }

        if(!restartPlay) {
            this.progressDialog.setMessage(this.context.getString(R.string.setting_video_level));
            this.progressDialog.show();
            this.playerHelper.setVideoLevel(this.player, handler, videoLevel);
        }
        else {
            // Levels are a dash-separated list: "1-2-3" has first entry "1", so a restart can
            // follow, while "0-1" does not; an empty string splits into one empty entry, which is
            // not "0".
            String[] levels = ((CameraInfoEx)super.getBackupTarget()).getVideoLevels().split("-");
            if(levels.length > 0 && !levels[0].equals("0")) {
                if(((CameraInfoEx)super.getBackupTarget()).getVideoLevel() == 0) {
                }
                else {
                    this.playerHelper.releaseRealPlay(this.player);
                    this.isNotStopped();
                    this.canStartPlayWithFlags(null, true, false);
                }
            }
        }
        return true;


    }

    /**
     * Stores errCode and errCount for the surface callbacks and play success, then lays out
     * fisheye output: 0 shows the PTZ view, binds each of its surfaces and sets zoom 1; 1 or 2
     * bind fecPlayer index 0 to the main surface with zoom 0.75; other codes hide the PTZ view and
     * give the main surface to the plain player. player must exist, and fecPlayer for codes 0 to
     * 2.
     */
    @Override
    public final boolean canPlay(int errCount, int errCode) {
        if(!super.canPlay(errCount, errCode)) {
            return false;
        }

        this.errorCode = errCode;
        this.retryCount = errCount;
        if(errCode != 0) {
            if(errCode != 1 && errCode != 2) {
                this.stateHolder.hidePtzView();
                this.player.setPlaySurface(this.surfaceHolder);
                if(this.listener != null) {
                    this.listener.onZoomChanged(this, 0.75f, false);
                }
            }
            else {
                this.stateHolder.hidePtzView();
                this.player.fecPlayer.onSurfaceReady(0, this.surfaceHolder);
                if(this.listener != null) {
                    this.listener.onZoomChanged(this, 0.75f, false);
                }
            }
        }
        else {
            this.stateHolder.showPtzView();
            List<SurfaceView> surfaceList = this.stateHolder.ptzFishEyeView.getSurfaceList();
            for(int index = 0; index < surfaceList.size(); ++index) {
                this.player.fecPlayer.onSurfaceReady(index, surfaceList.get(index).getHolder());
            }

            if(this.listener != null) {
                this.listener.onZoomChanged(this, 1f, false);
            }
        }

        // Player info is posted 100 ms later, after the surfaces above are handed over; the
        // runnable reads player when it runs, so a start in between gets the new player.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                RealPlayController.this.player.fecPlayer.onPlayerInfo(errCode, errCount);
            }
        }, 100);
        return true;
    }

    @Override
    public final boolean isPtzEnabled() {
        return false;
    }

    /**
     * Listener callback set up in the constructor. Clears the limit prompt; without a sleep time
     * the countdown is cancelled and the play limit rearmed from zero. With one, pending sleep
     * messages are removed and continued play requested; a failed request stops playback, while
     * success schedules nothing here.
     */
    @Override
    public final void onStateChanged() {
        this.stateHolder.showLimitText(null);
        if(((DeviceInfoEx)super.getPlayTarget()).sleepSeconds <= 0) {
            this.cancelCountdown();
            this.scheduleLimitCheck();
            return;
        }

        this.cancelSleepChecks();
        CameraRepository.requestContinuePlay(((DeviceInfoEx)super.getPlayTarget()).getDeviceSerial(), ((CameraInfoEx)super.getBackupTarget()).getChannelNo()).asyncRemote(new AsyncListener() {
            @Override
            public final void onError(Object error) {
                RealPlayController.this.isNotStopped();
            }

            @Override
            public final void onResult(Object result, From from) {
            }
        });
    }

    /**
     * Stores the value as the device's ptzSpeed, which canStart sends with every PTZ command.
     */
    @Override
    public final void setDisplayMode(int ptzSpeed) {
        ((DeviceInfoEx)super.getPlayTarget()).ptzSpeed = ptzSpeed;
    }

    /**
     * Arms message 37 after playLimitSeconds, replacing any pending one, only when a player
     * exists, the limit is positive and play status is 3 or 5. The delay is int milliseconds, so
     * the limit must stay below 2147484 seconds to remain positive.
     */
    private void scheduleLimitCheck() {
        if(super.getPlayTarget() == null) {
            return;
        }

        if(this.player == null) {
            return;
        }

        if(((DeviceInfoEx)super.getPlayTarget()).playLimitSeconds <= 0) {
            return;
        }

        int status = this.player.getPlayStatus();
        if((status == 3) || (status == 5)) {
            this.cancelLimitCheck();
            this.handler.sendEmptyMessageDelayed(37, ((DeviceInfoEx)super.getPlayTarget()).playLimitSeconds * 1000);
        }
    }

    /**
     * Stops the countdown ticks; both are nulled so message 37 can build a fresh pair.
     */
    private void cancelCountdown() {
        if(this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }

        if(this.countdownTask != null) {
            this.countdownTask.cancel();
            this.countdownTask = null;
        }
    }

    /**
     * Drops a pending play-limit message and the prompt text; a running countdown is left to
     * cancelCountdown.
     */
    private void cancelLimitCheck() {
        this.handler.removeMessages(37);
        this.stateHolder.showLimitText(null);
    }

    /**
     * Drops pending sleep warning and sleep deadline messages.
     */
    private void cancelSleepChecks() {
        this.handler.removeMessages(38);
        this.handler.removeMessages(39);
    }

    /**
     * Asks for a device password and restarts play with it. Shown only from an AppCompatActivity
     * while soundOn is set; passwordDialogShowing stays true until a button or cancel, and a zero
     * message2 hides the second line.
     */
    private void showPasswordDialog(int title, int message1, int message2) {
        if(!(this.stateHolder.context instanceof AppCompatActivity)) {
            return;
        }

        if(!(this.soundOn)) {
            return;
        }

        LogUtil.debugLog(RealPlayController.TAG, "handlePasswordError device: " + ((DeviceInfoEx)super.getPlayTarget()).getDeviceName());
        this.passwordDialogShowing = true;
        View passwordLayout = LayoutInflater.from(this.stateHolder.context).inflate(R.layout.password_error_layout, null);
        EditText passwordInput = (EditText)passwordLayout.findViewById(R.id.new_password);
        // The password input is capped at 16 characters.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        TextView message1View = (TextView)passwordLayout.findViewById(R.id.message1);
        TextView message2View = (TextView)passwordLayout.findViewById(R.id.message2);
        TextView forgetPasswordTextView = (TextView)passwordLayout.findViewById(R.id.forget_pwd);
        ((DeviceInfoEx)super.getPlayTarget()).getSupportValue("support_remote_auth_randcode");
        // The forgot-password link is hidden on every call.
        forgetPasswordTextView.setVisibility(8);

        if(message1 != 0) {
            message1View.setText(message1);
        }else{
            message1View.setVisibility(8);
        }
        if(message2 != 0) {
            message2View.setText(message2);
        }else {
            message2View.setVisibility(8);
        }

        message1View.setText(message1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.stateHolder.context);
        builder.setCancelable(false);
        if(title != 0) {
            builder.setTitle(title);
        }

        builder.setView(passwordLayout);
        // The positive button is labelled cancel and only clears the flag; the negative one,
        // labelled confirm, clears suspension and restarts play with the typed password and sound
        // on.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                RealPlayController.this.passwordDialogShowing = false;
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                RealPlayController.this.passwordDialogShowing = false;
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                RealPlayController.this.setSuspended(false);
                RealPlayController.this.canStartPlay(passwordInput.getText().toString(), true);
                RealPlayController.this.passwordDialogShowing = false;
            }
        });
        builder.setTitle(title);
       builder.show();
    }

    /**
     * Handles a password or encryption error: calls onPlayRecovered, stops the stream, shows the
     * encrypted state, and opens the dialog only when prompts are enabled, none is open and the
     * window is in the current container. Messages 111 or 112 must set title and messages first.
     */
    private void inlineEncryptCheck() {
        if(this.listener != null) {
            this.listener.onPlayRecovered(this);
        }

        this.isNotStopped();
        this.stateHolder.showEncrypt();
        if(this.passwordPromptEnabled && !this.passwordDialogShowing && this.stateHolder.isCurrentContainer()) {
            this.showPasswordDialog(this.passwordErrorTitle, this.passwordErrorMessage, this.passwordErrorHint);
        }
    }

    /**
     * Maps a play error code to one outcome: a login or signature redirect, a password dialog, the
     * offline state, or a failure text; redirects and dialogs return at once. Unknown codes get
     * the generic play-fail text with the code.
     */
    private void handlePlayFail(int code) {
        LogUtil.debugLog(RealPlayController.TAG, "handlePlayFail:" + code);
        boolean offline = false;
        String failText = "";
        switch(code) {
            case 99997:
            case 380146:{
                // The context must be an AppCompatActivity, or the cast fails.
                ActivityUtils.redirectToLogin((AppCompatActivity)this.context);
                return;
            }
            case 102003:
            case 245404:
            case 340404:
            case 380121:
            case 400003:{
                offline = true;
                break;
            }
            case 102004:{
                failText = this.context.getString(R.string.realplay_fail_connect_device);
                break;
            }
            case 106002:
            case 380128:{
                ActivityUtils.openVerifySignature(this.context, (Bundle)null);
                return;
            }
            case 245405:{
                failText = this.context.getString(R.string.pyro_loading_fail);
                break;
            }
            case 245411:{
                // Client type 2 gets a different text for this code.
                failText = AppConfig.clientType.get().intValue() == 2
                        ? this.context.getString(R.string.hc_terminal_result_desc_two)
                        : this.context.getString(R.string.kPlayFail);
                break;
            }
            case 245454:
            case 260001:{
                failText = this.context.getString(R.string.realplay_play_fail_becauseof_network);
                break;
            }
            case 330001:
            case 330002:{
                // Shared cameras (shareType 2 or 5) get the encrypted-password dialog without a
                // hint, others the password dialog with hint; both go straight to
                // showPasswordDialog rather than inlineEncryptCheck.
                if(super.getBackupTarget() != null
                        && (((CameraInfoEx)super.getBackupTarget()).shareType == 2 || ((CameraInfoEx)super.getBackupTarget()).shareType == 5)) {
                    this.showPasswordDialog(R.string.realplay_encrypt_password_error_title,
                            R.string.realplay_password_error_message4, 0);
                    return;
                }
                this.showPasswordDialog(R.string.realplay_password_error_title,
                        R.string.realplay_password_error_message3,
                        R.string.realplay_password_error_message1);
                return;
            }
            case 330005:
            case 330426:
            case 340005:
            case 340410:
            case 380045:{
                failText = this.context.getString(R.string.remoteplayback_over_link);
                break;
            }
            case 330409:
            case 340409:{
                failText = this.context.getString(R.string.realplay_set_fail_status);
                break;
            }
            case 340411:{
                failText = super.getBackupTarget() != null
                        && (((CameraInfoEx)super.getBackupTarget()).shareType == 2 || ((CameraInfoEx)super.getBackupTarget()).shareType == 5)
                        ? this.context.getString(R.string.realplay_share_no_permission)
                        : this.context.getString(R.string.realplay_no_permission);
                break;
            }
            case 340454:{
                failText = this.context.getString(R.string.realplay_share_time_over);
                break;
            }
            default:{
                failText = Utils.getErrorMessage(this.context, R.string.realplay_play_fail, code);
                break;
            }
        }

        // Offline codes set camera status 2 and show the offline view through onPlayResumed, the
        // same path as an offline camera at start.
        if(offline) {
            ((CameraInfoEx)super.getBackupTarget()).setStatus(2);
            this.stateHolder.showOffline();
            if(this.listener != null) {
                this.listener.onPlayResumed(this);
            }
        }
        else {
            this.stateHolder.showFailure(failText);
            if(this.listener != null) {
                this.listener.onPlayFailed(this);
            }
        }

        // these errors may mean the cached device info is stale, so reload it
        if(super.getBackupTarget() != null && (code == 381102 || code == 102003 || code == 340404 || code == 340302
                || code == 380121 || code == 380045 || code == 340015)) {
            // Runs on its own thread after the window is updated; codes such as 102003, 340404 and
            // 380121 both mark the camera offline and start this reload.
            new DeviceRefreshTask(this).start();
        }
    }

}
