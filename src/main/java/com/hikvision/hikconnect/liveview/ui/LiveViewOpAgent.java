/*
 * Drives the widgets of the live-view screen. It turns taps on toolbar, grid and PTZ controls into
 * calls on the inherited controller, and sometimes the listener. It redraws buttons, panels and
 * text when the controller reports play, record, sound or quality state. A shared list of
 * ScreenItemContainer cells is placed into pages by updateWindowPositions and layoutWindows. Only
 * cells on the current page get a PlayStatusListener, which posts a PlayStatusTask to recompute
 * the play-all button. Delayed hiding of the landscape popup, the page tip and the flow text runs
 * through one main-thread Handler keyed by message codes. The isLandscape, isMoreMode and
 * isCompactMode flags steer several visibility methods, so set them before calling those methods.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.liveview.LiveViewContant;
import com.hikvision.hikconnect.liveview.manager.LiveViewEnum;
import com.hikvision.hikconnect.realplay.TalkTypeDialog;
import com.hikvision.hikconnect.util.RotateViewUtil;
import com.hikvision.hikconnect.widget.IndexProgressBar;
import com.hikvision.hikconnect.widget.realplay.LiveQualityLocalWindow;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;
import com.hikvision.hikconnect.widget.realplay.PtzControlCircle;
import com.hikvision.hikconnect.widget.realplay.PtzHorizontalAbilityLayout;
import com.hikvision.hikconnect.widget.realplay.PtzHorizontalControlCircle;
import com.hikvision.hikconnect.widget.realplay.RealPlayOperationLayout;
import com.hikvision.hikconnect.widget.realplay.ScreenItemContainer;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.util.WINDOW_MODE;
import com.videogo.widget.RotateProgressBar;

import java.lang.ref.WeakReference;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import unnamed.AppConfig;
import unnamed.LocalInfo;
import unnamed.AppUserActionEvent;
import unnamed.CameraQualityWindow;
import unnamed.CameraTipPopup;
import unnamed.ChannelQualityManager;
import unnamed.FavoriteDialog;
import unnamed.FavoriteManagerImpl;
import unnamed.FavoriteGroup;
import unnamed.FlowStatManager;
import unnamed.LiveViewController;
import unnamed.LoadingDialog;
import unnamed.LocalLivePlayer;
import unnamed.LocalTipPopup;
import unnamed.PlayQualityPopup;
import unnamed.RealPlayController;
import unnamed.RealplayQualityPopup;
import unnamed.ViewParams;

/**
 * 负责页面控件的变换与操作
 */
public class LiveViewOpAgent extends aLiveViewOpAgent implements View.OnClickListener, IndexProgressBar.OnIndexChangeListener, PtzHorizontalAbilityLayout.OnAbilityClickListener, PtzHorizontalControlCircle.OnDirectionListener {

    /**
     * Portrait text with rate and accumulated traffic, filled by updateFlow and hidden by the
     * HANDLER_DISMISS_FLOW_TV message or by onFlowClick.
     */
    TextView mFlowTv;

    /**
     * Spinner made visible when the fisheye button is tapped and made invisible again by
     * hideFishProgress.
     */
    RotateProgressBar mLiveFishInstallProgressbar;

    /**
     * Full-screen copy of the traffic total; updateFlow writes it with the same text as the second
     * half of mFlowTv.
     */
    TextView mFullFlowTv;

    /**
     * Full-screen copy of the rate; updateFlow writes it with the same text as the first half of
     * mFlowTv.
     */
    TextView mFullRateTv;

    /**
     * Optional warning marker; hideWarningDot checks it for null before hiding it.
     */
    ImageView mWarningDotIv;

    public RealPlayOperationLayout mLiveViewCapilityLayout;

    public LiveViewFrameLayout liveViewLayout;

    /**
     * Thumbnail overlay of the latest capture; showCaptureToast hides it four seconds later, and
     * tapping realplay_capture_iv clears it and opens the image manager.
     */
    public FrameLayout captureLayout;

    /**
     * Shown for single-window mode in portrait; while it is visible, setCapabilityVisibility keeps
     * the capability bar hidden.
     */
    public View mRealPlayExpandLy;

    /**
     * Compact button row; its visibility tells updateRecordButtons which record pair to animate
     * and which to switch instantly.
     */
    public LinearLayout mSmallCapilityLayout;

    public ImageView captureView;

    public ImageView captureWaterMark;

    /**
     * 标题
     */
    public View mTitleBar;
    /**
     * 设备Title
     */
    TextView titleView;

    /**
     * Container of the grid; layoutWindows and refreshWindowSelection set its height, and
     * placeTipView(false) pins tipTextView to its bottom.
     */
    RelativeLayout mLiveViewParentLayout;

    TextView backButton;
    /**
     * 全屏按钮
     */
    ImageButton mLiveEnlargeBtn;
    /**
     * Enabled together with mLiveEnlargeBtn, and only in MODE_ONE can setEnlargeEnabled turn it
     * on.
     */
    ImageButton mSmallLiveEnlargeBtn;
    /**
     * 选择窗口按钮
     */
    TextView windowModeOne;

    /**
     * Portrait grid-mode selectors; refreshWindowSelection clears every one and then marks the
     * active mode.
     */
    TextView windowModeFour;
    /**
     * 九宫格
     */
    TextView windowModeNine;

    /**
     * 十二宫格
     */
    TextView windowModeTwelve;
    /**
     * 十六宫格
     */
    TextView windowModeSixteen;

    /**
     * Landscape counterparts of the grid-mode selectors, kept in step with the portrait set by
     * refreshWindowSelection.
     */
    TextView mHorizontalModeOne;

    /**
     * 四宫格
     */
    TextView mHorizontalModeFour;
    /**
     * 九宫格
     */
    TextView mHorizontalModeNine;

    /**
     * 十二宫格
     */
    TextView mHorizontalModeTwelve;
    /**
     * 十六宫格
     */
    TextView mHorizontalModeSixteen;

    /**
     * 播放按钮
     */
    ImageButton mLivePlayBtn;
    /**
     * 全部开播/停止按钮
     */
    ImageButton mLivePlayAllBtn;
    /**
     * 清晰度按钮
     */
    ImageButton mLiveQualityBtn;
    /**
     * 声音按钮
     */
    ImageButton mLiveSoundBtn;

    /**
     * 小窗口声音按钮
     */
    ImageButton mSmallLiveSoundBtn;

    /**
     * Shown and hidden together with mSmallLiveSoundBtn by the capability layout listeners.
     */
    View mSmallLiveSoundView;

    /**
     * Its drawable is chosen by setFishEyeIcon and reset by updateCompactLayout.
     */
    public ImageButton mLiveFishEyeBtn;

    /**
     * Its tag holds the visibility to restore as an Integer, so setCapabilityVisibility can bring
     * it back in portrait after landscape hid it.
     */
    View mLiveFishEyeLayout;

    ImageButton mLiveMirrorBtn;

    ImageButton mLiveAlarmBtn;

    /**
     * 云台控制
     */
    ImageButton mLivePtzBtn;

    /**
     * Disabled on tap until talk handling re-enables it; its tag stores the intended visibility as
     * an Integer for setCapabilityVisibility.
     */
    public ImageButton mLiveTalkBtn;

    /**
     * Unlock buttons for the first and second lock; updateControls shows the second only when the
     * camera reports more than one lock.
     */
    ImageButton mLiveUnLockBtn;

    ImageButton mLiveUnLock2Btn;

    /**
     * 抓拍按钮
     */
    ImageButton mLiveCaptureBtn;

    ImageButton mSmallLiveCaptureBtn;

    /**
     * 录像
     */
    public View mLiveRecordContainer;

    /**
     * Idle and active record buttons of the main bar; updateControls and updateRecordButtons keep
     * exactly one of the pair visible.
     */
    public ImageButton mLiveRecordBtn;

    public ImageButton mLiveRecordStartBtn;

    /***
     * 录像按钮 窗口
     */
    public ImageView mSmallLiveRecordBtn;

    public View mSmallLiveRecordContainer;

    public ImageView mSmallLiveRecordStartBtn;

    /**
     * 底部操作条
     */
    public HorizontalScrollView mLiveCapilityBar;

    /**
     * Its measured height places the one-time capture tip in portrait.
     */
    View mLiveCaplitityLayout;

    RelativeLayout mLiveLayout;

    /**
     * Hidden while more mode is on and shown again when it ends.
     */
    View mLiveMoreView;

    /**
     * Host for the PTZ panel and for the camera quality windows.
     */
    public RelativeLayout mMainLayout;

    /**
     * Popups that resetWindows refreshes and releaseWindows dismisses; both paths skip a null
     * field.
     */
    public LocalTipPopup windowManagerA;
    public CameraTipPopup windowManagerB;

    /**
     * True while the more panel is open; setMoreViewVisible changes it only on a real change, and
     * in portrait it keeps the capability bar and flow text from appearing.
     */
    private boolean isMoreMode;
    /**
     * Set by code outside this class; the talk dismiss listener reads its selected flag and then
     * clears it to null.
     */
    public TalkTypeDialog talkTypeDialog;

    /**
     * Read by onAbilityUp to decide whether the zoom row reappears after a press.
     */
    public boolean isPtzLayoutVisible = false;
    /** whether the PTZ panel shows the speed bar **/
    public boolean supportPtzSpeed = false;
    /**
     * Chooses between the landscape popup logic and the portrait bar logic in most handlers below.
     */
    public boolean isLandscape = false;

        /**
     * 主线程Hanlder
     */
    public MainHandler mainHandler;
    /**
     * Message codes for mainHandler; each delayed hide is cancelled with removeMessages on its own
     * code, so the three values must differ.
     */
    private static final int HANDLER_CLEAR_SELECTED_STATE = 1;
    private static final int HANDLER_HIDE_OPERATOR_TIP = 2;
    private static final int HANDLER_DISMISS_FLOW_TV = 3;
    /**
     * Milliseconds (3 s) before the landscape popup, the page tip and the flow text hide
     * themselves.
     */
    private static final long NEXTDELAY = 3000L;

    /**
     * Direction pad of the landscape PTZ panel; onDirection hides it while a direction is held.
     */
    public PtzHorizontalControlCircle ptzControlCircle = null;//手动云台
    /**
     * Runs the flip animation between a record button and its active counterpart.
     */
    public RotateViewUtil rotateViewUtil = null;
    /**
     * Portrait quality window for remote cameras; showQualityWindow replaces it on each call and
     * releaseWindows dismisses it.
     */
    public CameraQualityWindow cameraQualityWindow = null;
    public LiveQualityLocalWindow qualityLocalWindow = null;
    /**
     * Landscape quality popups for remote and local players, created by showQualityWindow in place
     * of the portrait windows.
     */
    public PlayQualityPopup cameraFloatWindow = null;
    public RealplayQualityPopup localFloatWindow = null;
    private FavoriteDialog favoriteWindow = null;
    public Activity activity;
    /**
     * Grid cells passed to the constructor; layoutWindows compares their list positions with the
     * range of kept pages.
     */
    private List<ScreenItemContainer> screenContainers;
    /**
     * Set by updateCompactLayout for a tight portrait 16-window grid; while true, updateControls
     * keeps the talk and quality buttons hidden.
     */
    private boolean isCompactMode = false;
    private LoadingDialog loadingDialog;
    private AlertDialog errorDialog;
    /**
     * Blocks further record taps for 3 s after one is handled.
     */
    private boolean isRecordLocked = false;
    /**
     * Window count last given to layoutWindows; refreshWindowSelection lays out again with it.
     */
    private int currentSerial;
    /**
     * Landscape function popup; many callers check it for null, but setMultiPopupVisibility and
     * resetHideTimer need it set.
     */
    View multiPopupView;

    /**
     * Counter value from the previous updateFlow call; a lower new value counts as no traffic.
     */
    private long lastTotalBytes = 0;
    /**
     * Starts at 0, so the first updateFlow spans a huge interval and reports a rate near zero.
     */
    private long lastFlowTimeMillis; //记录上次更新流量数据的时间,即显示速度的时间间隔
    /**
     * Sum of every increment since this agent was created, shown as MB or GB.
     */
    private long accumulatedBytes = 0; //累计流量
    /**
     * Last posted status task, kept so a newer status change can remove it while it is still
     * pending.
     */
    private PlayStatusTask playStatusTask = null;

    /**
     * Page indicator such as "2/3", created in the constructor and moved between two parents by
     * placeTipView.
     */
    TextView tipTextView;
    public static final String TAG = LiveViewOpAgent.class.getName();
    public PtzHorizontalAbilityLayout ptzAbilityLayout;
    /**
     * PTZ panel inflated once in the constructor and added to mMainLayout only while shown.
     */
    private View ptzView;

    /**
     * Runs on the main looper and holds the agent through a weak reference, so pending delayed
     * messages do not keep the agent alive; a message that arrives after the agent is collected is
     * dropped.
     */
    public static final class MainHandler extends Handler {
        private WeakReference<LiveViewOpAgent> agentRef;

        /**
         * Private, so only the enclosing class creates the handler, once in its constructor.
         */
        private MainHandler(LiveViewOpAgent liveViewOpAgent) {
            super(Looper.getMainLooper());
            this.agentRef = new WeakReference<LiveViewOpAgent>(liveViewOpAgent);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveViewOpAgent liveViewOpAgent = this.agentRef.get();
            if (liveViewOpAgent == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_CLEAR_SELECTED_STATE:// 隐藏多功能面板
                    liveViewOpAgent.hideMultiPopup();
                    break;
                case HANDLER_HIDE_OPERATOR_TIP:// 隐藏窗口切换提示
                    liveViewOpAgent.tipTextView.setVisibility(View.GONE);
                    break;
                case HANDLER_DISMISS_FLOW_TV:// 隐藏流量显示
                    // Skip view work once the activity is finishing.
                    if (liveViewOpAgent.activity.isFinishing()) {
                        return;
                    }
                    if (liveViewOpAgent.mFlowTv.getVisibility() == View.VISIBLE) {
                        liveViewOpAgent.mFlowTv.setVisibility(View.GONE);
                        // With the flow text gone, the controller learns whether the landscape
                        // popup is still showing.
                        if (liveViewOpAgent.controller != null) {
                            liveViewOpAgent.controller.onPopupVisibilityChanged(liveViewOpAgent.multiPopupView != null && liveViewOpAgent.multiPopupView.getVisibility() == View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 屏幕控件容器变更监听
     */
    final class PlayStatusListener implements ScreenItemContainer.OnPlayStatusChangeListener {
        /**
         * Called on each cell status change of the current page; removing the pending task before
         * posting a new one collapses a burst of changes into one recompute driven by the last
         * state.
         */
        @Override
        public void onPlayStatusChange(ScreenItemContainer screenItemContainer, LiveViewEnum state) {
            LogUtil.i("onPlayStatusChangeListener", screenItemContainer.getWindowSerial() + "   " + state);
            if (playStatusTask != null) {
                mainHandler.removeCallbacks(playStatusTask);
            }
            mainHandler.post(playStatusTask = new PlayStatusTask(state));
        }
    }

    /**
     * 开播Task
     */
    final class PlayStatusTask implements Runnable {
        private LiveViewEnum status;

        PlayStatusTask(LiveViewEnum status) {
            this.status = status;
        }

        /**
         * Recomputes the play-all button from the non-blank cells of the current page;
         * updatePlayAllStatus still forces the button off in MODE_ONE.
         */
        @Override
        public void run() {

            switch (status) {
                // A stop or failure always enables the button and shows the play-all icon.
                case LIVEVIEW_FAILURE:
                case LIVEVIEW_STOP:
                    //显示播放按钮
                    updatePlayAllStatus(true, true);
                    break;
                // Enable only when some non-blank cell on the page is neither encrypted nor
                // offline. If all four cells of a page are offline, needPause stays false and the
                // button is disabled with the pause-all icon.
                case LIVEVIEW_ENCTYPT:
                case LIVEVIEW_OFFLINE:
                    boolean needPause = false;
                    for (ScreenItemContainer tempItem : screenContainers) {
                        if (tempItem.getScreenIndex() == liveViewLayout.getCurrentPage() && !tempItem.isBlank) {
                            if (tempItem.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_ENCTYPT || tempItem.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_OFFLINE) {
                            } else {
                                needPause = true;
                                break;
                            }
                        }
                    }

                    boolean isPlay = false;
                    if (needPause) {
                        for (ScreenItemContainer tempItem : screenContainers) {
                            if (tempItem.getScreenIndex() == liveViewLayout.getCurrentPage() && !tempItem.isBlank) {
                                if (tempItem.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_FAILURE || tempItem.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_STOP) {
                                    isPlay = true;
                                    break;
                                }
                            }
                        }
                    }
                    //显示播放按钮
                    updatePlayAllStatus(needPause, isPlay);
                    break;
                // Other states enable the button and show play-all if any non-blank cell on the
                // page has failed or stopped, otherwise pause-all.
                default:
                    isPlay = false;
                    for (ScreenItemContainer tempItem : screenContainers) {
                        if (tempItem.getScreenIndex() == liveViewLayout.getCurrentPage() && !tempItem.isBlank) {
                            if (tempItem.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_FAILURE || tempItem.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_STOP) {
                                isPlay = true;
                                break;
                            }
                        }
                    }
                    //显示播放按钮
                    updatePlayAllStatus(true, isPlay);
                    break;
            }
        }
    }

        /**
         * Calls ButterKnife.bind on the activity first, because later steps read liveViewLayout
         * and mLiveLayout. Then it builds the PTZ panel, the page tip, the favourite error dialog
         * and the window-mode listener.
         */
        public LiveViewOpAgent(Activity activity, List<ScreenItemContainer> screenContainers) {
        this.activity = activity;
        this.screenContainers = screenContainers;
        ButterKnife.bind(this, activity);
        rotateViewUtil = new RotateViewUtil();

        mainHandler = new MainHandler(this);


        // Inflated without a parent; showPtzLayout attaches it on demand.
        this.ptzView = LayoutInflater.from(activity).inflate(R.layout.horzontal_ptz_layout, null);
        final ImageView closePtzIv = (ImageView) this.ptzView.findViewById(R.id.close_ptz_iv);
        closePtzIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Closing the panel detaches it and tells the controller that PTZ ended.
                LiveViewOpAgent.this.hidePtzLayout();
                LiveViewOpAgent.this.controller.onClosePtz();
            }
        });
        this.ptzControlCircle = (PtzHorizontalControlCircle) this.ptzView.findViewById(R.id.ptz_control_circle);
        this.ptzControlCircle.setDirectionListener(this);
        this.ptzAbilityLayout = (PtzHorizontalAbilityLayout) this.ptzView.findViewById(R.id.ptz_horizontal_ability_layout);
        // Configures the zoom row of the PTZ panel and routes its presses to onAbilityDown and
        // onAbilityUp.
        this.ptzAbilityLayout.setCommand(new int[]{9, 10});
        this.ptzAbilityLayout.setTitleName(R.string.kPtzZoom);
        this.ptzAbilityLayout.setOnAbilityClickListener(this);


        tipTextView = new TextView(activity);
        tipTextView.setTextColor(activity.getResources().getColor(R.color.white));
        tipTextView.setBackgroundResource(R.color.transparent);
        // setTextSize takes sp, so the pixel dimension is converted first.
        tipTextView.setTextSize(Utils.px2sp(activity,activity.getResources().getDimension(R.dimen.f5)));
        tipTextView.setGravity(Gravity.CENTER);
        // The tip starts above the live area.
        placeTipView(true);

        // One error dialog is reused; showFavoriteDialog replaces its message before each show,
        // and confirming reopens the favourite dialog with an empty field.
        String errorMessage = activity.getResources().getString(R.string.kErrorFavoriteNumFull);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.kPrompt);
        builder.setMessage(errorMessage);
        builder.setPositiveButton(R.string.kConfirm,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showFavoriteDialog();
            }
        });
        errorDialog = builder.create();

        // On every grid change, play-all is disabled in MODE_ONE; other modes enable it and show
        // play-all when a non-blank current-page cell has failed or stopped.
        liveViewLayout.setOnWindowModeChangeListener(new LiveViewFrameLayout.WindowModeListener() {
            @Override
            public void onWindowModeChanged(WINDOW_MODE windowMode) {
                switch (windowMode) {
                    case MODE_ONE:
                        updatePlayAllStatus(false, false);
                        break;
                    default:
                        boolean isAllShowRealplay = false;
                        for (ScreenItemContainer tempItem : LiveViewOpAgent.this.screenContainers) {
                            if (tempItem.getScreenIndex() == liveViewLayout.getCurrentPage() && !tempItem.isBlank) {
                                if (tempItem.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_FAILURE || tempItem.getLiveViewEnum() == LiveViewEnum.LIVEVIEW_STOP) {
                                    isAllShowRealplay = true;
                                    break;
                                }
                            }
                        }
                        updatePlayAllStatus(true, isAllShowRealplay);
                        break;
                }
            }
        });
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    @OnClick
    public void onClick(View v) {
        // One handler for all tappable views, dispatched by id. Most branches log a user action
        // and delegate to the controller, and in landscape several also restart the popup hide
        // timer.
        final int id = v.getId();
        if (id == R.id.back_btn) {
            activity.onBackPressed();
        }else if (id == R.id.horizontal_back_iv) {
            // Forces portrait now and after 2 s returns control to the sensor, so the screen
            // rotates at once yet still follows later device turns.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 2000L);
        } else if (id == R.id.live_fisheye_btn) {
            //鱼眼
            EzvizLog.log(new AppUserActionEvent(110008));
            // The spinner stays until hideFishProgress runs.
            mLiveFishInstallProgressbar.setVisibility(View.VISIBLE);
            controller.onFishEyeClick();
        } else if (id == R.id.small_live_sound_btn || id == R.id.live_sound_btn) {
            //声音
            if (isLandscape) {
                // Keeps the landscape popup up for another 3 s after this tap.
                resetHideTimer();
            }
            EzvizLog.log(new AppUserActionEvent(110019));
            controller.onSoundClick();
        } else if (id == R.id.small_live_record_btn || id == R.id.live_record_btn || id == R.id.live_record_start_btn || id == R.id.small_live_record_start_btn) {
            //录像，3秒内不重复响应
            if (!isRecordLocked) {
                // Taps within 3 s of the last handled one are ignored; the unlock is posted on the
                // tapped view's own queue.
                isRecordLocked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRecordLocked = false;
                    }
                }, 3000);

                EzvizLog.log(new AppUserActionEvent(110007));
                controller.onRecordClick();
            }
        } else if (id == R.id.small_live_capture_btn || id == R.id.live_capture_btn) {
            //抓拍
            EzvizLog.log(new AppUserActionEvent(110006));
            controller.onCaptureClick();
        } else if (id == R.id.live_enlarge_btn || id == R.id.small_live_enlarge_btn) {
            //全屏
            if (isLandscape) {
                resetHideTimer();
            }
            EzvizLog.log(new AppUserActionEvent(110020));
            controller.onEnlargeClick();
        } else if (id == R.id.live_play_all_btn) {
            //全部播放/停止
            if (listener != null) {
                // Play-all goes to the listener, not the controller; a null listener makes the tap
                // do nothing.
                listener.onPlayAllButton(v);
            }
        } else if (id == R.id.live_quality_btn) {
            //质量
            EzvizLog.log(new AppUserActionEvent(110010));
            controller.onQualityClick();
        } else if (id == R.id.live_mirror_btn) {
            //镜像
            EzvizLog.log(new AppUserActionEvent(110009));
            controller.onMirrorClick();
        } else if (id == R.id.live_ptz_btn) {
            //云台控制
            if (isLandscape) {
                // Landscape PTZ stops the hide timer, hides the popup and attaches the PTZ panel;
                // portrait only tells the controller.
                cancelHideTimer();
                setMultiPopupVisibility(View.GONE);
                showPtzLayout();
                controller.onPtzClick(true);
            } else {
                EzvizLog.log(new AppUserActionEvent(110004));
                resetHideTimer();
                controller.onPtzClick(false);
            }
        } else if (id == R.id.live_more_tv) {
            //更多
            controller.onMoreClick();
        } else if (id == R.id.live_play_btn) {
            //播放
            if(isLandscape) {
                resetHideTimer();
            }
            controller.onPlayClick();
        } else if (id == R.id.live_talk_btn) {
            //设备对讲
            EzvizLog.log(new AppUserActionEvent(110005));
            // Stays disabled until the talk dialog is dismissed without a choice or resetWindows
            // sees playback.
            mLiveTalkBtn.setEnabled(false);
            controller.onTalkClick();

        } else if (id == R.id.live_unlock_btn) {
            //第一个开锁
            EzvizLog.log(new AppUserActionEvent(110003));
            controller.onUnlockClick(0);
        } else if (id == R.id.live_unlock2_btn) {
            //第二个开锁
            controller.onUnlockClick(1);
        } else if (id == R.id.live_alarm_btn) {
            controller.onAlarmClick();
        } else if (id == R.id.window_mode_one || id == R.id.horizontal_mode_one) {
            //单窗口
            if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
                return;
            }
            EzvizLog.log(new AppUserActionEvent(110012));
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
        } else if (id == R.id.window_mode_four || id == R.id.horizontal_mode_four) {
            //四窗口
            if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_FOUR) {
                return;
            }
            EzvizLog.log(new AppUserActionEvent(110013));
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_FOUR);
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
        } else if (id == R.id.window_mode_nine || id == R.id.horizontal_mode_nine) {
            //9窗口
            if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_NINE) {
                return;
            }
            EzvizLog.log(new AppUserActionEvent(110014));
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_NINE);
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
        } else if (id == R.id.horizontal_mode_twelve) {
            //十二窗口
            if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_TWELVE) {
                return;
            }
            EzvizLog.log(new AppUserActionEvent(110015));
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_TWELVE);
            // The landscape and portrait twelve-window buttons have separate branches with the
            // same effect.
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
        } else if (id == R.id.window_mode_twelve) {
            //十二窗口
            if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_TWELVE) {
                return;
            }
            EzvizLog.log(new AppUserActionEvent(110015));
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_TWELVE);
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
        }  else if (id == R.id.window_mode_sixteen || id == R.id.horizontal_mode_sixteen) {
            //十六窗口
            if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_SIXTEEN) {
                return;
            }
            EzvizLog.log(new AppUserActionEvent(110016));
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_SIXTEEN);
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(), true);
        } else if (id == R.id.realplay_capture_iv) {
            // Opens the image manager with CLEAR_TOP, then clears and hides the thumbnail.
            Intent it = new Intent(activity, ImagesManagerActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(it);
            captureView.setImageURI(null);
            captureLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 是否为小页面
     * @return
     */
    public final boolean isSmallCapilityShown() {
        // True when the compact capability row is on screen.
        return mSmallCapilityLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Marks the PTZ button selected; the panel is added only when it has no parent, because adding
     * a view that already has one throws.
     */
    public final void showPtzLayout() {
        this.mLivePtzBtn.setSelected(true);
        if (this.ptzView.getParent() == null) {
            mMainLayout.addView(this.ptzView);

        }
    }

    /**
     * Detaches the panel from mMainLayout; the PTZ button's selected state is reset elsewhere, by
     * showNormalBar.
     */
    public final void hidePtzLayout() {
        if (this.ptzView != null) {
            mMainLayout.removeView(this.ptzView);

        }
    }

    /**
     * Places the page tip above the grid inside mLiveLayout when isTop is true, or over the bottom
     * of the grid container otherwise. It is detached first because a view can have only one
     * parent.
     */
    public final void placeTipView(boolean isTop) {
        LogUtil.d(TAG, "isTop : " + isTop);
        if (isTop) {
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.addRule(RelativeLayout.ABOVE, R.id.liveview_parent_layout);
            layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParam.bottomMargin = Utils.dip2px(activity, 10.0F);
            if (tipTextView.getParent() != null) {
                ((ViewGroup) tipTextView.getParent()).removeView(tipTextView);
            }
            mLiveLayout.addView(tipTextView, layoutParam);

        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.bottomMargin = Utils.dip2px(activity, 10.0F);
            if (tipTextView.getParent() != null) {
                ((ViewGroup) tipTextView.getParent()).removeView(tipTextView);
            }
            mLiveViewParentLayout.addView(tipTextView, layoutParams);
        }
    }


    /**
     * 截图toast显示
     * @param isCapture
     */
    public final void showCaptureToast(boolean isCapture) {
      // Once the AppConfig flag is set, a call only schedules the thumbnail to hide after 4 s.
      // Otherwise it also sets the flag and shows a one-time tip about capture or record, chosen
      // by isCapture.
      if (AppConfig.captureTipShown.get().booleanValue()) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            captureLayout.setVisibility(View.GONE);
                        }
                    }, 4 * 1000);
        } else {
            // Set before showing, so the tip appears once even if showing fails.
            AppConfig.captureTipShown.set(true);
            View v = LayoutInflater.from(activity).inflate(R.layout.capture_toast, null);
            TextView tronPowerTipTv = (TextView) v.findViewById(R.id.capture_tv);
            if(isCapture){
                tronPowerTipTv.setText(R.string.live_capture_tip);
            }else{
                tronPowerTipTv.setText(R.string.live_record_tip);
            }

            if(isLandscape){
                // Landscape offsets the tip past the thumbnail and hides the popup; portrait
                // anchors it to the capability layout. Unmeasured views give 0 sizes.
                Utils.showViewToast(activity,
                        Utils.dip2px(activity, 15.0F) + captureLayout.getMeasuredWidth(),
                        captureLayout.getMeasuredHeight() - Utils.dip2px(activity, 15.0F),
                        v);
                hideMultiPopup();
            }else{
                Utils.showViewToast(activity,
                        Utils.dip2px(activity, 15.0F),
                        mLiveCaplitityLayout.getMeasuredHeight() - Utils.dip2px(activity, 15.0F),
                        v);
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureLayout.setVisibility(View.GONE);
                }
            }, 4 * 1000);
        }
    }

    /**
     * 更新流量与码率显示
     * @param totalBytes
     * @param isLocal
     */
    public final void updateFlow(long totalBytes, boolean isLocal) {
        // Whole seconds since the previous call.
        float seconds = (System.currentTimeMillis() - lastFlowTimeMillis) / 1000L;
        long increment;
        // A counter that went down, such as after a player restart, adds nothing instead of a
        // negative amount.
        if (totalBytes - lastTotalBytes < 0L) {
            increment = 0L;
        } else {
            increment = totalBytes - lastTotalBytes;
        }
        // The divisor is at least 1. For example, 1,536,000 bytes over 3 s gives 512,000 B/s,
        // shown as "500.00 k/s".
        long rate = increment / (Math.round(seconds) == 0 ? 1 : Math.round(seconds));
        // The increment is also added to the app-wide traffic statistics, split by local or
        // remote.
        FlowStatManager.getInstance().addFlow(increment, isLocal);
        LogUtil.i(TAG, rate + "  " + totalBytes + "  " + lastTotalBytes);
        float rateKb = (rate >= 0L ? rate : 0L) / 1024.0F;
        String rateText = String.format("%.2f k/s ", Float.valueOf(rateKb));
        accumulatedBytes += increment;
        String flowText;
        // At 1024^3 bytes or more the total is shown in GB, otherwise in MB; 5,242,880 bytes shows
        // as "5.00 MB".
        if (accumulatedBytes >= 1073741824L) {
            flowText = String.format("%.2f GB ", Float.valueOf(accumulatedBytes / 1.0737418E09F));
        } else {
            flowText = String.format("%.2f MB ", Float.valueOf(accumulatedBytes / 1.048576E06F));
        }
        mFlowTv.setText(rateText + " " + flowText);
        mFullRateTv.setText(rateText);
        mFullFlowTv.setText(flowText);
        // The counter and time are saved so the next call measures only the new interval.
        lastTotalBytes = totalBytes;
        lastFlowTimeMillis = System.currentTimeMillis();
    }


    /**
     * 取消多功能面板隐藏
     */
    public final void cancelHideTimer() {
        // Removes the pending popup hide, if any.
        mainHandler.removeMessages(HANDLER_CLEAR_SELECTED_STATE);
    }



    /**
     * 隐藏功能面板
     */
    public final void hideMultiPopup() {

        // Acts only while the activity is alive and the popup is visible, then tells the
        // controller whether the flow text still shows.
        if(activity.isFinishing()){
            return;
        }
        if (multiPopupView != null && multiPopupView.getVisibility() == View.VISIBLE) {
            setMultiPopupVisibility(View.GONE);
            if (controller != null) {
                controller.onPopupVisibilityChanged(mFlowTv.getVisibility() == View.VISIBLE);
            }

        }
    }

    /**
     * 延时隐藏多功能面板
     */
    private void resetHideTimer() {
        // Restarts the 3 s popup hide: it cancels any pending hide, reports the popup state and
        // schedules a new one. multiPopupView must not be null.
        cancelHideTimer();
        if (controller != null) {
            controller.onPopupVisibilityChanged(this.multiPopupView.getVisibility() == View.VISIBLE);
        }
        mainHandler.sendEmptyMessageDelayed(HANDLER_CLEAR_SELECTED_STATE, NEXTDELAY);

    }

    /**
     * 显示加载框
     */
    public final void showLoading() {
        // Created lazily and reused across show and dismiss.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this.activity);
        loadingDialog.show();
    }

    /**
     * 结束加载框
     */
    public final void dismissLoading() {
        // Safe to call before showLoading, since a null dialog is skipped.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * toast message
     * @param errId
     */
    public final void showToast(int errId) {
        Utils.showToast(activity, errId);
    }

    /**
     * 更新播放按钮
     * @param isPlaying
     */
    public final void updatePlayButton(boolean isPlaying) {
        // Changes only the drawable; the enabled state is handled by updateControls.
        if (isPlaying) {
            mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        }
        else {
            mLivePlayBtn.setBackgroundResource(R.drawable.live_pause_selector);
        }
    }

    /**
     * 更新声音按钮
     * @param isSoundOpened
     */
    public final void updateSoundButtons(boolean isSoundOpened) {
        // The full and compact sound buttons always get the same icon.
        if (isSoundOpened) {
            mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
            mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
        } else {
            mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
            mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
        }
    }

    /**
     * 更新录像按钮
     * @param isRecording
     */
    public final void updateRecordButtons(boolean isRecording) {
        // Animates the pair on whichever bar is on screen and switches the other pair instantly,
        // so both bars agree when the layout changes.
        if(isRecording){

            if(isSmallCapilityShown()){
                rotateViewUtil.startFlip(mSmallLiveRecordContainer,mSmallLiveRecordBtn,mSmallLiveRecordStartBtn);
                mLiveRecordBtn.setVisibility(View.GONE);
                mLiveRecordStartBtn.setVisibility(View.VISIBLE);

            }else{
                rotateViewUtil.startFlip(mLiveRecordContainer,mLiveRecordBtn,mLiveRecordStartBtn);
                mSmallLiveRecordBtn.setVisibility(View.GONE);
                mSmallLiveRecordStartBtn.setVisibility(View.VISIBLE);
            }
        }else{
            if(isSmallCapilityShown()){
                rotateViewUtil.startFlip(mSmallLiveRecordContainer,mSmallLiveRecordStartBtn,mSmallLiveRecordBtn);
                mLiveRecordBtn.setVisibility(View.VISIBLE);
                mLiveRecordStartBtn.setVisibility(View.GONE);
            }else{
                rotateViewUtil.startFlip(mLiveRecordContainer,mLiveRecordStartBtn,mLiveRecordBtn);
                mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
                mSmallLiveRecordStartBtn.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 显示正常页面：回复mLiveCapilityBar显示平台按钮，关闭云台
     */
    public final void showNormalBar() {
        // Back to the multi-window look: tip on top, bar shown in portrait, PTZ button unselected,
        // expand and compact rows hidden.
        placeTipView(true);
        if(!isLandscape){
            mLiveCapilityBar.setVisibility(View.VISIBLE);
        }
        mLivePtzBtn.setSelected(false);
        mRealPlayExpandLy.setVisibility(View.GONE);
        mSmallCapilityLayout.setVisibility(View.GONE);
    }

    /**
     * 切换为单通画面
     */
    public final void switchToSingleWindow() {
        // Moves the tip to the bottom and hides the bar. The mode changes only when needed, and
        // the controller gets false as the second argument, while the mode buttons in onClick pass
        // true.
        hideFishProgress();
        if(!isLandscape){
            mRealPlayExpandLy.setVisibility(View.VISIBLE);
        }
        placeTipView(false);
        mLiveCapilityBar.setVisibility(View.GONE);

        if (liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(),false);
        }
    }

    /**
     * 默认页面
     */
    public final void showDefaultBars() {
        // Like showNormalBar but also hides the fisheye spinner and leaves the compact row and PTZ
        // selection alone.
        placeTipView(true);
        if(!isLandscape){
            mLiveCapilityBar.setVisibility(View.VISIBLE);
        }
        hideFishProgress();
        mRealPlayExpandLy.setVisibility(View.GONE);
    }

    /**
     * 更新显示页面
     * @param visible
     */
    public final void updateBarsVisibility(boolean visible) {
        // In landscape, true hides the popup and stops its timer, and false does nothing. In
        // portrait, true hides the bar, the capability layout and the title for a clear picture;
        // the bar also stays hidden in more mode.
        if(isLandscape){
            if(multiPopupView!=null){

                if(visible){
                    setMultiPopupVisibility(View.GONE);
                    cancelHideTimer();
                }
            }

        }else{
            mLiveCapilityBar.setVisibility(visible || isMoreMode ? View.GONE : View.VISIBLE);
            mLiveCaplitityLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
            mTitleBar.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 更新配置面板
     * @param isVisible
     */
    public final void setMoreViewVisible(boolean isVisible) {
        // Does nothing when the state is unchanged. In landscape, entering more mode hides the
        // popup contents and stops the timer, and leaving shows the popup and restarts the timer.
        // In portrait, the bar follows the inverse and the compact row is hidden on entry.
        if (isMoreMode != isVisible) {
            isMoreMode = isVisible;
            if(isLandscape){
                if(multiPopupView!=null){
                    if(isMoreMode){
                        // Hides the contents of the popup without changing multiPopupView's own
                        // visibility.
                        hideMultiPopupImmediately();
                        cancelHideTimer();
                    }else{
                        setMultiPopupVisibility(View.VISIBLE);
                        resetHideTimer();
                    }
                }
            }else{
                mLiveCapilityBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
                if(isMoreMode){
                    mSmallCapilityLayout.setVisibility(View.GONE);
                }
            }
            mLiveMoreView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 更新功能按钮,是否隐藏，是否可用
     * @param controller
     */
    public final void updateControls(LiveViewController controller) {
        // Rebuilds visibility, icons and enabled flags from a controller. Null only resets the
        // play icon. A LocalLivePlayer gets a fixed set of buttons; any other controller must be a
        // RealPlayController, since it is cast, and its buttons follow its capabilities.
        if (controller == null) {
            mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
        } else {
            if (controller instanceof LocalLivePlayer) {
                if (controller.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                    mLivePlayBtn.setBackgroundResource(R.drawable.live_pause_selector);
                } else {
                    mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
                }
                mLiveAlarmBtn.setVisibility(View.VISIBLE);
                if (!isCompactMode) {
                    if (isLandscape) {
                        mLiveTalkBtn.setVisibility(View.GONE);
                    } else {
                        mLiveTalkBtn.setVisibility(View.VISIBLE);
                    }
                    // The tag records the portrait visibility so setCapabilityVisibility can
                    // restore it after landscape hides the button.
                    mLiveTalkBtn.setTag(View.VISIBLE);
                    mLiveQualityBtn.setVisibility(View.VISIBLE);
                } else {
                    mLiveTalkBtn.setVisibility(View.GONE);
                    mLiveTalkBtn.setTag(View.GONE);
                    mLiveQualityBtn.setVisibility(View.GONE);
                }
                if (isLandscape) {
                    mLiveFishEyeLayout.setVisibility(View.GONE);
                    mLiveFishEyeLayout.setTag(View.GONE);
                } else {
                    mLiveFishEyeLayout.setVisibility(View.VISIBLE);
                    mLiveFishEyeLayout.setTag(View.VISIBLE);
                }


                mLivePtzBtn.setVisibility(View.VISIBLE);

                mLiveCaptureBtn.setVisibility(View.VISIBLE);
                mSmallLiveCaptureBtn.setVisibility(View.VISIBLE);
                mLiveRecordContainer.setVisibility(View.VISIBLE);
                mSmallLiveRecordContainer.setVisibility(View.VISIBLE);
                mLiveRecordBtn.setVisibility(View.VISIBLE);
                mSmallLiveRecordBtn.setVisibility(View.VISIBLE);


                mLiveMirrorBtn.setVisibility(View.GONE);
                mLiveUnLockBtn.setVisibility(View.GONE);

                // The sound icon follows the global sound setting, not the controller.
                if (LocalInfo.getInstance().enableSound) {
                    mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
                    mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
                } else {
                    mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
                    mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
                }

                if (controller.isRecording()) {
                    mLiveRecordStartBtn.setVisibility(View.VISIBLE);
                    mSmallLiveRecordStartBtn.setVisibility(View.VISIBLE);
                    mLiveRecordBtn.setVisibility(View.GONE);
                    mSmallLiveRecordBtn.setVisibility(View.GONE);
                } else {
                    mLiveRecordStartBtn.setVisibility(View.GONE);
                    mSmallLiveRecordStartBtn.setVisibility(View.GONE);
                    mLiveRecordBtn.setVisibility(View.VISIBLE);
                    mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
                }

                // Only a playing stream enables the action buttons; any other state disables them.
                if (controller.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                    setEnabledForPlayback(controller);
                } else {
                    setDisabledState(controller);
                }
                setFishEyeIcon(controller.getErrorCode2());
            } else {
                CameraInfoEx cameraInfoEx = ((RealPlayController) controller).getCameraInfo();
                DeviceInfoEx deviceInfoEx = ((RealPlayController) controller).getDeviceInfo();
                // Without camera or device info, only play, sound and enlarge are turned off
                // before returning; other buttons keep their previous state.
                if (cameraInfoEx == null || deviceInfoEx == null) {
                    mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
                    mLivePlayBtn.setEnabled(false);
                    mLiveSoundBtn.setEnabled(false);
                    mSmallLiveSoundBtn.setEnabled(false);
                    setEnlargeEnabled(false);
                    return;
                }

                // Start with all buttons visible, then hide them per capability below.
                showAllControls();

                // PLAYING or START shows the pause icon; STOP, INIT or ENCTYPT shows play; other
                // states keep the current icon.
                if (controller.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING || controller.getPlayState() == LiveViewEnum.LIVEVIEW_START) {
                    mLivePlayBtn.setBackgroundResource(R.drawable.live_pause_selector);
                } else if (controller.getPlayState() == LiveViewEnum.LIVEVIEW_STOP || controller.getPlayState() == LiveViewEnum.LIVEVIEW_INIT || controller.getPlayState() == LiveViewEnum.LIVEVIEW_ENCTYPT) {
                    mLivePlayBtn.setBackgroundResource(R.drawable.live_play_selector);
                }

                if (LocalInfo.getInstance().enableSound) {
                    mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
                    mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_open_selector);
                } else {
                    mLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
                    mSmallLiveSoundBtn.setBackgroundResource(R.drawable.live_sound_off_selector);
                }

                mLiveAlarmBtn.setVisibility(controller.isSoundSupported() ? View.VISIBLE : View.GONE);
                updateQualityIcon(controller);

                // The active record icon appears only while recording and playing.
                if (controller.isRecording() && controller.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                    mLiveRecordStartBtn.setVisibility(View.VISIBLE);
                    mSmallLiveRecordStartBtn.setVisibility(View.VISIBLE);
                    mLiveRecordBtn.setVisibility(View.GONE);
                    mSmallLiveRecordBtn.setVisibility(View.GONE);
                } else {
                    mLiveRecordStartBtn.setVisibility(View.GONE);
                    mSmallLiveRecordStartBtn.setVisibility(View.GONE);
                    mLiveRecordBtn.setVisibility(View.VISIBLE);
                    mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
                }

                // Talk needs reverse support and a non-compact layout; landscape hides it but
                // keeps the VISIBLE tag for the return to portrait.
                if (controller.isReverseSupported() && !isCompactMode) {
                    if (isLandscape) {
                        mLiveTalkBtn.setVisibility(View.GONE);
                    } else {
                        mLiveTalkBtn.setVisibility(View.VISIBLE);
                    }
                    mLiveTalkBtn.setTag(View.VISIBLE);
                } else {
                    mLiveTalkBtn.setVisibility(View.GONE);
                    mLiveTalkBtn.setTag(View.GONE);
                }

                // 如果认为是横屏则不会显示鱼眼按钮
                if (controller.isConnected() && !isLandscape) {
                    mLiveFishEyeLayout.setVisibility(View.VISIBLE);
                    mLiveFishEyeLayout.setTag(View.VISIBLE);
                } else {
                    mLiveFishEyeLayout.setVisibility(View.GONE);
                    mLiveFishEyeLayout.setTag(View.GONE);
                }
                setFishEyeIcon(controller.getErrorCode2());

                if (controller.isPtzSupported()) {
                    mLivePtzBtn.setVisibility(View.VISIBLE);
                } else {
                    mLivePtzBtn.setVisibility(View.GONE);
                }

                // Unlock needs the switch at 1, talk support and at least one lock. With lockCount
                // 2, both unlock buttons show; with 1, only the first.
                if (AppConfig.unlockSwitch.get() == 1
                        && controller.isTalkSupported()
                        && cameraInfoEx.getLockCount() > 0) {
                    mLiveUnLockBtn.setVisibility(View.VISIBLE);
                    if (cameraInfoEx.getLockCount() == 1) {
                        mLiveUnLock2Btn.setVisibility(View.GONE);
                    } else {
                        mLiveUnLock2Btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLiveUnLockBtn.setVisibility(View.GONE);
                    mLiveUnLock2Btn.setVisibility(View.GONE);
                }

                // Quality is hidden for the W2S model, the "VIS" device type, or compact mode.
                if (DeviceModel.W2S == deviceInfoEx.getDeviceModel() || "VIS".equals(deviceInfoEx.deviceType) || isCompactMode) {
                    mLiveQualityBtn.setVisibility(View.GONE);
                } else {
                    mLiveQualityBtn.setVisibility(View.VISIBLE);
                }

                if (controller.isSnapshotSupported()) {
                    mLiveMirrorBtn.setVisibility(View.VISIBLE);
                } else {
                    mLiveMirrorBtn.setVisibility(View.GONE);
                }

                // Encrypted streams hide capture, record, talk, PTZ and quality per capability,
                // and always hide the alarm button.
                if (controller.isEncrypted()) {
                    if (!controller.isCaptureSupported()) {
                        mLiveCaptureBtn.setVisibility(View.GONE);//抓拍按钮不可用
                        mSmallLiveCaptureBtn.setVisibility(View.GONE);
                    }
                    if (!controller.isRecordSupported()) {
                        mLiveRecordContainer.setVisibility(View.GONE);
                        mSmallLiveRecordContainer.setVisibility(View.GONE);
                        mLiveRecordBtn.setVisibility(View.GONE);
                        mSmallLiveRecordBtn.setVisibility(View.GONE);
                    }
                    if (!controller.isReverseSupported()) {
                        mLiveTalkBtn.setVisibility(View.GONE);
                        mLiveTalkBtn.setTag(View.GONE);
                    }
                    if (!controller.isPtzSupported()) {
                        mLiveQualityBtn.setVisibility(View.GONE);
                    }
                    if (!controller.isPtzSupported()) {
                        mLivePtzBtn.setVisibility(View.GONE);
                    }
                    if (controller.isSnapshotSupported()) {
                        mLiveMirrorBtn.setVisibility(View.VISIBLE);
                    } else {
                        mLiveMirrorBtn.setVisibility(View.GONE);
                    }
                    mLiveAlarmBtn.setVisibility(View.GONE);
                }

                if (controller.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
                    setEnabledForPlayback(controller);
                } else {
                    setDisabledState(controller);
                }
            }
        }
    }

    /**
     * 刷新提示窗口与对讲按钮状态
     * @param controller
     */
    public final void resetWindows(LiveViewController controller) {
        // Re-allows touch on the grid, refreshes any open popups and enables talk only during
        // playback.
        setAllowTouch(true);
        if (windowManagerB != null) {
            windowManagerB.refresh();
        }
        if (windowManagerA != null) {
            windowManagerA.refresh();
        }
        if (controller != null && controller.getPlayState() == LiveViewEnum.LIVEVIEW_PLAYING) {
            mLiveTalkBtn.setEnabled(true);
        } else {
            mLiveTalkBtn.setEnabled(false);
        }
    }

    /**
     * 当前页面名
     * @param cameraName
     */
    public final void updateCameraNames(String cameraName) {
        // Sets the title, then handles each cell: compact cells hide their name. On the current
        // page, a cell with ViewParams shows its name unless it is the selected cell or the grid
        // is single-window. Cells on other pages are not touched.
        titleView.setText(cameraName);

        for (int i=0;i<screenContainers.size();i++) {
            ScreenItemContainer tempItem = screenContainers.get(i);
            if(tempItem.isSmallMode){
                tempItem.getmCameraNameTv().setVisibility(View.GONE);
            }else{
                if (tempItem.getScreenIndex() == liveViewLayout.getCurrentPage()) {
                    ViewParams tempViewParams = (ViewParams) tempItem.getmCameraNameTv().getTag();
                    if (tempViewParams != null) {
                        if (tempItem!=liveViewLayout.getCurrentContainer()&&liveViewLayout.getWindowMode() != WINDOW_MODE.MODE_ONE) {
                            tempItem.getmCameraNameTv().setVisibility(View.VISIBLE);
                            tempItem.getmCameraNameTv().setText(tempViewParams.name);
                        } else {
                            tempItem.getmCameraNameTv().setText("");
                            tempItem.getmCameraNameTv().setVisibility(View.GONE);
                        }
                    }

                }
            }

        }
    }


    /**
     * 设置云台
     * @param open
     */
    public final void setOpenPtz(boolean open) {
        liveViewLayout.setOpenPtz(!open);
    }

    /**
     * 设置触摸
     * @param isAllowTouch
     */
    public final void setAllowTouch(boolean isAllowTouch) {
        liveViewLayout.setAllowTouch(isAllowTouch);
    }

    /**
     * 更新紧凑页面
     */
    public final void updateCompactLayout() {
        // Applies in portrait only. Compact mode starts in the 16-window grid when the height left
        // under a square grid plus 44 dp is below 600 px. At 1080x1920 and 3x density that is
        // 1920-1080-132 = 708, so not compact; at 1080x1800 it is 588, so compact.
        if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_SIXTEEN && !isCompactMode) {
            DisplayMetrics tempMetrics = activity.getResources().getDisplayMetrics();
            if (tempMetrics.heightPixels - (tempMetrics.widthPixels + Utils.dip2px(activity, 44.0F)) < 600) {
                this.isCompactMode = true;

                mLiveRecordBtn.setBackgroundResource(R.drawable.live_record_selector);
                mSmallLiveRecordBtn.setBackgroundResource(R.drawable.live_record_selector);
                mLiveRecordStartBtn.setBackgroundResource(R.drawable.live_video_btn_1);
                mSmallLiveRecordStartBtn.setBackgroundResource(R.drawable.live_video_btn_1);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_fisheye_selector);
                mLiveQualityBtn.setVisibility(View.GONE);

                mLiveTalkBtn.setVisibility(View.GONE);
                mLiveTalkBtn.setTag(View.GONE);
            }


        } else if (this.isCompactMode) {
            this.isCompactMode = false;
            mLiveRecordBtn.setBackgroundResource(R.drawable.live_record_selector);
            mSmallLiveRecordBtn.setBackgroundResource(R.drawable.live_record_selector);
            mLiveRecordStartBtn.setBackgroundResource(R.drawable.live_video_btn_1);
            mSmallLiveRecordStartBtn.setBackgroundResource(R.drawable.live_video_btn_1);
            mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_fisheye_selector);
        }
    }



    /**
     * 布局
     * @param firstScreenIndex
     * @param windowSize
     */
    public final void layoutWindows(int firstScreenIndex, int windowSize) {
        // Sizes the grid and keeps nearby cells attached. Parent width falls back to the screen
        // width before the first layout. Portrait height is width/columns × ratio × rows, so a 2x2
        // grid at ratio 0.75 and width 1080 gives 810. Landscape height is the screen height minus
        // the status bar.
        currentSerial = windowSize;
        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();

        int childHeight = 0;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int mParentWidth = 0;

        if (liveViewLayout.getWidth() == 0) {
            mParentWidth = metrics.widthPixels;
        } else {
            mParentWidth = liveViewLayout.getWidth();
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            childHeight = (int) (mParentWidth / windowMode.mColumnCount * windowMode.ratio * windowMode.mRowCount);
        } else {
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            childHeight = metrics.heightPixels - statusBarHeight;
        }
        RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) mLiveViewParentLayout.getLayoutParams();
        tempParams.height = childHeight;

        int l = 0;
        int t = 0;
        // The cell size is the grid size split evenly across columns and rows.
        l = mParentWidth / windowMode.mColumnCount;
        t = childHeight / windowMode.mRowCount;

        liveViewLayout.setCellSize(l,t);

        int pageCount = LiveViewContant.getPageCount(windowSize, windowMode);
        liveViewLayout.setScreenCount(pageCount);

        /**
         * 屏幕索引区间
         */
        int startIndex = (firstScreenIndex - 1) * windowMode.mColumnCount * windowMode.mRowCount;
        // Keeps list positions from the page before to the page after visible. Page 1 of a 4-cell
        // grid gives 0 to 11; on page 0 the start is -4, so 0 to 7.
        int endIndex = (firstScreenIndex + 2) * windowMode.mRowCount * windowMode.mColumnCount;

        LogUtil.i("有效索引", startIndex + "  " + endIndex);
        // Each cell is resized, positioned and re-added after detaching. Cells outside the range
        // are hidden, and only current-page cells keep a status listener, so play-all tracks the
        // visible page.
        for (int i = 0; i <screenContainers.size(); i++) {
            ScreenItemContainer container = screenContainers.get(i);
            container.setCellSize(l, t);
            container.setCGRect(liveViewLayout.getCellRect(container.getScreenIndex(),container.getColumnIndex(),container.getRowIndex()));
            if (container.getParent() != null) {
                ((ViewGroup)container.getParent()).removeView(container);
            }
            liveViewLayout.addView(container);
            if (i >= startIndex && i < endIndex) {
                container.setVisibility(View.VISIBLE);
                if (container.getScreenIndex() == liveViewLayout.getCurrentPage()) {
                    container.setOnPlayStatusChangeListener(new PlayStatusListener());
                } else {
                    container.setOnPlayStatusChangeListener(null);
                }
            } else {
                container.setVisibility(View.GONE);
                container.setOnPlayStatusChangeListener(null);
            }
        }
    }

    /**
     * 更新全部播放按钮状态
     * @param isEnable
     * @param isPlayAll
     */
    public final void updatePlayAllStatus(boolean isEnable, boolean isPlayAll) {
        // MODE_ONE always disables the button. The tag keeps isPlayAll as a Boolean, and the icon
        // shows play-all or pause-all.
        LogUtil.i("updatePlayAllStatus", "isEnable : " + isEnable + ",isPlayAll : " + isPlayAll);

        if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
            this.mLivePlayAllBtn.setEnabled(false);
        } else {
            this.mLivePlayAllBtn.setEnabled(isEnable);
        }
        this.mLivePlayAllBtn.setTag(isPlayAll);
        if (isPlayAll) {
            this.mLivePlayAllBtn.setBackgroundResource(R.drawable.live_play_all_selector);
        } else {
            this.mLivePlayAllBtn.setBackgroundResource(R.drawable.live_pause_all_selector);
        }
    }

    /**
     * Finds the page of the selected cell (serial 0 if none), recomputes cell positions, lays out
     * again and scrolls to that page at page index × width. It then resizes the grid container and
     * marks the active mode on both selector sets.
     */
    public final void refreshWindowSelection() {
        ScreenItemContainer tempContainer = liveViewLayout.getCurrentContainer();
        int tempIndex = tempContainer == null ? 0 : tempContainer.getWindowSerial();
        int firstScreenIndex = LiveViewContant.getPageIndex(tempIndex, liveViewLayout.getWindowMode());
        LogUtil.d("索引==", firstScreenIndex + "  " + tempIndex);
        updateWindowPositions();
        layoutWindows(firstScreenIndex, currentSerial);
        liveViewLayout.setCurrentPage(firstScreenIndex);

        int mParentWidth = 0;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        if (liveViewLayout.getWidth() == 0) {
            mParentWidth = metrics.widthPixels;
        } else {
            mParentWidth = liveViewLayout.getWidth();
        }
        liveViewLayout.setFinalScrollX(firstScreenIndex * mParentWidth);

        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();

        int childHeight = 0;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            childHeight = (int) (mParentWidth / windowMode.mColumnCount * windowMode.ratio * windowMode.mRowCount);
        } else {
            Rect rectangle = new Rect();
            Window window = activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            childHeight = metrics.heightPixels - statusBarHeight;
        }
        RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) mLiveViewParentLayout.getLayoutParams();
        tempParams.height = childHeight;

        // All ten selectors are cleared first so only the active mode's pair stays selected.
        windowModeOne.setSelected(false);
        windowModeFour.setSelected(false);
        windowModeNine.setSelected(false);
        windowModeTwelve.setSelected(false);
        windowModeSixteen.setSelected(false);

        mHorizontalModeOne.setSelected(false);
        mHorizontalModeFour.setSelected(false);
        mHorizontalModeNine.setSelected(false);
        mHorizontalModeTwelve.setSelected(false);
        mHorizontalModeSixteen.setSelected(false);
        switch (liveViewLayout.getWindowMode()) {
            case MODE_ONE:
                windowModeOne.setSelected(true);
                mHorizontalModeOne.setSelected(true);
                break;
            case MODE_FOUR:
                windowModeFour.setSelected(true);
                mHorizontalModeFour.setSelected(true);
                break;
            case MODE_NINE:
                windowModeNine.setSelected(true);
                mHorizontalModeNine.setSelected(true);
                break;
            case MODE_TWELVE:
                windowModeTwelve.setSelected(true);
                mHorizontalModeTwelve.setSelected(true);
                break;
            case MODE_SIXTEEN:
                windowModeSixteen.setSelected(true);
                mHorizontalModeSixteen.setSelected(true);
                break;

        }
    }
    /**
     * 切换窗口模式
     * @param windowMode
     */
    public final void changeWindowMode(WINDOW_MODE windowMode) {
        // A tag of true means the mode was already active, so restoreWindowMode leaves it alone.
        // Otherwise the old mode is saved before switching, so calls must come in pairs with
        // restoreWindowMode.
        if (liveViewLayout.getWindowMode() == windowMode) {
            liveViewLayout.setTag(true);
        } else {
            liveViewLayout.setTag(false);
            liveViewLayout.setLastWindowMode(liveViewLayout.getWindowMode());
            liveViewLayout.setWindowMode(windowMode);
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(),false);
        }
    }

    /**
     * A null or false tag restores the saved mode and tells the controller.
     */
    public final void restoreWindowMode() {
        if (liveViewLayout.getTag() != null && (Boolean) liveViewLayout.getTag()) {
            return;
        } else {
            liveViewLayout.setWindowMode(liveViewLayout.getLastWindowMode());
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(),false);
        }
    }

    /**
     * 显示清晰度选择窗口
     * @param controller
     */
    public final void showQualityWindow(LiveViewController controller) {
        // Picks a quality window by controller type and orientation. Landscape popups also hide
        // the function popup and stop its timer. A non-RealPlayController is cast to
        // LocalLivePlayer.
        EzvizLog.log(new AppUserActionEvent(110021));
        if (controller instanceof RealPlayController) {
            if (isLandscape) {
                this.cameraFloatWindow = new PlayQualityPopup(activity, mMainLayout, (RealPlayController) controller);
                hideMultiPopup();
                cancelHideTimer();
                return;
            }
            this.cameraQualityWindow = new CameraQualityWindow(activity, mMainLayout, (RealPlayController) controller);
        } else {
            if (isLandscape) {
                this.localFloatWindow = new RealplayQualityPopup(activity, (View) liveViewLayout.getParent(), liveViewLayout, (LocalLivePlayer) controller);
                hideMultiPopup();
                cancelHideTimer();
                return;
            }
            this.qualityLocalWindow = new LiveQualityLocalWindow(activity, (View) liveViewLayout.getParent(), liveViewLayout, (LocalLivePlayer) controller);
        }

    }

    /**
     * In landscape the bar follows the argument, and talk and fisheye are always hidden. In
     * portrait the argument is ignored: the bar hides behind the expand layout or shows unless
     * more mode is on. Talk and fisheye get back the visibility stored in their Integer tags.
     */
    private void setCapabilityVisibility(int visibility) {
        if (isLandscape) {
            this.mLiveCapilityBar.setVisibility(visibility);
            this.mLiveTalkBtn.setVisibility(View.GONE);
            this.mLiveFishEyeLayout.setVisibility(View.GONE);
            return;
        }
        if (this.mRealPlayExpandLy.getVisibility() == View.VISIBLE) {
            this.mLiveCapilityBar.setVisibility(View.GONE);
        } else if (!this.isMoreMode) {
            this.mLiveCapilityBar.setVisibility(View.VISIBLE);
        }
        if (mLiveTalkBtn.getTag() instanceof Integer) {
            mLiveTalkBtn.setVisibility((Integer) mLiveTalkBtn.getTag());
        }
        if (mLiveFishEyeLayout.getTag() instanceof Integer) {
            mLiveFishEyeLayout.setVisibility((Integer) mLiveFishEyeLayout.getTag());
        }
    }
    /**
     * 点击流量弹出的事件
     */
    public final void onFlowClick() {
        // Portrait hides the popup, then toggles the flow text, which is never shown in more mode.
        // Landscape always hides the flow text and toggles the popup with its timer.
        if (!isLandscape) {
            if(this.multiPopupView!=null){
                setMultiPopupVisibility(View.GONE);
                cancelHideTimer();
            }
            if (mFlowTv.getVisibility() == View.VISIBLE) {
                this.mFlowTv.setVisibility(View.GONE);
                cancelFlowHide();
            } else {
                if (!isMoreMode) {
                    // Made visible before showFlowTv, so the controller is told true there.
                    this.mFlowTv.setVisibility(View.VISIBLE);

                    showFlowTv();
                }
            }
        } else {
            mFlowTv.setVisibility(View.GONE);
            cancelFlowHide();

            if (multiPopupView != null){
                if(multiPopupView.getVisibility() == View.VISIBLE){
                    setMultiPopupVisibility(View.GONE);
                    cancelHideTimer();
                }else{
                    setMultiPopupVisibility(View.VISIBLE);
                    resetHideTimer();
                }
            }
        }
    }


    /**
     * 取消隐藏流量
     */
    public final void cancelFlowHide() {
        mainHandler.removeMessages(HANDLER_DISMISS_FLOW_TV);
    }

    /**
     * 显示流量
     */
    private void showFlowTv() {
        // Reports the flow text's current visibility, shows it and schedules its hide in 3 s.
        if (controller != null) {
            controller.onPopupVisibilityChanged(this.mFlowTv.getVisibility() == View.VISIBLE);
        }
        this.mFlowTv.setVisibility(View.VISIBLE);

        mainHandler.sendEmptyMessageDelayed(HANDLER_DISMISS_FLOW_TV, NEXTDELAY);
    }


    /**
     * 显示提示信息:当前在第几窗口
     */
    public final void updateScreenIndicator() {
        // Drops any pending tip hide first. With one page or none the tip hides; otherwise it
        // shows the 1-based page, such as "1/3" on page 0 of 3, and hides after 3 s.
        this.mainHandler.removeMessages(HANDLER_HIDE_OPERATOR_TIP);
        if (this.liveViewLayout.getScreenCount() <= 1) {
            this.tipTextView.setVisibility(View.GONE);
        } else {
            this.tipTextView.setVisibility(View.VISIBLE);
            this.tipTextView.setText((this.liveViewLayout.getCurrentPage() + 1) + "/" + this.liveViewLayout.getScreenCount());
            this.mainHandler.sendEmptyMessageDelayed(HANDLER_HIDE_OPERATOR_TIP, NEXTDELAY);
        }
    }


    /**
     * 应用窗口比例
     * @param ratio
     * @param isUpdate
     * @param isFirst
     * @param isSwitchMode
     */
    public final void applyWindowRatio(float ratio, boolean isUpdate, boolean isFirst, boolean isSwitchMode) {

        // Listeners are rebound to current-page cells even when the early return below is taken.
        for (ScreenItemContainer tempItem : screenContainers) {
            if (tempItem.getScreenIndex() == liveViewLayout.getCurrentPage()) {
                tempItem.setOnPlayStatusChangeListener(new PlayStatusListener());
            } else {
                tempItem.setOnPlayStatusChangeListener(null);
            }
        }

        if (isSwitchMode) {
            // When only the mode is switching and the ratio already matches, nothing else is done.
            if (ratio == liveViewLayout.getWindowMode().ratio) {
                return;
            }
        }

        // Writes into the shared enum constant, so every later single-window layout uses this
        // ratio.
        WINDOW_MODE.MODE_ONE.ratio = ratio;
        if (isUpdate) {
            liveViewLayout.setWindowMode(WINDOW_MODE.MODE_ONE);
            controller.onWindowModeChanged(liveViewLayout.getWindowMode(),true);

        }

        // Layout runs after any mode switch so sizes use the new mode and ratio.
        refreshWindowSelection();
        updateCompactLayout();

        // The first application leaves fisheye off and later ones turn it on.
        if (isFirst) {
            liveViewLayout.setOpenFishEye(false);
        } else {
            liveViewLayout.setOpenFishEye(true);
        }
    }

    /**
     * 隐藏鱼眼进度条
     */
    public final void hideFishProgress() {
        // INVISIBLE keeps the spinner's space, so the bar does not shift.
        mLiveFishInstallProgressbar.setVisibility(View.INVISIBLE);
    }


    /**
     * 释放窗口
     */
    public final void releaseWindows() {
        // Dismisses the favourite dialog, the portrait quality windows and both tip popups that
        // are not null.
        if (this.favoriteWindow != null) {
            this.favoriteWindow.dismiss();
        }
        if (this.cameraQualityWindow != null) {
            this.cameraQualityWindow.dismiss();
        }
        if (this.qualityLocalWindow != null) {
            this.qualityLocalWindow.dismissPopup();
        }
        if (windowManagerB != null) {
            windowManagerB.dismiss();
        }
        if (windowManagerA != null) {
            windowManagerA.dismiss();
        }
    }

    /**
     * 隐藏警告标志
     */
    public final void hideWarningDot() {
        if (mWarningDotIv != null) {
            mWarningDotIv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示收藏组列表
     */
    public final void showFavoriteDialog() {
        // Builds a name dialog. The add-to-existing link is hidden when no groups exist. An empty
        // or existing name opens errorDialog, whose confirm reopens this dialog with an empty
        // field. A valid name goes to listener.onTitleChanged.
        final View favoriteDialogView = LayoutInflater.from(this.activity).inflate(R.layout.channel_favorite_live,null);
        final EditText nameEdit = (EditText) favoriteDialogView.findViewById(R.id.channel_favorite_nameedit);
        final TextView addFavoriteTv = (TextView) favoriteDialogView.findViewById(R.id.add_favorite_tv);
        addFavoriteTv.setVisibility(FavoriteManagerImpl.getInstance().getGroups().size() == 0 ?View.GONE :View.VISIBLE);
        final AlertDialog.Builder addDialogBuilder2 = new AlertDialog.Builder(this.activity);
        addDialogBuilder2.setTitle(R.string.kFavoriteName);
        addDialogBuilder2.setView(favoriteDialogView);
        addDialogBuilder2.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EzvizLog.log(new AppUserActionEvent(110024));
                String errorMessage = null;
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    errorMessage = activity.getResources().getString(R.string.kErrorFavoriteNameNull);
                    errorDialog.setMessage(errorMessage);
                    errorDialog.show();
                } else {
                    FavoriteGroup group = new FavoriteGroup(nameEdit.getText().toString());
                    if (!FavoriteManagerImpl.getInstance().validateGroup(group)) {
                        errorMessage = activity.getResources().getString(R.string.kErrorFavoriteNameExist);
                        errorDialog.setMessage(errorMessage);
                        errorDialog.show();
                    } else {
                        if (listener != null) {
                            listener.onTitleChanged(nameEdit.getText().toString());
                        }
                    }
                }
            }
        });

        // Cancel only clears the field, and the dialog closes.
        addDialogBuilder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nameEdit.setText("");
            }
        });
        final AlertDialog addDialog = addDialogBuilder2.create();
        // The link closes this dialog and opens the group picker, which passes the chosen group to
        // listener.onDeviceSelected.
        addFavoriteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EzvizLog.log(new AppUserActionEvent(110025));
                addDialog.dismiss();
                favoriteWindow = new FavoriteDialog(activity, new FavoriteDialog.OnFavoriteSelectedListener() {
                    @Override
                    public final void onFavoriteSelected(FavoriteGroup selectedGroup) {
                        if (listener != null) {
                            listener.onDeviceSelected(selectedGroup);
                        }
                    }
                });
            }
        });

        addDialog.show();
        addFavoriteTv.setTextColor(activity.getResources().getColor(R.color.common_dialog_btn_selector));
    }


    /**
     * 设置多功能面板显示状态
     */
    private void setMultiPopupVisibility(int visibility) {
        // The popup's own visibility is always set. Showing it in more mode stops there and leaves
        // the flow strip and bar untouched. Otherwise both follow the popup, and the strip's
        // background animation starts or stops.
        multiPopupView.setVisibility(visibility);
        if(visibility == View.VISIBLE && isMoreMode) {
            return;
        }
        mRealplayFullFlowLy.setVisibility(visibility);
        setCapabilityVisibility(visibility);
        AnimationDrawable rocketAnimation = (AnimationDrawable) mRealplayFullFlowLy
                .getBackground();
        if (visibility == View.VISIBLE) {
            rocketAnimation.start();
        } else {
            rocketAnimation.stop();
        }
    }

    /**
     * Flow strip in the landscape popup; its background must be an AnimationDrawable because it is
     * cast to one.
     */
    LinearLayout mRealplayFullFlowLy;
    /**
     * Hides the strip and bar and stops the animation, leaving multiPopupView's own visibility
     * unchanged.
     */
    private void hideMultiPopupImmediately() {
        mRealplayFullFlowLy.setVisibility(View.GONE);
        setCapabilityVisibility(View.GONE);
        AnimationDrawable rocketAnimation = (AnimationDrawable) mRealplayFullFlowLy.getBackground();
        rocketAnimation.stop();
    }


    /**
     * 显示鱼眼按钮
     * @param eFisheye
     */
    private void setFishEyeIcon(int eFisheye) {
        // Codes 0 to 2 disable enlarge and pick a matching icon. Any other value restores the
        // default icon and leaves enlarge as it was.
        switch (eFisheye) {
            case 0:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_4ptz_selector);
                break;
            case 1:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_180panorama_selector);
                break;
            case 2:
                setEnlargeEnabled(false);
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_360panorama_selector);
                break;
            default:
                mLiveFishEyeBtn.setBackgroundResource(R.drawable.live_fisheye_selector);
                break;
        }
    }

    /**
     * 设置全屏按钮是否可用
     * @param enable
     */
    public final void setEnlargeEnabled(boolean enable) {
        // Outside MODE_ONE both enlarge buttons stay disabled whatever is asked.
        if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
            this.mLiveEnlargeBtn.setEnabled(enable);
            this.mSmallLiveEnlargeBtn.setEnabled(enable);
        } else {
            mLiveEnlargeBtn.setEnabled(false);
            mSmallLiveEnlargeBtn.setEnabled(false);

        }
    }

    /**
     * 设置按钮可用
     * @param controller
     */
    private void setEnabledForPlayback(LiveViewController controller) {
        // Enables every action for playback. Alarm follows sound support and quality is enabled in
        // MODE_ONE only; updateQualityIcon then sets the final quality state for remote cameras.
        this.mLivePtzBtn.setEnabled(!controller.isPtzEnabled());

        this.mLiveTalkBtn.setEnabled(true);

        this.mLiveCaptureBtn.setEnabled(true);
        this.mSmallLiveCaptureBtn.setEnabled(true);
        this.mLiveRecordBtn.setEnabled(true);
        this.mLiveRecordStartBtn.setEnabled(true);
        this.mSmallLiveRecordStartBtn.setEnabled(true);
        this.mSmallLiveRecordBtn.setEnabled(true);
        this.mLiveFishEyeBtn.setEnabled(true);

        this.mLiveAlarmBtn.setEnabled(controller.isSoundSupported());

        this.mLiveMirrorBtn.setEnabled(true);

        this.mLivePlayBtn.setEnabled(true);

        this.mLiveSoundBtn.setEnabled(true);
        this.mSmallLiveSoundBtn.setEnabled(true);
        setEnlargeEnabled(true);
        if (liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
            this.mLiveQualityBtn.setEnabled(true);
        } else {
            this.mLiveQualityBtn.setEnabled(false);
        }
        updateQualityIcon(controller);
    }


    /**
     * Starting point for remote controls: all shown, with talk and fisheye hidden in landscape but
     * tagged VISIBLE for the return to portrait.
     */
    private void showAllControls() {
        this.mLiveCaptureBtn.setVisibility(View.VISIBLE);
        this.mSmallLiveCaptureBtn.setVisibility(View.VISIBLE);

        this.mLiveRecordContainer.setVisibility(View.VISIBLE);
        this.mSmallLiveRecordContainer.setVisibility(View.VISIBLE);
        this.mLiveRecordBtn.setVisibility(View.VISIBLE);
        this.mSmallLiveRecordBtn.setVisibility(View.VISIBLE);
        if (isLandscape) {
            this.mLiveTalkBtn.setVisibility(View.GONE);
        } else {
            this.mLiveTalkBtn.setVisibility(View.VISIBLE);
        }
        this.mLiveTalkBtn.setTag(View.VISIBLE);

        this.mLiveQualityBtn.setVisibility(View.VISIBLE);

        this.mLivePtzBtn.setVisibility(View.VISIBLE);

        this.mLiveUnLockBtn.setVisibility(View.VISIBLE);

        this.mLiveMirrorBtn.setVisibility(View.VISIBLE);

        if (isLandscape) {
            this.mLiveFishEyeLayout.setVisibility(View.GONE);
        } else {
            this.mLiveFishEyeLayout.setVisibility(View.VISIBLE);
        }
        this.mLiveFishEyeLayout.setTag(View.VISIBLE);
    }

    /**
     * 设置不可用
     * @param controller
     */
    private void setDisabledState(LiveViewController controller) {
        // Disables the actions except alarm, which follows sound support. Play stays usable for
        // local players and for online devices so playback can be started again.
        mLivePtzBtn.setEnabled(false);

        mLiveTalkBtn.setEnabled(false);

        mLiveCaptureBtn.setEnabled(false);
        mSmallLiveCaptureBtn.setEnabled(false);
        mLiveRecordBtn.setEnabled(false);
        mLiveRecordStartBtn.setEnabled(false);
        mSmallLiveRecordStartBtn.setEnabled(false);
        mSmallLiveRecordBtn.setEnabled(false);
        mLiveQualityBtn.setEnabled(false);
        mLiveFishEyeBtn.setEnabled(false);
         mLiveAlarmBtn.setEnabled(controller.isSoundSupported());
        mLiveMirrorBtn.setEnabled(false);
        mLiveSoundBtn.setEnabled(false);
        mSmallLiveSoundBtn.setEnabled(false);
        setEnlargeEnabled(false);
        if (controller instanceof LocalLivePlayer) {
            mLivePlayBtn.setEnabled(true);
        } else {
            DeviceInfoEx deviceInfoEx = ((RealPlayController) controller).getDeviceInfo();
            if (deviceInfoEx != null && deviceInfoEx.isOnline()) {
                mLivePlayBtn.setEnabled(true);
            } else {
                mLivePlayBtn.setEnabled(false);
            }
        }
        updateQualityIcon(controller);
    }

    /**
     * 更新质量图标
     * @param controller
     */
    public final void updateQualityIcon(LiveViewController controller) {
        // No backup target means no change. A local player's target must be a LocalChannel: stream
        // type 0 is HD, other types SD. A remote camera enables the button only when quality can
        // change in MODE_ONE. Levels 0, 1 and 2 pick basic, SD and HD, and other levels keep the
        // icon.
        if (controller.getBackupTarget() == null) {
            return;
        }
        if (controller instanceof LocalLivePlayer) {
            int videoLevel = ((LocalChannel) controller.getBackupTarget()).streamType;
            ChannelQualityManager.getInstance();
            if (videoLevel == 0) {
                mLiveQualityBtn.setBackgroundResource(R.drawable.live_hd_selector);
            } else {
                mLiveQualityBtn.setBackgroundResource(R.drawable.live_sd_selector);
            }
        } else if (controller instanceof RealPlayController) {
            CameraInfoEx cameraInfo = ((RealPlayController) controller).getCameraInfo();

            if (cameraInfo.isQualityChangeable() && liveViewLayout.getWindowMode() == WINDOW_MODE.MODE_ONE) {
                this.mLiveQualityBtn.setEnabled(true);
            } else {
                this.mLiveQualityBtn.setEnabled(false);
            }

            int videoQuality = cameraInfo.getVideoLevel();
            if (videoQuality == 0) {
                mLiveQualityBtn.setBackgroundResource(R.drawable.live_basic_selector);
            } else if (videoQuality == 1) {
                mLiveQualityBtn.setBackgroundResource(R.drawable.live_sd_selector);
            } else if (videoQuality == 2) {
                mLiveQualityBtn.setBackgroundResource(R.drawable.live_hd_selector);
            }
        }
    }

    /**
     * 更改窗口位置
     */
    private void updateWindowPositions() {
        // Derives page, row and column from each cell's serial and the grid size n = rows ×
        // columns. In a 3x3 grid, serial 14 is page 1, remainder 5, row 1, column 2. requestLayout
        // then applies the new rectangles.
        WINDOW_MODE windowMode = liveViewLayout.getWindowMode();
        for (int i = 0; i <screenContainers.size(); i++) {
            ScreenItemContainer tempItem = screenContainers.get(i);
            tempItem.setPlayInfo(tempItem.getWindowSerial() +"");
            int screenIndex = tempItem.getWindowSerial() / (windowMode.mRowCount * windowMode.mColumnCount);
            int rowIndex = (tempItem.getWindowSerial() % (windowMode.mRowCount * windowMode.mColumnCount)) / windowMode.mColumnCount;
            int columnIndex = (tempItem.getWindowSerial() % (windowMode.mRowCount * windowMode.mColumnCount)) % windowMode.mColumnCount;
            tempItem.setScreenIndex(screenIndex);
            tempItem.setRowIndex(rowIndex);
            tempItem.setColumnIndex(columnIndex);
            tempItem.setCGRect(liveViewLayout.getCellRect(screenIndex,columnIndex, rowIndex));
        }
        liveViewLayout.requestLayout();
    }


    /**
     * The zoom row hides while pressed and the command goes to the controller.
     */
    @Override
        public final void onAbilityDown(int iCommand) {
        if (this.ptzAbilityLayout != null) {
            this.ptzAbilityLayout.setVisibility(View.GONE);
        }
        this.controller.onPtzAbilityDown(iCommand);
    }

    /**
     * The direction pad hides while a direction is held and shows again on release.
     */
    @Override
    public final void onDirection(int iCommand, boolean isUp) {
        LogUtil.d(TAG, "iCommand : " + iCommand + ",isUp : " + isUp);
        if (ptzControlCircle != null) {
            ptzControlCircle.setVisibility(isUp ? View.VISIBLE: View.INVISIBLE);
        }
        controller.onPtzDirection(iCommand,isUp);
    }



    /**
     * On release the zoom row returns only if isPtzLayoutVisible is set.
     */
    @Override
    public final void onAbilityUp(int iCommand) {
        if (ptzAbilityLayout != null) {
            ptzAbilityLayout.setVisibility(isPtzLayoutVisible ? View.VISIBLE : View.GONE);
        }
        this.controller.onPtzAbilityUp(iCommand);
    }

    /**
     * Page index changes go to the controller unchanged.
     */
    @Override
    public final void onIndexChange(int iCommand) {
        this.controller.onIndexChange(iCommand);
    }

}
