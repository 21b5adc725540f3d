/*
 * Shows an incoming video-intercom call over the lock screen with a ringtone, and lets the user
 * answer, reject or hang up, unlock one or two locks, mute, and start or stop the live video.
 * onCreate reads the device serial and caller info from the intent. If the device is not cached
 * yet, CacheLoadTask loads it in the background before initPlayControl builds the presenter and
 * play control and setupUi arranges the buttons. callState (2 ringing, 3 talking, 1 closes) drives
 * the answer and mute buttons, the ringtone and the title, while the play button's tag (1 playing,
 * 2 stopped) picks start or stop. The call screen ends through a 30-second unanswered timer or an
 * EventBus CallEvent of type 2.
 */
package com.hikvision.hikconnect.pre.videointercom;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.videogo.app.BaseActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.log.AppCallClickEvent;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppManager;
import unnamed.AppUserActionEvent;
import unnamed.CallEvent;
import unnamed.CameraConfig;
import unnamed.CameraListController;
import androidx.appcompat.app.AlertDialog;
import unnamed.DeviceManager;
import unnamed.EzStreamManager;
import unnamed.P2PInfoCache;
import unnamed.VideoIntercomContract;

public class VideoIntercomActivity extends BaseActivity implements VideoIntercomContract.View2, View.OnClickListener {

    public static final String TAG = VideoIntercomActivity.class.getSimpleName();

    /**
     * Starts at 2, the ringing state, so setupUi's setCallState(callState) starts the ringtone and
     * the timeout timer.
     */
    private int callState = 2;

    private String deviceId;
    private String alarmTime;
    private CallerInfo callerInfo;
    private DeviceInfoEx deviceInfo;

    private VideoIntercomPlayControl playControl;
    private MediaPlayer ringPlayer;

    /**
     * Counts timeoutTask runs, one per second. Nothing resets it, so a second post of the task
     * continues from the current count.
     */
    private int elapsedSeconds = 0;
    private Handler handler = new Handler();
    private VideoIntercomPresenter presenter;
    private CameraInfoEx cameraInfo;
    /**
     * Read from the intent. A value of 1 keeps onResume and the cache-load path from starting
     * video on their own, until a play tap sets it back to 0.
     */
    private int videoStartType = 0;

    // 每秒计时，30 秒无应答则发出通话结束事件
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            // The task reposts itself before it checks the count, so on the 30th run it must
            // cancel the post it just made. For example, run 30 posts run 31, then removeCallbacks
            // drops it.
            handler.postDelayed(timeoutTask, 1000L);
            if (elapsedSeconds == 30) {
                // onEventMainThread treats type 2 as the end of the call. While still ringing, it
                // shows the call-ended toast and finishes the activity.
                EventBus.getDefault().post(new CallEvent(2));
                handler.removeCallbacks(timeoutTask);
            }
        }
    };


    @BindView(R.id.mute_button)
    CheckTextButton mMuteButton;
    @BindView(R.id.unlock_button)
    Button mUnlockButton;
    @BindView(R.id.close_button)
    Button mCloseButton;
    @BindView(R.id.answer_button)
    Button mAnswerButton;
    @BindView(R.id.noVideoPromptView)
    TextView mNoVideoPromptView;
    @BindView(R.id.control_layout)
    LinearLayout mControlLayout;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.realplay_layout)
    ViewGroup mRealplayLayout;
    @BindView(R.id.unlock2_button)
    Button mUnlock2Button;
    @BindView(R.id.play_btn)
    TextView mPlayButton;
    @BindView(R.id.two_lock_layout)
    LinearLayout mTwoLockLayout;
    @BindView(R.id.call_layout)
    LinearLayout mCallLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags turn the screen on, show the call above the keyguard and keep the display
        // awake while it rings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.video_intercom_page);
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy. A CallEvent can already arrive while the cache
        // is still loading.
        EventBus.getDefault().register(this);

        deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        callerInfo = (CallerInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CALLER_INFO");
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        videoStartType = getIntent().getIntExtra("com.videogo.EXTRA_VIDEO_START", 0);
        alarmTime = getIntent().getStringExtra("com.videogo.ALARM_OCCUR_TIME");
        // With no cached device, the play control and UI are built later in
        // CacheLoadTask.onPostExecute. Until then playControl and presenter stay null, which
        // onResume and onStop check for.
        if (deviceInfo == null) {
            LogUtil.debugLog(TAG, "没有缓存，开始获取缓存");
            showWaitingDialog();
            CacheLoadTask cacheLoadTask = new CacheLoadTask();
            cacheLoadTask.execute(new Void[0]);
        } else {
            initPlayControl();
            setupUi();
        }
    }

    private void initPlayControl() {
        // When deviceInfo is null nothing is built, and presenter and playControl stay null.
        if (deviceInfo != null) {
            cameraInfo = new CameraInfoEx();
            cameraInfo.setDeviceSerial(deviceInfo.getDeviceSerial());
            // Camera status is 1 when the device is online and 2 otherwise.
            cameraInfo.setStatus(deviceInfo.isOnline() ? 1 : 2);
            cameraInfo.setChannelNo(getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0));
            this.presenter = new VideoIntercomPresenter(this, deviceInfo.getDeviceSerial(),
                    getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0));
            setPresenter(this.presenter);
            // callerInfo must be non-null here, since its devType is read directly.
            playControl = new VideoIntercomPlayControl(this, deviceInfo, cameraInfo, mRealplayLayout, callerInfo.devType);
            // Playback start and stop switch the play button between its stop look (1) and its
            // play look (2).
            playControl.playStateListener = new VideoIntercomPlayControl.PlayStateListener() {
                @Override
                public void onPlayStart() {
                    setPlayState(1);
                }

                @Override
                public void onPlayStop() {
                    setPlayState(2);
                }
            };
            playControl.talkbackListener = new VideoIntercomPlayControl.TalkbackListener() {
                @Override
                public void onTalkbackStop() {
                    // When talkback stops, the screen moves to the talking state (3), which hides
                    // Answer, shows Mute and stops the ringtone.
                    setCallState(3);
                    dismissWaitingDialog();
                }

                @Override
                public void onTalkbackFail() {
                    dismissWaitingDialog();
                }
            };
        }
    }

    /**
     * Needs initPlayControl to have set playControl first, because the mute button reads its mute
     * status.
     */
    private void setupUi() {
        updateLockLayout();
        setCallState(callState);
        setPlayState(2);
        mMuteButton.setChecked(playControl.mMuteStatus);
    }

    private void updateLockLayout() {
        // The caller's lock count picks the layout: 1 gives one unlock button, 2 gives two and 0
        // gives none. A count of -1 falls back to the device type: types 1, 4, 5 and 6 get one
        // button, type 10 follows the device's support_unlock flag, and other types get none. Any
        // other count leaves the layout as inflated.
        switch (callerInfo.getLockNum()) {
            case 1:
                showSingleUnlock();
                break;
            case 2:
                showTwoLockLayout();
                break;
            case 0:
                hideUnlockLayout();
                break;
            case -1:
                if (callerInfo.devType == 1 ||
                        callerInfo.devType == 4 ||
                        callerInfo.devType == 5 ||
                        callerInfo.devType == 6) {
                    showSingleUnlock();
                } else if (callerInfo.devType == 10) {
                    updateUnlockSupport();
                } else {
                    hideUnlockLayout();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the lock row with only the first unlock button, laid out horizontally beside the call
     * row with no group margins and 25 dp right margins.
     */
    private void showSingleUnlock() {
        mControlLayout.setOrientation(LinearLayout.HORIZONTAL);
        mUnlockButton.setVisibility(View.VISIBLE);
        mTwoLockLayout.setVisibility(View.VISIBLE);
        mUnlock2Button.setVisibility(View.GONE);
        setGroupMargin(mTwoLockLayout, 0);
        setGroupMargin(mCallLayout, 0);
        setViewRightMargin(mUnlockButton, 25);
        setViewRightMargin(mCloseButton, 25);
    }

    private void hideUnlockLayout() {
        mTwoLockLayout.setVisibility(View.GONE);
        setViewRightMargin(mCloseButton, 25);
    }

    private void updateUnlockSupport() {
        // 1：支持解锁
        if (deviceInfo.getSupportFlag("support_unlock") == 1) {
            showSingleUnlock();
        } else {
            hideUnlockLayout();
        }
    }

    /**
     * Stacks the lock row above the call row, with 25 dp margins around each group and wider 50 dp
     * right margins on the unlock and close buttons.
     */
    private void showTwoLockLayout() {
        mControlLayout.setOrientation(LinearLayout.VERTICAL);
        mTwoLockLayout.setVisibility(View.VISIBLE);
        setGroupMargin(mTwoLockLayout, 25);
        setGroupMargin(mCallLayout, 25);
        setViewRightMargin(mUnlockButton, 50);
        setViewRightMargin(mCloseButton, 50);
    }

    @Override
    public void onResume() {
        // Video starts on its own only when the play control exists, the user has not paused it,
        // both device and caller are known, the caller type is not 2 and videoStartType is not 1.
        // onPostExecute repeats this test, because onResume may run before the cache has loaded.
        if (playControl != null && !playControl.pausedByUser && deviceInfo != null && callerInfo != null && callerInfo.devType != 2 && videoStartType != 1) {
            playControl.startPlay();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (playControl != null) {
            // The false argument marks this lifecycle stop apart from the play button's
            // stopPlay(true).
            playControl.stopPlay(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (deviceInfo != null) {
            stopAll();
        }
        // Drops any pending timer run, so no CallEvent is posted after the screen is gone.
        handler.removeCallbacks(timeoutTask);
        EventBus.getDefault().unregister(this);
        // Releases the ring player in case the call never reached the talking state.
        stopRingtone();
    }


    @Override
    @OnClick({R.id.close_button, R.id.answer_button, R.id.unlock_button, R.id.unlock2_button, R.id.play_btn, R.id.mute_button})
    public void onClick(View view) {
        // Any tap made while the keyguard restricts input first disables the keyguard, so the
        // action works over the lock screen.
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null && km.inKeyguardRestrictedInputMode()) {//取消锁屏
            KeyguardManager.KeyguardLock lock = km.newKeyguardLock("");
            lock.disableKeyguard();
        }
        switch (view.getId()) {
            case R.id.close_button:
                // Close rejects while ringing (2) and hangs up while talking (3). In any other
                // state it does nothing.
                if (callState == 2) {
                    EzvizLog.log(new AppCallClickEvent(deviceId, alarmTime, 1));
                    presenter.reject();
                } else if (callState == 3) {
                    presenter.hangup();
                }
                break;
            case R.id.answer_button:
                LogUtil.debugLog(TAG, "开始通话");
                EzvizLog.log(new AppCallClickEvent(deviceId, alarmTime, 0));
                // Answering, like either unlock, cancels the 30-second timer so the screen is not
                // closed while the user acts.
                handler.removeCallbacks(timeoutTask);
                presenter.answer();
                break;
            case R.id.mute_button:
                // Toggles mute and keeps the check state of the mute button in step with the play
                // control.
                if (playControl.mMuteStatus) {
                    playControl.setMuted(false);
                    mMuteButton.setChecked(false);
                } else {
                    playControl.setMuted(true);
                    mMuteButton.setChecked(true);
                }
                break;
            case R.id.unlock_button:
                EzvizLog.log(new AppUserActionEvent(170039));
                handler.removeCallbacks(timeoutTask);
                presenter.unlock(0);
                break;
            case R.id.unlock2_button:
                handler.removeCallbacks(timeoutTask);
                presenter.unlock(1);
                break;
            case R.id.play_btn:
                // Video is not offered for caller type 2, so the play button is ignored for it.
                if (callerInfo != null && callerInfo.devType == 2) {
                    return;
                }
                // Tag 2, set by setPlayState, means stopped, so a tap starts playback. Otherwise
                // playback stops with the user flag passed as true.
                if ((Integer) mPlayButton.getTag() == 2) {
                    // Once the user starts the video, onResume restarts it like any other.
                    videoStartType = 0;
                    playControl.startPlay();
                } else {
                    playControl.stopPlay(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The state is stored before the UI is updated, so updateTitle at the end reads the new value.
     * 1 closes the screen, 2 shows Answer, rings and starts the timer, and 3 shows Mute and stops
     * the ring.
     */
    public void setCallState(int state) {
        callState = state;
        switch (state) {
            case 1:
                close();
                break;
            case 2:
                mAnswerButton.setVisibility(View.VISIBLE);
                mMuteButton.setVisibility(View.GONE);
                mNoVideoPromptView.setText(R.string.video_intercom_video_stopped_when_calling_in);
                startRingtone();
                handler.post(timeoutTask);
                break;
            case 3:
                mAnswerButton.setVisibility(View.GONE);
                mMuteButton.setVisibility(View.VISIBLE);
                mNoVideoPromptView.setText(R.string.video_intercom_video_stopped_when_talking);
                stopRingtone();
                break;
            default:
                break;
        }
        updateTitle(callerInfo);
    }

    /**
     * Any state other than 1 is shown as stopped. The tag records the state for the play button's
     * click handling.
     */
    public void setPlayState(int state) {
        if (state == 1) {
            mPlayButton.setTag(1);
            mPlayButton.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
            mNoVideoPromptView.setVisibility(View.GONE);
        } else {
            mPlayButton.setTag(2);
            mPlayButton.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mNoVideoPromptView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void updateTitle(CallerInfo callerInfo) {
        String deviceName;
        if (callerInfo != null) {
            if (callerInfo.devType == 2) {//室内机上为管理机
                deviceName = getString(R.string.video_intercom_manager_device);
            } else {
                deviceName = getString(R.string.video_intercom_caler_name_compose, callerInfo.zoneNo, callerInfo.buildingNo, callerInfo.unitNo);
            }
        } else {
            deviceName = deviceInfo.getName();
        }
        if (callerInfo.devType == 6) {
            mTitleBar.setTitle(getString(R.string.video_doorphone));
        } else if (callerInfo.devType == 10) {
            mTitleBar.setTitle(deviceInfo.getName());
        } else {
            mTitleBar.setTitle(getString(callState == 2 ?
                    R.string.video_intercom_incoming_call_info :
                    R.string.video_intercom_talking_with, deviceName));
        }
    }

    /**
     * 描述 开锁成功
     */
    @Override
    public void showUnlockSuccess() {
        showToast(R.string.unlocked_success);
    }

    /**
     * 描述 开锁失败
     */
    @Override
    public void showUnlockFailed() {
        new AlertDialog.Builder(this).setMessage(R.string.video_intercom_failed_in_unlock)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.unlock(0);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showOperationFailed() {
        showToast(R.string.video_intercom_operation_failed);
    }

    /**
     * 描述 拒绝和接听接口调用异常
     */
    @Override
    public void handleCallError(int errorCode) {
        // 1952 and 1954 show the refused-already and accepted-already messages in a dialog whose
        // confirm closes the screen. Any other code only shows a toast and leaves the call screen
        // open.
        if (errorCode == 1952) {
            new AlertDialog.Builder(this).setMessage(R.string.video_intercom_call_refused_already)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            close();
                        }
                    }).show();
        } else if (errorCode == 1954) {
            new AlertDialog.Builder(this).setMessage(R.string.video_intercom_call_accepted_already)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            close();
                        }
                    }).show();
        } else {
            showToast(R.string.video_intercom_operation_failed);
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    private void startRingtone() {
        // Only one player exists at a time, so a repeated ringing state does not start a second
        // ring. stopRingtone nulls the field, which lets a later ring start again.
        if (ringPlayer == null) {
            ringPlayer = MediaPlayer.create(this, R.raw.video_intercom_ring);
            ringPlayer.setLooping(true);
            ringPlayer.start();
        }
    }

    private void stopRingtone() {
        if (ringPlayer != null) {
            if (ringPlayer.isPlaying()) {
                ringPlayer.stop();
            }
            // The player is released and nulled even when it had already stopped playing.
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * Silences the live player's sound, stops any earlier talkback task, then starts voice talk on
     * a new talkback built from a copy of the camera info.
     */
    @Override
    public void startTalk() {
        VideoIntercomPlayControl playControl = this.playControl;
        if (playControl.cameraInfo != null) {
            if (playControl.player != null) {
                playControl.player.setSoundEnabled(false);
            }
            if (playControl.talkback != null) {
                playControl.playerHelper.stopTalkTask(playControl.talkback);
            }
            playControl.talkback = new CameraConfig(playControl.activity);
            CameraInfoEx talkCameraInfo = new CameraInfoEx();
            talkCameraInfo.copyFrom(playControl.cameraInfo);
            // Except for play type 10, the talk channel is set to 65535. Because this changes the
            // copy, the playing camera's own channel stays as it was.
            if (playControl.playType != 10) {
                talkCameraInfo.setChannelNo(65535);
            }
            playControl.talkback.init(talkCameraInfo, playControl.deviceInfo,
                    playControl.player != null ? playControl.player.getTalkParam() : 3);
            playControl.talkback.setHandler(playControl.handler);
            playControl.playerHelper.startVoiceTalk(playControl.talkback);
        }
    }

    @Override
    public void stopAll() {
        if (playControl != null) {
            playControl.release();
        }
    }

    /**
     * Fetches the device in the background, starts a remote P2P info request for its key, stores
     * it in DeviceManager and passes any stream tokens to the SDK client. The result is false when
     * the device is not found or a VideoGoNetSDKException is thrown, and true otherwise.
     */
    class CacheLoadTask extends HikAsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... params) {
            Boolean bRet = true;
            try {
                CameraListController controller = CameraListController.getInstance();
                String deviceSerial = deviceId;
                DeviceInfoEx deviceInfo = controller.deviceRepository.getDeviceInfo(deviceSerial);
                if (deviceInfo == null) {
                    return false;
                }
                if (deviceInfo != null) {
                    P2PInfoCache p2pInfo = P2PInfoCache.create(deviceInfo.getP2PKey());
                    p2pInfo.asyncRemote(null);
                }
                List<DeviceInfoEx> result = new ArrayList<DeviceInfoEx>();
                result.add(deviceInfo);
                // Stores a one-element list so onPostExecute can read the device back by its
                // serial.
                DeviceManager.getInstance().setDeviceList(result);
                List<String> tokenList = EzStreamManager.getInstance().getTokens();
                // Tokens are handed to the SDK client only when at least one exists.
                if (tokenList.size() > 0) {
                    String[] tokens = tokenList.toArray(new String[tokenList.size()]);
                    AppManager.getInstance().getSdkClient().setTokens(tokens);
                }
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                LogUtil.debugLog(TAG, "获取缓存失败");
                bRet = false;
            }
            return bRet;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitingDialog();
            // On failure the activity finishes, since there is no device to play or unlock.
            if (result) {
                LogUtil.debugLog(TAG, "获取缓存成功");
                deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
                //开始播放
                initPlayControl();
                setupUi();
                // Repeats onResume's start test, because onResume ran before the device was loaded
                // and skipped playback.
                if (playControl != null && !playControl.pausedByUser && deviceInfo != null && callerInfo != null && callerInfo.devType != 2 && videoStartType != 1) {
                    playControl.startPlay();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Converts dp to pixels and applies the result to all four sides. The group's layout params
     * must be MarginLayoutParams for the cast to succeed.
     */
    private void setGroupMargin(ViewGroup group, int dp) {
        int margin = Utils.dip2px((Context) this, dp);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) group.getLayoutParams();
        params.topMargin = margin;
        params.bottomMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;
        group.setLayoutParams(params);
    }

    private void setViewRightMargin(View view, int dp) {
        int margin = Utils.dip2px((Context) this, dp);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = margin;
        view.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        LogUtil.debugLog(TAG, "EventBus VideoIntercomEvent");
        // Only type 2 ends the screen: a ringing call shows call-ended, a talking call shows
        // talk-ended, and either way the activity finishes. Other event types are ignored.
        if (event.type == 2) {
            if (callState == 2) {
                showToastMessage(getString(R.string.video_intercom_call_ended));
            } else if (callState == 3) {
                showToastMessage(getString(R.string.video_intercom_talk_ended));
            }
            finish();
        }
    }
}
