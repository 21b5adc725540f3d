/*
 * Drives live video playback and talkback state for the intercom screen inside a layout that holds
 * a surface, a loading indicator with percentage text, a failure text and a no-video prompt.
 * startPlay builds a new RealPlayManager for the device, gives it the shared Handler and the
 * current surface, and starts it through RealPlayerHelper. The player then reports progress,
 * success and failure as messages, which the handler turns into view changes. The SurfaceHolder
 * callbacks keep the player pointed at whichever surface exists, because the surface may appear
 * before or after playback starts. stopPlay, release and the talkback paths reset state, and
 * listeners let the screen react to play start and stop and to talkback ending or failing.
 */
package com.hikvision.hikconnect.pre.videointercom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.Random;

import unnamed.RealPlayManager;
import unnamed.CameraConfig;
import unnamed.DeviceManager;
import unnamed.LocalInfo;

public class VideoIntercomPlayControl implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = VideoIntercomPlayControl.class.getName();
    AppCompatActivity   activity;
    RealPlayerHelper playerHelper;

    private SurfaceView     surfaceView;
    private SurfaceHolder   holder;
    private LinearLayout loadingLayout;
    TextView loadingText;
    private TextView        failureText;
    private TextView        noVideoPrompt;

    CameraInfoEx   cameraInfo;
    DeviceInfoEx   deviceInfo;

    CameraConfig talkback; // 对讲
    /**
     * Compared with 10 in startPlay: any other value overrides the play flag on the camera info
     * handed to the player.
     */
    int            playType;

    /**
     * Only codes 1 and 3 block a new startPlay; only the success message sets 3, and stopPlay
     * writes 2.
     */
    int        playStage  = 0; // 播放阶段，0未开始，1开始播放，2播放结束，3已经播放成功。
    /**
     * Used only through ordinal(), so its declaration order defines the stored codes:
     * STOP_STAGE.ordinal() is 2, the same code as the "ended" value.
     */
    public enum PlayStage {
        PLAY_STAGE,
        PLAYING_STAGE,
        STOP_STAGE,
        EXIT_STAGE;

        private PlayStage() {
        }
    }

    /**
     * The last surface reported by surfaceCreated, or null before creation and after destruction;
     * startPlay passes whatever it holds.
     */
    private SurfaceHolder surfaceHolder = null;
    RealPlayManager player;

    boolean mMuteStatus     = false; // 是否静音(麦克风)
    /**
     * Every stopPlay call sets this from its argument, including the stop in handlePlayFail, which
     * passes true; it is cleared when startPlay actually starts a player.
     */
    boolean pausedByUser    = false;

    PlayStateListener playStateListener;
    TalkbackListener talkbackListener;

    public interface PlayStateListener {
        void onPlayStart();
        void onPlayStop();
    }

    public interface TalkbackListener {
        void onTalkbackStop();
        void onTalkbackFail();
    }

    public VideoIntercomPlayControl(AppCompatActivity activity, DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, ViewGroup realPlayLayout, int playType) {
        this.cameraInfo = cameraInfo;
        this.deviceInfo = deviceInfo;
        this.activity = activity;
        this.playType = playType;

        // Play and talk tasks are started and stopped through this helper rather than directly on
        // the player.
        this.playerHelper = RealPlayerHelper.getInstance((Application) activity.getApplicationContext());

        this.surfaceView = realPlayLayout.findViewById(R.id.surface_view);
        this.holder = this.surfaceView.getHolder();
        this.holder.setFormat(-2);
        // Registering here lets surfaceCreated and surfaceDestroyed keep surfaceHolder and the
        // player's surface in step.
        this.holder.addCallback(this);

        this.surfaceView.setVisibility(View.GONE);
        this.surfaceView.setVisibility(View.VISIBLE);

        this.loadingText = realPlayLayout.findViewById(R.id.realplay_loading_tv);
        this.loadingLayout = realPlayLayout.findViewById(R.id.realplay_loading_pb_ly);
        this.failureText = realPlayLayout.findViewById(R.id.play_failure_tv);
        this.noVideoPrompt = realPlayLayout.findViewById(R.id.no_video_prompt);
    }

    private static final int PLAYBACK_SUCCESS = 102; // 播放成功
    private static final int PLAYBACK_FAIL = 103; // 播放失败
    private static final int PLayBACK_BUFFERING = 124; //播放缓冲 25%
    private static final int PLayBACK_PLAY_BUFFERING_50 = 125; //播放缓冲 50%
    private static final int PLayBACK_PLAY_BUFFERING_75 = 126; //播放缓冲 75%

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates this control; startPlay gives it to each new player, which reports playback and
     * talkback events as message codes.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PLAYBACK_SUCCESS: //播放成功
                    HikStat.logEvent(6001, 1, System.currentTimeMillis(), 0);
                    // Marks playback as succeeded, so startPlay now ignores further calls and the
                    // success-only branch in stopTalkback applies.
                    playStage = 3;
                    if (LocalInfo.getInstance().autoLogin) {
                        player.isBuffering();
                    } else {
                        player.isRecording();
                    }

                    loadingLayout.setVisibility(View.GONE);
                    break;
                case PLAYBACK_FAIL: // 播放失败
                    handlePlayFail(msg);
                    break;
                case PLayBACK_BUFFERING: //缓冲25%
                    loadingLayout.setVisibility(View.VISIBLE);
                    if (null != loadingText) {
                        // Shows the fixed step first, then after half a second a random value
                        // within that step's band: nextInt(25) returns 0 to 24, so this step ends
                        // between 25% and 49%.
                        loadingText.setText(25 + "%");

                        // 稍后显示一个略高的随机进度
                        handler.postDelayed(new Runnable(){
                            @Override
                            public void run () {
                                if (null != loadingText) {
                                    Random random = new Random();
                                    loadingText.setText(25 + random.nextInt(25) + "%");
                                }
                            }
                        }, 500);
                    }
                    break;
                case PLayBACK_PLAY_BUFFERING_50: //播放缓冲50%
                    loadingLayout.setVisibility(View.VISIBLE);
                    if (null != loadingText) {
                        loadingText.setText(50 + "%");

                        handler.postDelayed(new Runnable(){
                            @Override
                            public void run () {
                                if (null != loadingText) {
                                    Random random = new Random();
                                    loadingText.setText(50 + random.nextInt(25) + "%");
                                }
                            }
                        }, 500);
                    }
                    break;
                case PLayBACK_PLAY_BUFFERING_75: // 缓冲75%
                    loadingLayout.setVisibility(View.VISIBLE);
                    if (null != loadingText) {
                        loadingText.setText(75 + "%");

                        // Same pattern as the earlier steps: 75 plus 0 to 24 gives 75% to 99%, so
                        // the text never reads 100% before success hides the indicator.
                        handler.postDelayed(new Runnable(){
                            @Override
                            public void run () {
                                if (null != loadingText) {
                                    Random random = new Random();
                                    loadingText.setText(75 + random.nextInt(25) + "%");
                                }
                            }
                        }, 500);
                    }
                    break;

                // 对讲相关
                case 114: // 对讲失败
                    handleTalkbackFail(msg);
                    break;
                // These two codes stop talkback and show the same toast that handleTalkbackFail
                // shows when they arrive as a failure's error code.
                case 361010:
                case 380077:
                    stopTalkback();
                    Utils.showToast(activity, R.string.realplay_play_talkback_fail_ison);
                    break;
                case 115: // 对讲停止
                    stopTalkback();
                    break;
                case 113:
                    // The listener is told of the stop only when device info is present; the mute
                    // flag is reset either way.
                    if (null != deviceInfo) {
                        if (null != talkbackListener) {
                            talkbackListener.onTalkbackStop();
                        }
                    }
                    mMuteStatus = false;
                    break;
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A player created before the surface existed gets the surface here; with no player, the
        // holder is only remembered for the next startPlay.
        if (null != player) {
            player.setPlaySurface(surfaceHolder);
        }
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int with, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaches the player before the surface goes away, so the player is not left holding a
        // destroyed surface.
        if (null != player) {
            player.setPlaySurface((SurfaceHolder) null);
        }
        this.surfaceHolder = null;
    }

    @Override
    public void onClick(View view) {
        // Only the play button is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.play_btn){
            startPlay();
        }
    }

    /**
     * Replaces the loading indicator and the no-video prompt with the given failure text.
     */
    private void showFailure(String msg) {
        loadingLayout.setVisibility(View.GONE);
        failureText.setVisibility(View.VISIBLE);
        failureText.setText(msg);
        noVideoPrompt.setVisibility(View.GONE);
    }

    private void handlePlayFail(Message msg) {
        int errorCode = msg.arg1;
        LogUtil.debugLog(TAG, "handlePlayFail:" + errorCode);
        // Stops first because stopPlay hides the failure text, and the message is shown afterwards
        // so it stays visible; passing true also marks the stop as paused by the user.
        stopPlay(true);
        String str;
        switch (errorCode) {
            case 102003:
            case 340404:
            case 380121:
                str = activity.getString(R.string.realplay_fail_device_not_exist); // 设备不存在
                break;
            // The session and signature cases leave the screen through a redirect and return
            // before any failure text is shown.
            case 99997:
            case 330001:
            case 380146:
                ActivityUtils.redirectToLogin((Activity) activity);
                return;
            case 102004:
                str = activity.getString(R.string.realplay_fail_connect_device);
                break;
            case 106002:
            case 380128:
                ActivityUtils.openVerifySignature((Context) activity, (Bundle) null); // 打开设备校验
                return;
            case 330005:
            case 330426:
            case 340005:
            case 340410:
            case 380045:
                str = activity.getString(R.string.remoteplayback_over_link); // 超过连接数
                break;
            case 330409:
            case 340409: // 设备状态不正确
                str = activity.getString(R.string.realplay_set_fail_status);
                break;
            case 340411: // 无权限
                // Share types 2 and 5 get the shared-camera wording; a null cameraInfo falls
                // through to the plain no-permission message.
                if (cameraInfo != null && (cameraInfo.shareType == 2 || cameraInfo.shareType == 5)) {
                    str = activity.getString(R.string.realplay_share_no_permission);
                } else {
                    str = activity.getString(R.string.realplay_no_permission);
                }
                break;
            case 340454:
                str = activity.getString(R.string.realplay_share_time_over); // 分享过期
                break;
            case 400003:
                str = activity.getString(R.string.camera_not_online); // 摄像头不在线
                break;
            default:
                // Unknown codes show the generic text with the code appended, for example code
                // 12345 gives the message followed by 12345.
                str = activity.getString(R.string.realplay_play_fail) + errorCode;
        }
        showFailure(str);
        if (this.cameraInfo != null) {
            // For these codes the camera and device records are refreshed on a new thread; 381102,
            // 340302 and 340015 get the generic message above but still trigger the refresh.
            if (errorCode == 381102
                    || errorCode == 102003
                    || errorCode == 340404
                    || errorCode == 340302
                    || errorCode == 380121
                    || errorCode == 380045
                    || errorCode == 340015) {

                new Thread() {
                    public void run() {

                        try {
                            // Refreshes the camera record first, then reads the device back by
                            // serial; deviceInfo is replaced only when a device is found, and
                            // network or SDK errors are printed and otherwise ignored.
                            CameraMgtCtrl.refreshCameraInfo(cameraInfo.getDeviceSerial());
                            DeviceInfoEx infoEx = DeviceManager.getInstance().getDeviceBySerial(cameraInfo.getDeviceSerial()); // 设备信息
                            if (infoEx != null) {
                                deviceInfo = infoEx;
                            }
                        } catch (VideoGoNetSDKException e) {
                            e.printStackTrace();
                        } catch (ExtraException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }

    }

    public final void startPlay() {
        // Ignores calls while a start is in progress or after playback has succeeded; stage 0 or 2
        // allows a new start.
        if (playStage == 1 || playStage == 3) {
            return;
        }
        // Nothing is shown when either record is missing; a device that no longer exists notifies
        // the play-state listener and shows a failure without changing the stage.
        if (cameraInfo == null || deviceInfo == null) {
            return;
        }
        if (!cameraInfo.isDeviceExist()) {
            if (playStateListener != null) {
                playStateListener.onPlayStop();
            }
            showFailure(activity.getString(R.string.realplay_fail_device_not_exist)); // 该设备不存在
            return;
        }
        // With no network only a toast appears: the stage is left unchanged and the loading view
        // is not shown, so the user can tap play again.
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            Utils.showToast(activity, R.string.realplay_play_fail_becauseof_network);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            failureText.setVisibility(View.GONE);
            playStage = 1;
            if (playStateListener != null) {
                playStateListener.onPlayStart();
            }
            // The player gets its own CameraInfoEx instance filled from cameraInfo, and the play
            // flag is set on that instance rather than on cameraInfo.
            CameraInfoEx infoEx = new CameraInfoEx();
            infoEx.copyFrom(cameraInfo); // 摄像头信息

            if (playType != 10) {
                infoEx.setPlayFlag(65535);
            }
            // A new player is built for every start; after stopPlay, the field still points at the
            // stopped player until this line replaces it.
            player = new RealPlayManager(activity, 3, false);
            player.setHandler(handler);
            player.setDeviceInfo(infoEx, deviceInfo);
            // surfaceHolder may still be null here; surfaceCreated attaches the surface once it
            // exists.
            player.setPlaySurface(surfaceHolder);


            this.playerHelper.startPlayTask(player, null, false);
            pausedByUser = false;
        }
    }

    private void handleTalkbackFail(Message msg) {
        int errorCode = msg.arg1;
        // Maps the failure's arg1 to a toast, appending the code for timeout, network and unknown
        // cases; the listener is told of the failure whatever the code.
        switch (errorCode) {
            case 360001:
            case 360002:
            case 361001:
            case 361002:
                Utils.showToastWithCode(activity, R.string.realplay_play_talkback_request_timeout, errorCode);
                break;
            case 360013:
            case 361013:
            case 380127:
                Utils.showToast(activity, R.string.realplay_play_talkback_fail_privacy);
                break;
            case 361010:
            case 380077:
                Utils.showToast(activity, R.string.realplay_play_talkback_fail_ison);
                break;
            case 361012:
                Utils.showToast(activity, R.string.realplay_fail_device_not_exist);
                break;
            case 382101:
            case 382102:
            case 382103:
                Utils.showToastWithCode(activity, R.string.realplay_play_talkback_network_exception, errorCode);
                break;
            default:
                Utils.showToastWithCode(activity, R.string.realplay_play_talkback_fail, errorCode);
                break;
        }
        if (null != talkbackListener) {
            talkbackListener.onTalkbackFail();
        }
    }

    public final void release() {
        // Does nothing without camera info; otherwise it stops the talk task when one exists and
        // then resets talkback state.
        if (cameraInfo == null) {
            return;
        }
        if(talkback != null) {
            playerHelper.stopTalkTask(talkback);
        }
        stopTalkback();
    }

    private void stopTalkback() {
        if (talkback != null) {
            talkback.setCallback(null);
        }
        // The player is called only after playback has succeeded, using the same autoLogin branch
        // as the success message.
        if (playStage == 3 && player != null) {
            if (LocalInfo.getInstance().autoLogin) {
                player.isBuffering();
            } else {
                player.isRecording();
            }
        }
        mMuteStatus = false;
    }

    /**
     * Acts only when the requested state differs from the current one, and talkback must be
     * non-null at that point; muting sets talkback enabled to false, and unmuting sets it to true.
     */
    public final void setMuted(boolean z) {
        if (z != mMuteStatus) {
            mMuteStatus = z;
            talkback.setTalkbackEnabled(!mMuteStatus);
        }
    }

    public final void stopPlay(boolean z) {
        // Needs a player and both records before anything is stopped; otherwise only pausedByUser
        // changes.
        if (player != null && deviceInfo != null && cameraInfo != null) {
            if (playStateListener != null) {
                playStateListener.onPlayStop();
            }
            // Writes code 2, the "ended" value, which lets a later startPlay run again.
            playStage = PlayStage.STOP_STAGE.ordinal();
            playerHelper.stopPlayTask(player, false);
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            failureText.setVisibility(View.GONE);
        }
        this.pausedByUser = z;
    }
}
