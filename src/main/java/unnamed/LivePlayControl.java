/*
 * Sits between the multi-window live view UI (LiveViewOpAgent) and the selected player,
 * currentItem. Button clicks from the agent arrive here and are routed to currentItem, and player
 * callbacks come back through LiveViewListener to update the agent's buttons, popups and layout.
 * ControlState holds three flags for whether the PTZ panel, talk and the fisheye panel are open.
 * PTZ and fisheye share one expand container, so opening or closing either one resizes
 * liveViewFrame and swaps a fragment in that container. Unlock, the fisheye connection check and
 * alarm-output loading run off the main thread and report back on it.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity;
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity;
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.liveview.MultiLiveViewActivity;
import com.hikvision.hikconnect.liveview.manager.ElectronZoomHelper;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.liveview.manager.aLiveViewOpControl;
import com.hikvision.hikconnect.liveview.ui.LiveFishEyeFragment;
import com.hikvision.hikconnect.liveview.ui.LivePlayPtzFragment;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgent;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgentMoreItemClickListener;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgentMoreDialogDismissListener;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgentUnlockCancelListener;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgentUnlockRetryListener;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgentCameraTipLayoutListener;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgentLocalTipLayoutListener;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgentTalkDialogDismissListener;
import com.hikvision.hikconnect.liveview.ui.LiveViewOpAgentTalkTypeListener;
import com.hikvision.hikconnect.liveview.ui.aLiveViewOpAgent;
import com.hikvision.hikconnect.pre.entraceguard.EntraceDoorOperateDialog;
import com.hikvision.hikconnect.realplay.TalkTypeDialog;
import com.hikvision.hikconnect.remoteplayback.RemotePlayBackUtils;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.hikvision.hikconnect.widget.LiveMoreDialog;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.liveview.alarmOutput.AlarmOutputActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Implements both the player-event listener and the agent's controller, so one object receives
 * user actions and playback results and keeps them in step.
 */
public final class LivePlayControl extends aLiveViewOpControl implements
        LiveViewListener,
        LiveFishEyeFragment.Listener,
        LivePlayPtzFragment.OnCloseListener,
        com.hikvision.hikconnect.liveview.ui.aLiveViewOpAgent.OpController,
        EntraceDoorOperateDialog.OnUnlockListener {

    /**
     * 预览操作层<非预览接口层> 描述：用于负责UI层和预览接口层操作的处理
     */

    public FragmentActivity activity;
    /**
     * Host callback for window mode, the sound flag and stop/fail events; it may be null, and each
     * use checks it.
     */
    public aLiveViewOpControl.Callback listener;          // 监听器
    public LiveViewFrameLayout liveViewFrame;             // 真正的播放控件
    /**
     * Container shared by the PTZ and fisheye fragments. Opening a panel anchors it below the
     * title and drops its centering; closing a panel restores the centering.
     */
    public RelativeLayout expandLayout;
    public LiveViewOpAgent opAgent;

    public IVideoIntercomBiz intercomBiz;         // 门禁开锁

    /**
     * Tied to the main looper; destroy removes every pending callback and message on it.
     */
    public Handler mainHandler;
    /**
     * Every player callback compares its argument against this by identity and ignores other
     * controllers.
     */
    public LiveViewController currentItem;        // 最重要属性，当前正在使用的窗口

    public ControlState controlState;         // 记录云台、对讲、鱼眼的展开状态
    /**
     * Passed unchanged to LiveMoreDialog in onMoreClick.
     */
    private boolean moreEnabled;                 // 是否打开更多的开关
    // 云台和鱼眼使用同一个容器，并且要记录当前有哪个在使用
    LivePlayPtzFragment ptzFragment;            // 云台fragment
    /**
     * Non-null only while the fisheye panel is shown; restorePtzLayout removes it and sets it back
     * to null.
     */
    private LiveFishEyeFragment fishEyeFragment;    // 鱼眼

    // 构造函数
    public LivePlayControl(FragmentActivity fragmentActivity, List<ScreenItemContainer> list, aLiveViewOpControl.Callback controlListener, boolean moreEnabled, LiveViewFrameLayout control, RelativeLayout liveViewExpandLaqrlayout) {
        this.listener = controlListener;
        this.moreEnabled = moreEnabled;           // 开启更多
        this.liveViewFrame = control;   // 播放控件 liveViewFrame
        this.expandLayout = liveViewExpandLaqrlayout;
        // The agent is wired before activity is set. The cast means the host must be a
        // MultiLiveViewActivity, otherwise construction throws ClassCastException.
        opAgent = new LiveViewOpAgent(fragmentActivity, list);
        opAgent.onFlowClick();
        opAgent.setController(this);
        opAgent.setListener((MultiLiveViewActivity) fragmentActivity);
        activity = fragmentActivity;

        controlState = new ControlState();
        intercomBiz = BizFactory.create(IVideoIntercomBiz.class);
        mainHandler = new Handler(Looper.getMainLooper());     // 主线程
    }

    // currentItem的set方法
    public final void setCurrentItem(LiveViewController current) {
        // Identity check, so re-selecting the current item leaves any open PTZ, talk or fisheye
        // panel as it is.
        if (currentItem == current) {   // 如果是同一个，则不动
            return;
        }
        // Panels are closed while currentItem still names the old controller, because stopTalk2
        // ends talk on currentItem; doing it after the assignment would call the new one.
        resetPlayers();         // 关闭云台、对讲、鱼眼
        controlState.reset();   // 三个状态设置为false
        LiveViewController previous = currentItem;
        if (previous != null) {
            // isActivelyPlaying is what onSoundClick calls when sound is turned off. isPlaying
            // below is what it calls when sound is turned on, gated on the same
            // LocalInfo.autoLogin flag.
            previous.isActivelyPlaying();
        }
        currentItem = current;  // 设置值
        if (current != null) {
            current.setListener(this);  // 设置播放状态监听器
            // For a shared camera, checkPermission(1) is called on selection. onPlayback uses the
            // same check, where a result of 1 lets playback go ahead.
            if (current instanceof RealPlayController && ((CameraInfoEx) current.getBackupTarget()).isShared()) {
                ((CameraInfoEx) current.getBackupTarget()).checkPermission(1);
            }
            opAgent.updateCameraNames(current.getSessionKey());
            opAgent.updateCameraNames(current.getSessionKey());
            opAgent.hideWarningDot();
            // The four idle states (stop, init, failure and encrypted) show the play form of the
            // button (true), and any other state shows the stop form. onPlayClick uses the same
            // set to choose between start and stop.
            if (current.getPlayState() == LiveViewEnum.LIVEVIEW_STOP || current.getPlayState() == LiveViewEnum.LIVEVIEW_INIT || current.getPlayState() == LiveViewEnum.LIVEVIEW_FAILURE || current.getPlayState() == LiveViewEnum.LIVEVIEW_ENCTYPT) {
                // 设置播放按钮
                opAgent.updatePlayButton(true);
            } else {
                opAgent.updatePlayButton(false);
            }
            if (LocalInfo.getInstance().autoLogin) {
                current.isPlaying();
            }
        } else {    // 如果没有，则所有按钮不显示
            // With no item, the camera name is cleared and the button shows play.
            opAgent.updateCameraNames("");
            opAgent.updatePlayButton(true);
        }
        opAgent.updateControls(current);
        opAgent.updateScreenIndicator();
    }

    // 切换窗口模式
    public final void setOnlineState(WINDOW_MODE window_mode, boolean refreshIndicator) {
        // Only a switch away from MODE_ONE closes the fisheye and PTZ panels and refreshes the
        // item, since both panels are laid out for a single window. Staying in MODE_ONE keeps them
        // open.
        if (window_mode != WINDOW_MODE.MODE_ONE) {
            restorePtzLayout();     // 关闭鱼眼
            restoreLayout();        // 关闭云台
            LiveViewController item = currentItem;
            if (item != null) {
                item.refresh();
            }
        }
        opAgent.refreshWindowSelection();
        opAgent.showNormalBar();
        opAgent.updateControls(currentItem);
        if (refreshIndicator) {
            opAgent.updateScreenIndicator();
        }
    }

    // 设置方向
    public final void refreshOrientation() {
        // Orientation 2 is landscape: onFlowClick runs in every case except the PTZ panel being
        // open in landscape.
        if (!controlState.ptzShown || activity.getResources()
                .getConfiguration().orientation != 2) {
            opAgent.onFlowClick();
        }
    }

    // 选定窗口
    public final void setSelectedWindow(int i) {
        opAgent.layoutWindows(0, i);
    }

    public final void seekPlayback(long time, boolean flag) {
        opAgent.updateFlow(time, flag);
    }

    public final void setSoundEnabled(boolean flag) {
        opAgent.updateBarsVisibility(flag);
    }

    public final void setTalkEnabled(boolean canTalk) {
        opAgent.setMoreViewVisible(canTalk);
    }

    /**
     * 播放/停止切换
     */
    @Override
    public final void onPlayClick() {
        if (currentItem != null) {
            // Idle states clear the suspended flag and start playback; any other state sets the
            // flag and stops. The flag is set before the call in both branches, and each branch
            // logs its own user action event.
            if (currentItem.getPlayState() == LiveViewEnum.LIVEVIEW_INIT ||
                    currentItem.getPlayState() == LiveViewEnum.LIVEVIEW_ENCTYPT ||
                    currentItem.getPlayState() == LiveViewEnum.LIVEVIEW_STOP ||
                    currentItem.getPlayState() == LiveViewEnum.LIVEVIEW_FAILURE) {
                EzvizLog.log(new AppUserActionEvent(110001));
                currentItem.setSuspended(false);
                currentItem.canStartPlay(null, true);
            } else {
                EzvizLog.log(new AppUserActionEvent(110017));
                currentItem.setSuspended(true);
                currentItem.stopPlay();
            }
        }
    }

    /**
     * 切换声音
     */
    @Override
    public final void onSoundClick() {
        if (currentItem == null) {
            return;
        }
        // LocalInfo.autoLogin is toggled here as the sound state. Turning it off calls
        // isActivelyPlaying, turning it on calls isPlaying, and setCurrentItem reads the same flag
        // to restore sound on a newly selected item.
        if (LocalInfo.getInstance().autoLogin) {
            LocalInfo.getInstance().autoLogin = false;
            opAgent.updateSoundButtons(false);
            currentItem.isActivelyPlaying();
        } else {
            LocalInfo.getInstance().autoLogin = true;
            opAgent.updateSoundButtons(true);
            currentItem.isPlaying();
        }
    }


    /**
     * 画面翻转
     */
    @Override
    public final void onMirrorClick() {
        //自动翻转逻辑
        if (currentItem != null && currentItem instanceof RealPlayController) {
            // Only network controllers can flip: a FlipTask AsyncTask gets their device and camera
            // info. Local players are ignored.
            RealPlayController realPlayController = (RealPlayController) currentItem;
            FlipTask flipTask = new FlipTask(
                    activity,
                    realPlayController.getDeviceInfo(),
                    realPlayController.getCameraInfo());
            flipTask.execute(new Void[0]);
        }
    }

    // 电子放大
    @Override
    public final void onEnlargeClick() {
        // Zoom works only while playing; any other state, or no item, returns without change.
        if (currentItem == null || currentItem.getPlayState() != LiveViewEnum.LIVEVIEW_PLAYING) {
            return;
        }
        /**
         * 按照当前倍数依次放大为2、4、8倍，超出后恢复为1倍
         */
        float currentScale = currentItem.getScale();
        float electronScale = 1;
        // Example: scale 1.5 becomes 2, 3 becomes 4 and 6 becomes 8, while 8 or more, or anything
        // below 1, goes back to 1.
        if (currentScale >= 1 && currentScale < 2) {
            electronScale = 2;
        } else if (currentScale >= 2 && currentScale < 4) {
            electronScale = 4;
        } else if (currentScale >= 4 && currentScale < 8) {
            electronScale = 8;
        } else {
            electronScale = 1;
        }
        ElectronZoomHelper zoomHelper = opAgent.liveViewLayout.electronZoomHelper;
        float width = zoomHelper.baseRect.getWidth() * electronScale;
        float height = zoomHelper.baseRect.getHeight() * electronScale;
        // 以当前显示区域中心为基准放大
        float left = zoomHelper.displayRect.left - (width - zoomHelper.displayRect.getWidth()) / 2.0F;
        float top = zoomHelper.displayRect.top - (height - zoomHelper.displayRect.getHeight()) / 2.0F;
        zoomHelper.displayRect.set(left, top, width + left, height + top);
        ElectronZoomHelper.clampRect(zoomHelper.baseRect, zoomHelper.displayRect);
        // scale is set to the chosen step rather than measured from the clamped rect, and the
        // listener receives the scale and both rects.
        zoomHelper.scale = electronScale;
        zoomHelper.listener.onZoomChange(zoomHelper.scale, zoomHelper.baseRect, zoomHelper.displayRect);
    }

    // 打开或关闭云台
    @Override
    public final void onPtzClick(boolean enable) {
        if (currentItem == null) {
            return;
        }
        currentItem.isSoundOn();
        // 如果云台展开，取消云台
        if (enable && controlState.ptzShown) {
            // This branch handles a tap while the panel is open: it clears the flag, restores the
            // bars and removes the fragment. Frame size, anchoring and window mode are reset by
            // restoreLayout, which onClose and onClosePtz use.
            opAgent.setOpenPtz(true);
            controlState.ptzShown = false;
            opAgent.showNormalBar();      // 回退原样
            if (ptzFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(ptzFragment).commitAllowingStateLoss();
                ptzFragment = null;
            }
            return;
        }
        // Opening first forces single-window mode, since the panel and the resized frame are built
        // for one window.
        opAgent.changeWindowMode(WINDOW_MODE.MODE_ONE);// 改变为一窗口模式
        opAgent.setOpenPtz(false);
        controlState.ptzShown = true;
        LiveViewOpAgent agent = opAgent;
        // Eight-direction control is enabled only for local players.
        boolean isLocal = currentItem instanceof LocalLivePlayer;
        LogUtil.infoLog(LiveViewOpAgent.TAG, "createPtzFragment local : ".concat(String.valueOf(isLocal)));
        if (agent.ptzControlCircle != null) {
            agent.ptzControlCircle.setSupportEightDirection(isLocal);
        }
        // In portrait, the expand area and the compact capability layout become visible (0); the
        // full capability bar is hidden (8) in either orientation.
        if (!agent.isLandscape) {
            agent.mRealPlayExpandLy.setVisibility(0);
            agent.mSmallCapilityLayout.setVisibility(0);
        }
        agent.placeTipView(false);
        agent.mLiveCapilityBar.setVisibility(8);
        // The speed progress bar is visible only when isAudioSupported() returns true; that value
        // is also stored as the agent's supportPtzSpeed.
        boolean supportSpeed = agent.supportPtzSpeed = currentItem.isAudioSupported();
        if (agent.ptzAbilityLayout != null) {
            agent.ptzAbilityLayout.getIndexProgressBar().setVisibility(supportSpeed ? 0 : 8);
        }
        // The fragment is built only when none exists and enable is false, as in ActionRunnable's
        // call. With enable true and the panel closed, only the bars and flags above change.
        if (ptzFragment == null && !enable) {
            Bundle bundle = new Bundle();
            // Network cameras pass serial and channel in the arguments. For local players the
            // fragment reaches the player through its controller field.
            if (currentItem instanceof RealPlayController) {
                CameraInfoEx cameraInfo = (CameraInfoEx) currentItem.getBackupTarget();
                if (cameraInfo != null) {
                    bundle.putString("com.videogo.EXTRA_DEVICE_ID", cameraInfo.getDeviceSerial());
                    bundle.putInt("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                }
            }
            // Height is the screen width times the single-window ratio, truncated: with a
            // 1080-pixel width and a ratio of 0.75 it would be 810.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveViewFrame.getLayoutParams();
            layoutParams.height = (int) (activity.getResources()
                    .getDisplayMetrics().widthPixels * WINDOW_MODE.MODE_ONE.ratio);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) expandLayout.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.title_layout);
            // Anchoring to the title and removing CENTER_IN_PARENT (value 0) puts the expand area
            // below the title instead of centered; restoreLayout reverses both.
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            ptzFragment = new LivePlayPtzFragment();
            // The close listener and controller are set before the commit, so they are in place
            // when the fragment starts. commitAllowingStateLoss lets the commit go through even
            // after the activity has saved its state.
            ptzFragment.closeListener = this;
            ptzFragment.setArguments(bundle);
            ptzFragment.controller = currentItem;
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.multirealplay_expand_ly, ptzFragment, null).commitAllowingStateLoss();
        }
    }

    // 对讲
    @Override
    public final void onTalkClick() {
        if (currentItem == null) return;
        // A tap while talking only clears the flag and calls isReady.
        if (controlState.talking) { // 如果正在讲话
            controlState.talking = false;
            currentItem.isReady(); // 停止对讲
            return;
        }
        // Calling isReady before starting ends any earlier session first.
        currentItem.isReady();  // 停止对讲
        if (currentItem instanceof RealPlayController) {    // 如果是网络设备
            // The flag is raised before hasTargets because onPlayStarted only acts while talking
            // is true.
            controlState.talking = true;
            currentItem.hasTargets(0);
        } else if (currentItem instanceof LocalLivePlayer) {
            if (currentItem.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                LocalLivePlayer localLivePlayer = (LocalLivePlayer) currentItem;
                LocalChannel localChannel = localLivePlayer.getLocalChannel();
                LocalDevice localDevice = localLivePlayer.getLocalDevice();
                // Channel type 0 with at least one device talk channel opens the talk type dialog;
                // otherwise talk starts directly with type 0. Local players that are not playing
                // ignore the tap.
                if (localChannel.getChannelType() == 0 && localDevice.talkChannelCount > 0) {// 有对讲通道时选择对讲类型
                    LiveViewOpAgent agent = opAgent;
                    agent.talkTypeDialog = new TalkTypeDialog(agent.activity);
                    agent.talkTypeDialog.setOnDismissListener(new LiveViewOpAgentTalkDialogDismissListener(agent));
                    agent.talkTypeDialog.listener = new LiveViewOpAgentTalkTypeListener(agent);
                    agent.talkTypeDialog.show();
                } else {
                    onTalkTypeSelected(0);
                }
            }
        }
    }

    // 门禁开锁
    @Override
    public final void onUnlockClick(final int doorNo) {
        LiveViewController item = currentItem;
        if (item == null) {
            return;
        }
        if (item instanceof RealPlayController) {
            DeviceInfoEx deviceInfo = ((RealPlayController) item).getDeviceInfo();
            CameraInfoEx cameraInfo = ((RealPlayController) currentItem).getCameraInfo();
            if (deviceInfo != null && cameraInfo != null) {
                // Only an exact match of the model string goes to the door dialog. Its lock type
                // is 0 when doorInfo reports lockType 1, and 1 otherwise, including when doorInfo
                // is null.
                if ("DS-K".equals(deviceInfo.model)) {
                    int lockType = (deviceInfo.doorInfo != null ? deviceInfo.doorInfo.lockType : 0) != 1 ? 1 : 0;
                    // The dialog reports back through this object's OnUnlockListener.
                    new EntraceDoorOperateDialog(activity, deviceInfo, lockType).operateListener = this;
                    return;
                }
                // The request runs on the IO scheduler and its results arrive on the main thread,
                // so the subscriber touches the agent's views only on the UI thread. onStart runs
                // on the subscribing thread before the request begins.
                Observable observable = intercomBiz.unlock(1, deviceInfo.getDeviceSerial(), cameraInfo.getChannelNo(), doorNo)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new Subscriber() {
                    @Override
                    public final void onStart() {
                        super.onStart();
                        opAgent.showLoading();
                    }

                    @Override
                    public final void onCompleted() {
                        opAgent.dismissLoading();
                    }

                    @Override
                    public final void onError(Throwable e) {
                        LiveViewOpAgent agent = opAgent;
                        agent.dismissLoading();
                        // On failure the loader is hidden and a dialog offers a retry that keeps
                        // the same door number.
                        new AlertDialog.Builder(agent.activity).setMessage(R.string.video_intercom_failed_in_unlock)
                                .setPositiveButton(R.string.retry, new LiveViewOpAgentUnlockRetryListener(agent, doorNo))
                                .setNegativeButton(R.string.cancel, new LiveViewOpAgentUnlockCancelListener(agent)).show();
                    }

                    @Override
                    public final void onNext(Object obj) {
                        opAgent.showToast(R.string.unlocked_success);
                    }
                });
            }
        }
    }

    // 截图
    @Override
    public final void onCaptureClick() {
        if (currentItem != null) {
            currentItem.isSoundOn();
            currentItem.canCapturePicture();
        }
    }

    // 更多
    @Override
    public final void onMoreClick() {
        if (currentItem != null) {
            LiveViewOpAgent agent = opAgent;
            // The dialog receives isRecordingNow() as its support flag together with moreEnabled.
            // The activity is first locked to portrait (1).
            boolean moreSupported = currentItem.isRecordingNow();
            boolean enabled = moreEnabled;
            agent.activity.setRequestedOrientation(1);
            LiveMoreDialog dialog = new LiveMoreDialog(agent.activity, moreSupported, enabled, new LiveViewOpAgentMoreItemClickListener(agent));
            dialog.setOnDismissListener(new LiveViewOpAgentMoreDialogDismissListener(agent));
            dialog.show();
        }
    }

    // 录像开关
    @Override
    public final void onRecordClick() {
        if (currentItem != null) {
            currentItem.isSoundOn();
            // The branch follows isEnabled(). When it is true, the record buttons are set to
            // false; otherwise canRecordVideo is called and they are set to true. onRecordStarted
            // and onRecordSaved later flip the record icons.
            if (currentItem.isEnabled()) {
                currentItem.isEnabled();
                opAgent.updateRecordButtons(false);
            } else {
                currentItem.canRecordVideo();
                opAgent.updateRecordButtons(true);
            }
        }
    }

    // 清晰度选择
    @Override
    public final void onQualityClick() {
        if (currentItem != null) {
            // Network controllers always get the quality window; local ones get it only while
            // playing.
            if (currentItem instanceof RealPlayController) {    // 如果是网络设备
                opAgent.showQualityWindow(currentItem);   // 展示清晰度窗口
            } else if (currentItem instanceof LocalLivePlayer) {    // 如果是本地通道
                if (currentItem.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {  // 且正在播放
                    opAgent.showQualityWindow(currentItem);
                }
            }
        }
    }

    // 云台控制
    @Override
    public final void onPtzDirection(int command, boolean stop) {
        LiveViewController item = currentItem;
        if (item != null) {
            if (item instanceof LocalLivePlayer) {
                LocalLivePlayer localLivePlayer = (LocalLivePlayer) item;
                // When the local player's playing flag is set, command 0 with stop true is sent
                // before the requested command. onPtzAutoAction uses the same flag to select the
                // auto button.
                if (localLivePlayer.playing) {
                    localLivePlayer.canStart(0, true, false);
                }
                localLivePlayer.canStart(command, stop, false);
                return;
            }
            item.canStart(command, stop, false);
        }
    }

    // 保存本地设备的码流类型
    @Override
    public final void onIndexChange(int i) {
        LiveViewController item = currentItem;
        // Only local devices store the stream type: the index goes straight onto the LocalDevice
        // and is persisted through LocalDeviceManagerImpl.
        if (item != null && item instanceof LocalLivePlayer) {
            ((LocalDevice) item.getPlayTarget()).streamType = i;
            LocalDeviceManagerImpl.getInstance().updateDevice((LocalDevice) currentItem.getPlayTarget());
        }
    }

    // 设备设置
    @Override
    public final void onDeviceSetting() {
        if (currentItem != null) {
            // Both targets must be present; if either is missing, the call does nothing.
            if (currentItem.getBackupTarget() == null) {
                return;
            }
            if (currentItem.getPlayTarget() == null) {
                return;
            }
            if (currentItem instanceof LocalLivePlayer) {
                // Local device edit.
                int modeValue = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue();
                // Local devices open the add screen in edit mode. The registration mode is set to
                // IP/domain, and the device is handed over through a static setter before the
                // intent starts.
                DeviceRegModeManager.getInstance().setRegMode(modeValue);// IP/域名

                AddDeiceHomeActivity.setCurrentDevice((LocalDevice) currentItem.getPlayTarget());
                Intent intent = new Intent();
                intent.putExtra("device_action_key", 1);
                // 用于从预览进入添加本地设备
                intent.putExtra("is_from_live_view", true);
                intent.setClass(activity, AddDeiceHomeActivity.class);
                activity.startActivity(intent);
            } else {
                DeviceInfoEx deviceinfo = (DeviceInfoEx) currentItem.getPlayTarget();

                // Cameras choose the screen by user type, 2 being the guest type. Non-guests get
                // the shared or owner settings according to isShared, and guests get the guest
                // settings. Non-cameras use the CallModeUtil login state instead and log a stat
                // event when logged in.
                if (deviceinfo.getDeviceModel().isCamera() && AppConfig.userType.get().intValue() != 2) {
                    if (deviceinfo.isShared()) {  // 共享用户
                        Intent intent = new Intent(activity, ShareDeviceSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceinfo.getDeviceSerial());
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, DeviceSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceinfo.getDeviceSerial());
                        activity.startActivity(intent);
                    }
                } else if (deviceinfo.getDeviceModel().isCamera() && AppConfig.userType.get().intValue() == 2) {   // 游客
                    Intent intent = new Intent(activity, GuestSettingActivity.class);
                    intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceinfo.getDeviceSerial());
                    activity.startActivity(intent);
                } else {
                    if (CallModeUtil.INSTANCE.isLogin()) {
                        HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_moreinfo);
                        if (deviceinfo.isShared()) {
                            Intent intent = new Intent(activity, ShareDeviceSettingActivity.class);
                            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceinfo.getDeviceSerial());
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, DeviceSettingActivity.class);
                            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceinfo.getDeviceSerial());
                            activity.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(activity, GuestSettingActivity.class);
                        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceinfo.getDeviceSerial());
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }

    // 设备分享
    @Override
    public final void onDeviceShare() {
        // Only network devices can be shared; the parameters carry the device and a one-element
        // list holding the backup target.
        if (currentItem.getPlayTarget() instanceof DeviceInfoEx) {
            List<DeviceState> cameraList = new ArrayList<>();
            cameraList.add((DeviceState) currentItem.getBackupTarget());
            ActivityUtils.openShareWeb(activity, CameraListUtils.
                    buildDeviceShareParam((DeviceInfoEx) currentItem.getPlayTarget(), cameraList));
        }
    }

    @Override
    public final void onInstruction() {
        ActivityUtils.openLiveViewKeyDesc(activity);
    }

    // 进入回放
    @Override
    public final void onPlayback() {
        // With no item, playback opens without a preset target.
        if (currentItem == null) {
            RemotePlayBackUtils.startPlayback(activity);
        } else if (currentItem instanceof LocalLivePlayer) {
            LocalLivePlayer localLivePlayer = (LocalLivePlayer) currentItem;
            // Local channel type 3 is rejected with a not-supported toast.
            if (localLivePlayer.getLocalChannel() != null && localLivePlayer.getLocalChannel().getChannelType() == 3) {
                opAgent.showToast(R.string.not_support);
            } else {
                RemotePlayBackUtils.startPlaybackForChannel(activity, localLivePlayer.getLocalDevice(), localLivePlayer.getLocalChannel());
            }
        } else {
            RealPlayController realPlayController = (RealPlayController) currentItem;
            // Network channel 0 is rejected, and a shared camera needs checkPermission(1) to
            // return 1. A null camera info does nothing.
            if (realPlayController.getCameraInfo() != null && realPlayController.getCameraInfo().getChannelNo() == 0) {
                opAgent.showToast(R.string.not_support);
                return;
            }
            DeviceInfoEx deviceInfo = realPlayController.getDeviceInfo();
            CameraInfoEx cameraInfo = realPlayController.getCameraInfo();
            if (cameraInfo != null && cameraInfo.isShared() && cameraInfo.checkPermission(1) != 1) {
                opAgent.showToast(R.string.no_playback_permission);
                return;
            }
            if (cameraInfo != null) {
                RemotePlayBackUtils.startPlaybackForDevice(activity, deviceInfo, cameraInfo.getChannelNo());
            }
        }
    }

    // 对讲类型选定后开始对讲
    @Override
    public final void onTalkTypeSelected(int i) {
        LiveViewController item = currentItem;
        // Only local controllers start talk here; the flag is raised before hasTargets so that
        // onPlayStarted can react.
        if (item instanceof LocalLivePlayer) {
            controlState.talking = true;
            item.hasTargets(i);
        }
    }

    // 报警输出
    @Override
    public final void onAlarmClick() {
        if (currentItem != null) {
            // Local devices load their outputs in AlarmOutputTask. Network devices show the loader
            // and send an AlarmOutputRequest whose DeviceOperationListener dismisses it.
            if (currentItem instanceof LocalLivePlayer) {   // 本地设备
                new AlarmOutputTask(activity, (LocalDevice) currentItem.getPlayTarget()).execute(new Void[0]);
            } else {
                DeviceInfoEx deviceInfo = (DeviceInfoEx) currentItem.getPlayTarget();
                CameraInfoEx cameraInfo = (CameraInfoEx) currentItem.getBackupTarget();
                opAgent.showLoading();
                AlarmOutputRequest.create(deviceInfo.getAlarmOutputKey(),
                        deviceInfo.getAlarmOutputArg())
                        .asyncRemote(new DeviceOperationListener(this, deviceInfo, cameraInfo));
            }
        }
    }

    // 启动鱼眼
    @Override
    public final void onFishEyeClick() {

        if (currentItem == null)
            return;

        // capturing is the fisheye-panel flag. Because it is set below before the async check, a
        // second tap is blocked while the first is pending or the panel is open.
        if (controlState.capturing) { // Already started.
            return;
        }

        // When isPtzEnabled() is true, fisheye is refused with a toast and the progress indicator
        // is hidden.
        if (currentItem.isPtzEnabled()) {
            opAgent.showToast(R.string.kNotSupportCaptureAndEnlargeAndFisheye);
            opAgent.hideFishProgress();
            return;
        }

        controlState.capturing = true;
        // defer delays isConnected() until subscription, so it runs on the IO scheduler. A false
        // result becomes an error carrying AppErrorManager's last error code.
        Observable observable = Observable
                .defer(new Func0() {

                    @Override
                    public Object call() {
                        if (currentItem.isConnected()) {
                            return Observable.just(Boolean.TRUE);
                        } else {
                            return Observable
                                    .error(new VideoGoNetSDKException(null, AppErrorManager.getInstance()
                                            .getLastError()));
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        Subscriber subscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // For SDK errors, code 91 gets the dedicated not-supported text and other codes
                // get the AppErrorManager description. The progress indicator is hidden and the
                // flag cleared so fisheye can be tried again.
                if (e instanceof VideoGoNetSDKException) {
                    VideoGoNetSDKException exception = (VideoGoNetSDKException) e;

                    if (exception.getErrorCode() == 91) {
                        opAgent.showToast(R.string.kNetDvrErrorNoSupport);
                    } else {
                        LiveViewOpAgent agent = opAgent;
                        String message = AppErrorManager.getInstance().getErrorDescription(exception.getErrorCode());

                        Utils.showToast(agent.activity, message);
                    }

                    opAgent.hideFishProgress();
                    controlState.capturing = false;
                }
            }

            @Override
            public void onNext(Object obj) {
                if (!(Boolean) obj) {
                    return;
                }

                // currentItem is read again because it can change between the tap and the result;
                // a null item abandons the panel.
                if (currentItem == null) {
                    return;
                }
                // getRetryCount() and getErrorCode2() are handed back as the place and correct
                // modes. They are the same pair that goes into the bundle below and that
                // onModeChanged passes to canPlay.
                currentItem.canPlay(
                        currentItem.getRetryCount(),
                        currentItem.getErrorCode2());

                // 展示鱼眼的界面
                fishEyeFragment = new LiveFishEyeFragment();
                Bundle bundle = new Bundle();
                if (currentItem instanceof RealPlayController) {
                    CameraInfoEx cameraInfo = (CameraInfoEx) currentItem.getBackupTarget();
                    if (cameraInfo != null) {
                        bundle.putString("com.videogo.EXTRA_DEVICE_ID", cameraInfo.getDeviceSerial());
                        bundle.putInt("com.videogo.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
                    }
                } else if (currentItem instanceof LocalLivePlayer) {
                    // Local players give the fragment the controller directly; network cameras
                    // pass serial and channel instead.
                    fishEyeFragment.presenter = currentItem;
                }
                fishEyeFragment.listener = LivePlayControl.this;

                bundle.putInt("com.videogo.EXTRA_FISHEYE_PLACE_MODE", currentItem.getRetryCount());
                bundle.putInt("com.videogo.EXTRA_FISHEYE_CORRECT_MODE", currentItem.getErrorCode2());

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveViewFrame.getLayoutParams();
                // Height here uses the frame's current width rather than the screen width used in
                // onPtzClick; rule 13 with 0 removes CENTER_IN_PARENT.
                layoutParams.height = (int) (liveViewFrame.getWidth() * WINDOW_MODE.MODE_ONE.ratio);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) expandLayout.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.title_layout);
                layoutParams2.addRule(13, 0);
                fishEyeFragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.multirealplay_expand_ly, fishEyeFragment, null).commitAllowingStateLoss();
                opAgent.switchToSingleWindow();  // 切换到单窗口
            }
        };

        observable.subscribe(subscriber);
    }

    // 关闭云台
    @Override
    public final void onClosePtz() {
        // Both panel close callbacks, this and onClose, go through restoreLayout.
        restoreLayout();
    }

    /**
     * @param mode        窗口模式
     * @param isAllWindow 是否刷新窗口指示
     */
    @Override
    public final void onWindowModeChanged(WINDOW_MODE mode, boolean isAllWindow) {
        // The host learns of the new mode before local panels are closed and the controls are
        // refreshed.
        if (listener != null) {
            listener.onWindowModeChanged(mode);
        }

        setOnlineState(mode, isAllWindow);
        opAgent.updatePlayAllStatus(true, false);
    }

    // 设置是否点亮声音按钮
    @Override
    public final void onPopupVisibilityChanged(boolean sound) {
        if (listener != null) {
            listener.onFlagChanged(sound);
        }
    }

    @Override
    public final void onClose() {
        restoreLayout();
    }

    @Override
    public final void onPtzAbilityDown(int i) {
        // A press sends the mapped command with stop false, and a release sends the same command
        // with stop true, so movement lasts while the ability button is held.
        if (currentItem != null) {
            currentItem.canStart(LiveViewContant.mapLayoutCode(i), false, false);
        }
    }

    @Override
    public final void onPtzAbilityUp(int i) {
        if (currentItem != null) {
            currentItem.canStart(LiveViewContant.mapLayoutCode(i), true, false);
        }
    }

    @Override
    public final void onPlayPrepared(LiveViewController liveViewController) {
        // Each player callback checks identity against currentItem and a non-null agent, so events
        // from other windows leave the toolbar alone.
        if (liveViewController == currentItem && opAgent != null) {
            opAgent.updatePlayButton(false);
            opAgent.updateControls(liveViewController);
        }
    }

    // 播放关闭回调
    @Override
    public final void onPlayStopped(LiveViewController liveViewController) {
        // The host is told of every stop from any controller. Only the current one updates the UI,
        // releases popups and closes panels through resetPlayers.
        if (listener != null) {
            listener.onAction();
        }

        if (liveViewController == currentItem && opAgent != null) {
            opAgent.updatePlayButton(true);
            opAgent.updateControls(liveViewController);
            opAgent.releaseWindows();
            resetPlayers();
        }
    }

    // 播放失败回调
    @Override
    public final void onPlayFailed(LiveViewController liveViewController) {
        if (listener != null) {
            listener.onAction();
        }

        if (liveViewController == currentItem && opAgent != null) {
            opAgent.updatePlayButton(true);
            opAgent.updateControls(liveViewController);
            opAgent.releaseWindows();
            resetPlayers();
        }
    }

    @Override
    public final void onPlayResumed(LiveViewController liveViewController) {
        if (liveViewController == currentItem && opAgent != null) {
            opAgent.updatePlayButton(true);
            opAgent.updateControls(liveViewController);
            resetPlayers();
        }
    }

    @Override
    public final void onPlayPaused(LiveViewController liveViewController) {
        if (liveViewController == currentItem && opAgent != null) {
            opAgent.updatePlayButton(false);
            opAgent.updateControls(liveViewController);
        }
    }

    @Override
    public final void onPlayRecovered(LiveViewController liveViewController) {
        if (liveViewController == currentItem && opAgent != null) {
            opAgent.updatePlayButton(true);
            opAgent.updateControls(liveViewController);
        }
    }

    // 截屏完成回调
    @Override
    public final void onCaptureSaved(LiveViewController liveViewController, String str) {
        // Captures show the preview without the watermark and call showCaptureToast(true);
        // onRecordSaved shows the watermark and passes false.
        if (liveViewController == currentItem) {
            LiveViewOpAgent agent = opAgent;
            agent.captureLayout.setVisibility(0);
            agent.captureWaterMark.setVisibility(8);
            agent.captureView.setImageURI(Uri.fromFile(new File(str)));
            agent.showCaptureToast(true);
        }
    }

    // 对讲开启回调
    @Override
    public final void onPlayStarted(LiveViewController liveViewController) {
        // Talk UI appears only while the talking flag is set, so other start callbacks are
        // ignored; touch on the view is turned off.
        if (liveViewController == currentItem && controlState.talking) {
            LiveViewOpAgent agent = opAgent;
            liveViewController.isSoundOn();
            agent.setAllowTouch(false);
            if (liveViewController instanceof RealPlayController) {
                RealPlayController realPlayController = (RealPlayController) liveViewController;
                agent.mLiveTalkBtn.setEnabled(true);
                if (realPlayController != null && realPlayController.getDeviceInfo() != null) {
                    // The tip popup is placed at the title bar height plus the live area height
                    // plus 40 dp. For example, a 120-pixel title, a 600-pixel live area and 40 dp
                    // at density 3 give 840 pixels.
                    agent.windowManagerB = new CameraTipPopup(agent.activity, agent.mMainLayout,
                            agent.mTitleBar.getHeight() + agent.liveViewLayout.getLiveAreaHeight() + Utils.dip2px(agent.activity, 40.0F),
                            realPlayController, new LiveViewOpAgentCameraTipLayoutListener(agent));
                }
                return;
            }
            if (liveViewController instanceof LocalLivePlayer) {
                agent.mLiveTalkBtn.setEnabled(true);
                agent.windowManagerA = new LocalTipPopup(agent.activity, agent.mMainLayout,
                        agent.mTitleBar.getHeight() + agent.liveViewLayout.getLiveAreaHeight() + Utils.dip2px(agent.activity, 40.0F),
                        (LocalLivePlayer) liveViewController, new LiveViewOpAgentLocalTipLayoutListener(agent));
            }
        }
    }

    // 结束对讲回调
    @Override
    public final void onTalkStopped(LiveViewController liveViewController) {
        // Both talk-end callbacks do the same thing: clear the flag and reset the talk windows.
        if (liveViewController == currentItem) {
            controlState.talking = false;
            opAgent.resetWindows(liveViewController);
        }
    }

    // 结束对讲回调
    @Override
    public final void onTalkEnded(LiveViewController liveViewController) {
        if (liveViewController == currentItem) {
            controlState.talking = false;
            opAgent.resetWindows(liveViewController);
        }
    }

    // 开启录像回调
    @Override
    public final void onRecordStarted(LiveViewController liveViewController) {
        if (liveViewController == currentItem) {
            LiveViewOpAgent agent = opAgent;
            // Whichever record button group is visible is flipped with animation, and the hidden
            // group is set directly so both show the same state.
            if (agent.isSmallCapilityShown()) {
                agent.rotateViewUtil.startFlip(agent.mSmallLiveRecordContainer, agent.mSmallLiveRecordStartBtn, agent.mSmallLiveRecordBtn);
                agent.mLiveRecordStartBtn.setVisibility(8);
                agent.mLiveRecordBtn.setVisibility(0);
                return;
            }
            agent.rotateViewUtil.startFlip(agent.mLiveRecordContainer, agent.mLiveRecordStartBtn, agent.mLiveRecordBtn);
            agent.mSmallLiveRecordStartBtn.setVisibility(8);
            agent.mSmallLiveRecordBtn.setVisibility(0);
        }
    }

    // 缩放重置回调
    @Override
    public final void onFlowReset(LiveViewController liveViewController) {
        if (liveViewController == currentItem) {
            // Resetting to 1 makes the next enlarge tap go to 2.
            opAgent.liveViewLayout.electronZoomHelper.scale = 1.0f;
        }
    }

    // 录像保存回调
    @Override
    public final void onRecordSaved(LiveViewController liveViewController, String str) {
        if (liveViewController == currentItem) {
            LiveViewOpAgent agent = opAgent;
            if (agent.isSmallCapilityShown()) {
                agent.rotateViewUtil.startFlip(agent.mSmallLiveRecordContainer, agent.mSmallLiveRecordStartBtn, agent.mSmallLiveRecordBtn);
                agent.mLiveRecordStartBtn.setVisibility(8);
                agent.mLiveRecordBtn.setVisibility(0);
            } else {
                agent.rotateViewUtil.startFlip(agent.mLiveRecordContainer, agent.mLiveRecordStartBtn, agent.mLiveRecordBtn);
                agent.mSmallLiveRecordStartBtn.setVisibility(8);
                agent.mSmallLiveRecordBtn.setVisibility(0);
            }
            agent.captureLayout.setVisibility(0);
            agent.captureWaterMark.setVisibility(0);
            agent.captureView.setImageURI(Uri.fromFile(new File(str)));
            agent.showCaptureToast(false);
        }
    }

    @Override
    public final void onPlayRelease(LiveViewController liveViewController) {
        if (liveViewController == currentItem) {
            if (liveViewController instanceof RealPlayController) {
                // Popups are closed according to controller type. A dismiss failure is printed and
                // ignored, and the field is cleared either way.
                if (opAgent.cameraQualityWindow != null) {
                    opAgent.cameraQualityWindow.close();
                    opAgent.updateQualityIcon(liveViewController);
                    try {
                        opAgent.cameraQualityWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    opAgent.cameraQualityWindow = null;
                }
                if (opAgent.cameraFloatWindow != null) {
                    opAgent.cameraFloatWindow.dismissPopup();
                    opAgent.updateQualityIcon(liveViewController);
                    opAgent.hideMultiPopup();
                    opAgent.cameraFloatWindow = null;
                }
            } else if (liveViewController instanceof LocalLivePlayer) {
                if (opAgent.qualityLocalWindow != null) {
                    opAgent.qualityLocalWindow.dismissPopup();
                    opAgent.qualityLocalWindow = null;
                }
                if (opAgent.localFloatWindow != null) {
                    opAgent.localFloatWindow.dismissPopup();
                    opAgent.localFloatWindow = null;
                }
            }
            // The play is then restarted: suspension is cleared, the item is stopped and then
            // started again.
            liveViewController.setSuspended(false);
            liveViewController.stopPlay();
            liveViewController.canStartPlay(null, true);
        }
    }

    @Override
    public final void onPlayStopping(LiveViewController liveViewController) {
        if (liveViewController == currentItem) {
            // Closes the network quality and float popups when the current controller begins
            // stopping.
            if (opAgent.cameraQualityWindow != null) {
                opAgent.cameraQualityWindow.close();
                opAgent.updateQualityIcon(liveViewController);
                try {
                    opAgent.cameraQualityWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (opAgent.cameraFloatWindow != null) {
                opAgent.cameraFloatWindow.dismissPopup();
                opAgent.updateQualityIcon(liveViewController);
                opAgent.cameraFloatWindow = null;
            }
        }
    }

    // ptz自动回调
    @Override
    public final void onPtzAutoAction(LiveViewController liveViewController) {
        LogUtil.debugLog("onPtzAutoActionListener", "onPtzAutoActionListener");
        // Applies only to local controllers: the auto button mirrors the playing flag of the
        // player held by the PTZ fragment.
        if (liveViewController == currentItem && liveViewController instanceof LocalLivePlayer) {
            LivePlayPtzFragment livePlayPtzFragment = ptzFragment;
            if (livePlayPtzFragment != null && livePlayPtzFragment.controller != null && livePlayPtzFragment.controller instanceof LocalLivePlayer) {
                if (((LocalLivePlayer) livePlayPtzFragment.controller).playing) {
                    livePlayPtzFragment.mPtzAuto.setSelected(true);
                    return;
                }
                livePlayPtzFragment.mPtzAuto.setSelected(false);
            }
        }
    }

    /**
     * 缩放变化回调
     */
    @Override
    public final void onZoomChanged(LiveViewController liveViewController, float scale, boolean flag) {
        if (currentItem == liveViewController && currentItem != null) {
            // getErrorCode2(), used elsewhere as the fisheye correct mode, equal to -1 sets the
            // third argument to true.
            boolean noCorrect = currentItem.getErrorCode2() == -1;
            opAgent.applyWindowRatio(scale, flag, noCorrect, false);
        }
    }

    /**
     * 关闭云台、对讲和鱼眼
     */
    public final void resetPlayers() {
        // The order is PTZ, talk, fisheye. Each step checks its own flag, so calling this again
        // does nothing once all three are clear.
        restoreLayout();
        stopTalk2();
        restorePtzLayout();
    }

    public final void stopTalk2() {
        if (!controlState.talking) {
            return;
        }

        // The flag stays set when there is no item, so a later call with an item can still stop
        // talk.
        if (currentItem != null) {
            controlState.talking = false;
            currentItem.isReady();
            opAgent.resetWindows(currentItem);
        }
    }

    // 关闭云台，恢复布局
    public final void restoreLayout() {
        // Reverses the open layout: height -1 (MATCH_PARENT), the BELOW anchor removed with 0, and
        // CENTER_IN_PARENT (13) set back to true (-1). The window mode is restored before the bars
        // and the PTZ layout.
        if (controlState.ptzShown) {
            opAgent.setOpenPtz(true);
            controlState.ptzShown = false;

            opAgent.restoreWindowMode();
            opAgent.showNormalBar();
            opAgent.hidePtzLayout();
            if (ptzFragment != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveViewFrame.getLayoutParams();
                layoutParams.height = -1;
                layoutParams.addRule(RelativeLayout.BELOW, 0);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) expandLayout.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.BELOW, 0);
                layoutParams2.addRule(13, -1);
                activity.getSupportFragmentManager().beginTransaction().remove(ptzFragment).commitAllowingStateLoss();
                ptzFragment = null;
            }
        }
    }

    // 关闭鱼眼，恢复布局
    public final void restorePtzLayout() {
        // The same reversal for fisheye, keyed on capturing; it restores the default bars and
        // leaves the window mode unchanged.
        if (controlState.capturing) {
            opAgent.setOpenPtz(true);
            controlState.capturing = false;
            opAgent.showDefaultBars();

            if (fishEyeFragment != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveViewFrame.getLayoutParams();
                layoutParams.height = -1;
                layoutParams.addRule(RelativeLayout.BELOW, 0);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) expandLayout.getLayoutParams();
                layoutParams2.addRule(RelativeLayout.BELOW, 0);
                layoutParams2.addRule(13, -1);

                activity.getSupportFragmentManager().beginTransaction().remove(fishEyeFragment).commitAllowingStateLoss();
                fishEyeFragment = null;
            }
        }
    }

    // 鱼眼模式切换回调
    @Override
    public final void onModeChanged(int placeMode, int correctMode) {
        if (currentItem != null) {
            currentItem.canPlay(placeMode, correctMode);
            // 面板切换，鱼眼展开模式
            LiveViewOpAgent agent = opAgent;
            // Correct modes 0, 1 and 2 disable enlarge and set the matching button icon. Any other
            // value, e.g. -1, re-enables enlarge with the plain fisheye icon.
            if (correctMode == 0) {
                agent.setEnlargeEnabled(false);
                agent.mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_4ptz_selector);
            } else if (correctMode == 1) {
                agent.setEnlargeEnabled(false);
                agent.mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_180panorama_selector);
            } else if (correctMode == 2) {
                agent.setEnlargeEnabled(false);
                agent.mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_360panorama_selector);
            } else {
                agent.setEnlargeEnabled(true);
                agent.mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_fisheye_selector);
            }

            // The panel layout is reapplied after each mode change, using the frame's current
            // width.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liveViewFrame.getLayoutParams();
            layoutParams.height = (int) (liveViewFrame.getWidth() * WINDOW_MODE.MODE_ONE.ratio);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.title_layout);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) expandLayout.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.title_layout);
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        }
    }

    // 关闭鱼眼，展示工具层
    @Override
    public final void onBackClick() {
        restorePtzLayout();
    }

    public final void requestPortrait() {
        // 4 is SCREEN_ORIENTATION_SENSOR, which lets the sensor choose rather than fixing
        // portrait.
        activity.setRequestedOrientation(4);
    }

    // 横竖屏切换后刷新工具栏
    public final void onConfigurationChanged(int orientation) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        opAgent.isLandscape = orientation == 2;
        opAgent.hideMultiPopup();
        opAgent.updateCompactLayout();
        opAgent.updateControls(currentItem);
    }

    // 返回键：先收起横屏、云台和鱼眼，返回0表示页面不退出
    public final int onBackPress() {
        // The order is landscape first, then PTZ, then fisheye. For example, a back press in
        // landscape with PTZ open only rotates, and the next press closes the panel.
        if (opAgent.isLandscape) {
            // 1 is SCREEN_ORIENTATION_PORTRAIT.
            activity.setRequestedOrientation(1);
            return 0;
        }
        if (controlState.ptzShown) {
            restoreLayout();
            return 0;
        }
        if (controlState.capturing) {
            restorePtzLayout();
            return 0;
        }
        return 1;
    }

    // 窗口增删后刷新按钮状态
    public final void resetControlState(boolean refreshIndicator) {
        opAgent.updateControls(currentItem);
        if (refreshIndicator) {
            opAgent.updateScreenIndicator();
        }
    }

    public final void updateControlStatus() {
        opAgent.updateControls(currentItem);
    }

    // 页面销毁：关闭云台、对讲、鱼眼和弹窗
    public final void destroy() {
        // Panels are closed before currentItem is cleared, because stopTalk2 needs the item to end
        // talk.
        resetPlayers();
        opAgent.releaseWindows();
        mainHandler.removeCallbacksAndMessages(null);
        currentItem = null;
    }

    // 内部控制状态类
    public final class ControlState {

        public boolean ptzShown = false;
        public boolean talking = false;
        public boolean capturing = false;

        ControlState() {
        }

        /**
         * Reset the status...
         */
        public final void reset() {
            // Only these flags are cleared, and fragments and layout stay as they are, which is
            // why setCurrentItem calls resetPlayers before reset.
            ptzShown = false;
            talking = false;
            capturing = false;
        }
    }

    /**
     * Loads a local device's alarm outputs on a worker thread, then on the main thread opens the
     * alarm output screen or shows a toast. onPreExecute shows the loader that onPostExecute
     * dismisses.
     */
    final class AlarmOutputTask extends AsyncTask {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask publishes it between the
         * two.
         */
        private int errorCode;
        private Context context;
        private LocalDevice device;

        @Override
        protected final void onPostExecute(Object obj) {
            opAgent.dismissLoading();
            if (((Boolean) obj).booleanValue()) {
                // The count is read after the load. Zero gives the no-outputs toast; otherwise the
                // screen receives only the database id, with request code 3.
                if (device.alarmOutputCount > 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, AlarmOutputActivity.class);
                    intent.putExtra("device_db_id",
                            device.getDbId());
                    ((Activity) context).startActivityForResult(intent, 3);
                    if (CustomApplication.getInstance().settings.useSlideTransition()) {
                        ((Activity) context).overridePendingTransition(
                                R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        ((Activity) context).overridePendingTransition(
                                R.anim.popup_show, R.anim.popup_dismiss);
                    }
                } else {
                    Context context = this.context;
                    Utils.showToast(context, context.getResources()
                            .getString(R.string.kZeroAlarmOutput));
                }
            } else {
                // The failure text is "name: [description]", with the description built from the
                // error code captured in doInBackground.
                Utils.showToast(this.context, new StringBuffer().append(
                        this.device.getName())
                        .append(":").append(" [")
                        .append(AppErrorManager.getInstance().getErrorDescription(this.errorCode)).append(
                                "]").toString());
            }
        }

        AlarmOutputTask(Context context, LocalDevice localDevice) {
            this.context = context;
            this.device = localDevice;
        }

        @Override
        protected final void onPreExecute() {
            opAgent.showLoading();
        }

        @Override
        protected final Object doInBackground(Object[] objArr) {
            // device is declared as LocalDevice, so this check only rejects null. A failed load
            // records AppErrorManager's last error before returning false.
            if (device instanceof LocalDevice) {
                LocalDevice localDevice = device;
                if (LocalDeviceManager.getInstance().loadAlarmOutputs(localDevice)) {
                    return Boolean.valueOf(true);
                }
                this.errorCode = AppErrorManager.getInstance().getLastError();
            }
            return Boolean.valueOf(false);

        }
    }
}
