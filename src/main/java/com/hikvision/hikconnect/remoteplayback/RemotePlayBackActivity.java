/*
 * Plays back recorded video for one camera channel in one of two modes. In alarm mode, an alarm
 * time from the intent sets a window that starts 10 seconds before the alarm and lasts 130
 * seconds, and a seek bar drives it. In date mode, a scrollable time bar drives playback for a day
 * picked from a calendar. Lifecycle callbacks, taps, scrolls and the screen-off receiver call
 * startPlayback, pausePlayback and stopPlayback, which move the integer playState and hand a
 * RemotePlayBackManager to the shared RemotePlayBackHelper. The manager reports back through
 * messageHandler, so handleMessage turns its codes into loading, playing and error views, while a
 * one-second Timer posts message 100 for the periodic UI work.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.login.DeviceVerifyCodeActivity;
import com.hikvision.hikconnect.message.MessageImageActivity;
import com.hikvision.hikconnect.remoteplayback.list.calendar.RemoteListCalendarActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.RotateViewUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.main.RootActivity;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.StorageUtils;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.HVScrollView;
import com.videogo.widget.TimeBarHorizontalScrollView;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import androidx.appcompat.app.AlertDialog;
import unnamed.ActivityStack;
import unnamed.AppManager;
import unnamed.CameraInfoManager;
import unnamed.CloudFileClient;
import unnamed.DeviceManager;
import unnamed.LocalInfo;
import unnamed.RemotePlayBackManager;
import unnamed.StorageHelper;

/**
 * Acts as its own Handler callback, surface callback, click listener and time bar scroll listener.
 * Most state lives in package-private or private fields that the anonymous listeners, timer tasks
 * and the inner receiver read and write directly.
 */
public class RemotePlayBackActivity extends RootActivity implements Handler.Callback, SurfaceHolder.Callback,
        View.OnClickListener, View.OnTouchListener, TimeBarHorizontalScrollView.TimeScrollBarScrollListener {
    private static String TAG = "RemotePlayBackActivity";
    /**
     * Resolved in onCreate from the device serial and channel extras, with channel 1 as the
     * default. If either this or deviceInfo cannot be found, onCreate finishes the activity before
     * any layout is inflated, so every later method can rely on both being set.
     */
    CameraInfoEx cameraInfo = null;
    /**
     * Owner of cameraInfo, looked up by serial. refreshDeviceInfo may replace it on a background
     * thread after some failures, and it supplies the play-time limit, the device model and the
     * remote-auth support flag used by the password dialog.
     */
    DeviceInfoEx deviceInfo = null;
    /**
     * 回放日历
     */
    Calendar selectedDate = null;
    /**
     * 告警信息中的告警时间
     */
    Calendar alarmTime = null;
    /**
     * 告警信息中的结束时间
     */
    private Calendar alarmEndTime = null;
    /**
     * 回放控制器
     */
    RemotePlayBackManager playbackController = null;
    /**
     * Shared per-application helper that carries out start, stop, pause, resume, capture and
     * record on whatever playbackController is current at the time of the call.
     */
    private RemotePlayBackHelper playbackHelper = null;
    /**
     * Plays the capture and record sounds, keyed by StorageHelper.CAPTURE and
     * StorageHelper.RECORD.
     */
    private StorageHelper mediaHelper = null;
    /**
     * Shared display state: the two screen extents given to setIndexRange, the status bar height,
     * the enableSound switch and defaultValue. The sound switch persists across sessions because
     * it lives here and not in this activity.
     */
    private LocalInfo displayConfig = null;
    /**
     * Created in onCreate on the main thread with this activity as callback, so messages from the
     * controller and from the tick timer task are all handled in handleMessage on the UI thread.
     */
    Handler messageHandler = null;
    /**
     * Video height divided by width, taken as arg2 over arg1 of the size messages. 0.5625 is 9/16
     * and is used until a size arrives or whenever the reported width is 0. adjustSurfaceLayout
     * never uses more than 0.75.
     */
    private float aspectRatio = 0.5625F;
    /**
     * 回放状态 1-开始回放,2-停止回放,3-正在播放,4-暂停,5-锁屏暂停
     */
    int playState = 0;
    /**
     * Set by onStop when it stops a live session, so onResume starts again. While it is set,
     * record-button changes switch visibility directly instead of running the flip animation. The
     * calendar result and onResume clear it.
     */
    private boolean needRestart = false;
    /**
     * Orientation last reported to onConfigurationChanged, starting as portrait. It selects
     * between the portrait control layout and the landscape full-screen bar, and also picks
     * surface margins and capture margins.
     */
    int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Byte count seen at the previous flow update. updateFlowText subtracts it to get the per-tick
     * rate, and stopPlayback puts it back to 0 so the next session starts its rate from zero.
     */
    private long lastTotalBytes = 0L;
    /**
     * Running byte total over stopped sessions. Each stopPlayback adds the controller's
     * getPlaybackTime value, which this class treats as a byte count. updateControlsPaused shows
     * the flow text only when this is above 0.
     */
    private long flowBytes = 0L;
    private int initialValue = 0;
    Rect clipRect = null;
    // 左侧中间父窗口
    private RelativeLayout pageLayout = null;
    // 标题栏
    private TitleBar titleBar = null;
    // 回放控件
    private SurfaceView surfaceView = null;
    /**
     * Surface currently alive, or null after surfaceDestroyed. startPlayback passes it to every
     * new controller, and surfaceCreated hands a later surface to the current controller.
     */
    private SurfaceHolder surfaceHolder = null;
    private GestureDetector gestureDetector = null;
    // 加载
    private LinearLayout loadingLayout = null;
    // 加载进度条
    private LinearLayout loadingProgressLayout = null;
    /**
     * Shows the loading percentage set by showLoadingProgress.
     */
    private TextView loadingText = null;
    // 文字提示
    private TextView tipText = null;
    // 重播按钮
    private ImageButton replayButton = null;
    /**
     * Centre play button shown over the video after a start is cancelled by the user or by the
     * time limit. Tapping it starts from getCurrentTime.
     */
    ImageButton loadingPlayButton = null;
    // 播放操作
    RelativeLayout controlLayout = null;
    private ImageButton playButton = null;
    private ImageButton soundButton = null;
    /**
     * Portrait line that combines rate and total, such as "512.0k/s 1.5MB". Its visibility also
     * decides whether the tick handler refreshes the flow figures.
     */
    private TextView flowText = null;
    /**
     * Ticks the controls have stayed visible since the last interaction. The tick task raises it
     * to at most 5, and the tick handler hides the controls when it reaches 5 and resets it. Taps,
     * capture and record presses reset it to 0.
     */
    int hideControlCounter = 0;
    private int warnCountdown = 10;
    // 播放的时间点
    long playPosition = 0L;
    // 进度条区域
    LinearLayout progressLayout = null;
    private TextView beginTimeText = null;
    private TextView endTimeText = null;
    /**
     * Alarm-mode seek bar counted in whole seconds from alarmTime. Its maximum is 130 at first and
     * becomes the clamped window length once the file search succeeds. Releasing it restarts
     * playback at alarmTime plus the progress.
     */
    private SeekBar progressSeekBar = null;
    /**
     * Thin bar shown in alarm mode in place of the seek bar while the controls are hidden. The
     * tick handler keeps its value equal to the seek bar's.
     */
    ProgressBar progressBar = null;
    // 截屏
    private RelativeLayout captureLayout = null;
    /**
     * Layout params of the thumbnail preview, kept so updateCaptureLayout can change only its
     * bottom margin and reapply them.
     */
    private RelativeLayout.LayoutParams captureLayoutParams = null;
    private ImageView captureImage = null;
    /**
     * A non-null tag holds the path of a just-finished recording. updateCaptureLayout then shows
     * this mark once and clears the tag, so the preview is marked as a video rather than a still.
     */
    private ImageView watermarkImage = null;
    /**
     * Ticks the thumbnail preview has been shown. The tick task raises it to at most 4, and
     * updateCaptureLayout hides and clears the preview once it reaches 4. Setting it to 4 hides
     * the preview on the next update, and setting it to 0 restarts the count.
     */
    private int captureCountdown = 0;
    // 录像
    private LinearLayout recordLayout = null;
    private ImageView recordIcon = null;
    private TextView recordTimeText = null;
    /**
     * Path of the recording in progress. It is set by message 209 and cleared only in
     * stopRecording, and the class tests it for null wherever it needs to know whether a recording
     * is running.
     */
    private String recordFilePath = null;
    /**
     * Formatted play time seen at the previous tick. recordSeconds advances only when this string
     * changes, so a stalled stream does not add recorded seconds.
     */
    private String lastRecordTime = null;
    /**
     * Distinct played seconds counted during the current recording. Message 209 resets it, and the
     * tick handler shows it as mm:ss.
     */
    private int recordSeconds = 0;
    // 底部操作条
    private LinearLayout operateBar = null;
    private ImageButton previousButton = null;
    /**
     * The record button and its stop counterpart share videoContainer. Starting a recording flips
     * from the first to the second through rotateUtil, and stopRecording flips back.
     */
    private ImageButton videoButton = null;
    private ImageButton videoStartButton = null;
    private View videoContainer = null;
    private RotateViewUtil rotateUtil = null;
    /**
     * Record and capture buttons used in landscape alarm mode. onConfigurationChanged shows them
     * only in that case.
     */
    private ImageButton smallVideoButton = null;
    private ImageButton smallVideoStartButton = null;
    private View smallVideoContainer = null;
    private ImageButton smallPreviousButton = null;
    /**
     * Landscape bar for date mode. Taps toggle it, and the tick handler, zoom and loading hide it.
     */
    RelativeLayout fullOperateBar = null;
    private ImageButton fullPlayButton = null;
    private ImageButton fullSoundButton = null;
    private ImageButton fullPreviousButton = null;
    private ImageButton fullVideoButton = null;
    private ImageButton fullVideoStartButton = null;
    private View fullVideoContainer = null;
    /**
     * Shown in the landscape bar. It toggles the time bar and changes the bar's bottom padding so
     * the two do not overlap: 92 dp while the time bar shows, 5 dp while it is hidden.
     */
    private ImageButton fullDownButton = null;
    private LinearLayout fullFlowLayout = null;
    private TextView fullRateText = null;
    private TextView fullFlowText = null;
    /**
     * Zoom label such as "2.5X". While it is visible, single taps leave the controls unchanged.
     */
    TextView ratioText = null;
    // 时间条
    private RelativeLayout timeBarLayout = null;
    /**
     * Horizontal scroller over fileTimeBar. fileSearch turns its scroll offset into a time, and
     * its scroll start, change and stop callbacks come back to this activity.
     */
    private TimeBarHorizontalScrollView timeBarScrollView = null;
    private RemoteFileTimeBar fileTimeBar = null;
    /**
     * Clock under the time bar, showing playPosition as HH:mm:ss.
     */
    private TextView timeText = null;
    // 密码输入框
    private AlertDialog passwordDialog = null;
    // 流量警告框
    private AlertDialog warnDialog = null;
    // 屏幕状态接收广播
    private RemotePlayBackActivity.ScreenStateReceiver screenReceiver = null;
    /**
     * One-second timer started by showPlayingControls and cancelled by cancelTickTimer. Its task
     * runs on the timer thread, updates the counters and posts message 100 for the UI work.
     */
    private Timer tickTimer = null;
    private TimerTask tickTimerTask = null;
    /**
     * Set when DeviceVerifyCodeActivity returns a key. Later password dialogs then hide the
     * forgotten-password link, drop the title and replace the first message.
     */
    private boolean randCodeVerified = false;
    /**
     * Receives the taps, pinches and drags on the surface. adjustSurfaceLayout gives it the
     * current view size.
     */
    private CustomTouchListener touchListener = null;
    /**
     * Current zoom factor, where 1 means not zoomed. Dragging is allowed only when it differs from
     * 1, and onZoomChange compares against it to tell a new zoom level from a pan at the same
     * level.
     */
    float zoomScale = 1.0F;
    /**
     * Fires once, playTimeLimit seconds after a successful start, and then starts the countdown
     * timer. startPlayback, onStop and onDestroy cancel both timers.
     */
    private Timer limitTimer = null;
    private TimerTask limitTimerTask = null;
    private Timer limitCountdownTimer = null;
    private TimerTask limitCountdownTask = null;
    /**
     * Countdown shown in the limit banner. It is reset to 5 and lowered once a second starting
     * immediately, and playback is paused or stopped once it goes below 0, about five seconds
     * after the banner appears.
     */
    int limitSeconds = 5;
    LinearLayout limitLayout;
    TextView limitTitleText;
    /**
     * Scroll container around the video. adjustSurfaceLayout gives it the same size as the
     * surface.
     */
    private HVScrollView realplayScrollView;
    private long seekTime;
    /**
     * Password field of the most recent dialog. onActivityResult fills it with the verified key,
     * and it stays null until the first dialog is built.
     */
    private EditText passwordEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加一个Activity到栈中
        ActivityStack.getInstance().putNamedActivity(getLocalClassName(), this);

        // The extras carry the alarm time string, device serial and channel. When no alarm time
        // comes out of parsing, the activity runs in date mode.
        Intent data = getIntent();
        if (data != null) {
            String alarmTimeString = data.getStringExtra("com.videogo.EXTRA_ALARM_TIME");
            this.alarmTime = DateTimeUtil.parseTime(alarmTimeString);
            this.cameraInfo = CameraInfoManager.getInstance().getCamera(data.getStringExtra("com.videogo.EXTRA_DEVICE_ID"), data.getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 1));
        }
        if (cameraInfo != null) {
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraInfo.getDeviceSerial());
        }

        boolean isArgValid = true;

        // An invalid start finishes early. The helpers, the receiver and all views are then left
        // unset, and onDestroy therefore checks the receiver for null.
        if (cameraInfo == null || deviceInfo == null) {
            isArgValid = false;
        } else if (alarmTime != null) {
            // 通过告警启动
            alarmTime.add(Calendar.SECOND, -10);
            // At this point alarmTime has already moved 10 seconds back. The end is a separate
            // clone 130 seconds later, for example alarm 12:00:10 gives a window from 12:00:00 to
            // 12:02:10.
            alarmEndTime = (Calendar) alarmTime.clone();
            alarmEndTime.add(Calendar.SECOND, 130);
        } else {
            // 不是通过告警启动，默认设置为当前系统日期
            this.selectedDate = Calendar.getInstance();
        }

        if (!isArgValid) {
            finish();
            return;
        }

        // The helpers are fetched only after the argument check, because the early return skips
        // everything below.
        Application app = this.getApplication();
        playbackHelper = RemotePlayBackHelper.getInstance(app);
        mediaHelper = StorageHelper.getInstance(app);

        displayConfig = LocalInfo.getInstance();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayConfig.setIndexRange(dm.widthPixels, dm.heightPixels);
        // Status bar height is estimated as 25 dp rounded up, for example density 2.75 gives
        // ceil(68.75) = 69 px. adjustSurfaceLayout removes it from the available area.
        displayConfig.statusBarHeight = (int) Math.ceil(getResources().getDisplayMetrics().density * 25.0F);
        initialValue = displayConfig.defaultValue;

        messageHandler = new Handler(this);
        rotateUtil = new RotateViewUtil();
        // The filter includes both user-present and screen-off, but onReceive acts only on screen
        // off, so a user-present broadcast changes nothing.
        screenReceiver = new RemotePlayBackActivity.ScreenStateReceiver((byte) 0);
        IntentFilter ItFilter = new IntentFilter();
        ItFilter.addAction(Intent.ACTION_USER_PRESENT);
        ItFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, ItFilter);
        setContentView(R.layout.remote_playback_page);
        // Keeps the display awake for the whole life of the page, not only during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        // Alarm mode shows the camera name as title. Date mode shows the chosen date and adds a
        // calendar icon to the right of the title, and a tap on either the icon or the title opens
        // the calendar.
        if (alarmTime != null) {
            titleBar.setTitle(cameraInfo.getCameraName());
        } else {
            titleBar.setTitle(new SimpleDateFormat("yyyy-MM-dd").format(selectedDate.getTime()));
            View.OnClickListener calendarClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    onCalendarClick();
                }
            };
            // 标题右侧的日历按钮
            ImageView calendarView = new ImageView(titleBar.getContext());
            calendarView.setImageResource(R.drawable.remote_cal_selector);
            calendarView.setOnClickListener(calendarClickListener);
            // -2 is WRAP_CONTENT for both dimensions.
            RelativeLayout.LayoutParams calendarParams = new RelativeLayout.LayoutParams(-2, -2);
            calendarParams.addRule(RelativeLayout.RIGHT_OF, R.id.title_text_layout);
            calendarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleBar.contentLayout.addView(calendarView, calendarParams);
            titleBar.setOnTitleClickListener(new TitleBar.OnTitleClickListener() {
                @Override
                public final void onTitleClick() {
                    onCalendarClick();
                }
            });
        }

        pageLayout = (RelativeLayout) findViewById(R.id.remoteplayback_page_ly);

        limitLayout = (LinearLayout) findViewById(R.id.limit_layout);
        limitTitleText = (TextView) findViewById(R.id.limit_title);
        ((Button) findViewById(R.id.limit_btn)).setOnClickListener(this);

        // This listener removes itself on the first layout pass and does nothing else.
        pageLayout
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                pageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });

        realplayScrollView = (HVScrollView) findViewById(R.id.realplay_sv_view);
        surfaceView = (SurfaceView) findViewById(R.id.remoteplayback_sv);
        surfaceView.getHolder().addCallback(this);

        this.touchListener =
                new CustomTouchListener() {
                    @Override
                    public final boolean canZoom() {
                        // Pinch zoom is accepted only while state 3 (playing) is active.
                        return RemotePlayBackActivity.this.playState == 3;
                    }

                    @Override
                    public final boolean canDrag() {
                        return RemotePlayBackActivity.this.zoomScale != 1.0F;
                    }

                    @Override
                    public final void onDoubleClick() {
                    }

                    @Override
                    public final void onSingleClick() {
                        // While the zoom label shows, a tap is ignored. In landscape date mode it
                        // toggles the full-screen bar. Otherwise it toggles the control layout,
                        // and in alarm mode it also swaps the seek bar with the thin progress bar.
                        RemotePlayBackActivity activity = RemotePlayBackActivity.this;
                        if (activity.ratioText.getVisibility() != View.VISIBLE) {
                            if (activity.orientation != Configuration.ORIENTATION_PORTRAIT
                                    && RemotePlayBackActivity.this.alarmTime == null) {

                                if (activity.fullOperateBar.getVisibility() == View.VISIBLE) {
                                    activity.fullOperateBar.setVisibility(View.GONE);
                                } else {
                                    activity.fullOperateBar.setVisibility(View.VISIBLE);
                                    activity.hideControlCounter = 0;
                                }
                            } else {
                                if (activity.controlLayout.getVisibility() == View.VISIBLE) {
                                    activity.controlLayout.setVisibility(View.GONE);
                                    if (activity.alarmTime != null) {
                                        activity.progressLayout.setVisibility(View.GONE);
                                        activity.progressBar.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    activity.controlLayout.setVisibility(View.VISIBLE);
                                    if (activity.alarmTime != null) {
                                        // The seek bar returns with the controls only while
                                        // playing. In any other state it stays hidden even when
                                        // the controls show.
                                        if (activity.playState != 3) {
                                            activity.progressLayout.setVisibility(View.GONE);
                                        } else {
                                            activity.progressLayout.setVisibility(View.VISIBLE);
                                        }
                                        activity.progressBar.setVisibility(View.GONE);
                                    }
                                    activity.hideControlCounter = 0;
                                }
                                // Re-places the alarm seek bar above or below the controls and, in
                                // date mode, re-centres the time bar on playPosition.
                                activity.updateProgressPosition();
                            }
                        }
                    }

                    @Override
                    public final void onEnd(int x) {
                        LogUtil.debugLog(RemotePlayBackActivity.TAG, "onEnd:" + x);
                    }

                    @Override
                    public final void onDrag(int x) {
                        LogUtil.debugLog(RemotePlayBackActivity.TAG, "onDrag:" + x);
                    }

                    @Override
                    public final void onZoomChange(float zoom, CustomRect oRect, CustomRect realRect) {
                        HikStat.onEvent(HikAction.ACTION_Kneading);
                        LogUtil.debugLog(RemotePlayBackActivity.TAG, "onZoomChange:" + zoom);
                        if (RemotePlayBackActivity.this.playState == 3) {
                            // A factor just above 1 is raised to 1.1, so a slight pinch still
                            // counts as zoomed, while exactly 1 means reset. For example 1.04
                            // becomes 1.1.
                            float zoomScale = zoom;
                            if (zoom > 1.0F && zoom < 1.1F) {
                                zoomScale = 1.1F;
                            }

                            RemotePlayBackActivity activity = RemotePlayBackActivity.this;
                            // Coming back to 1 hides the label and clears the focus area, unless
                            // the view was already unzoomed, in which case nothing happens.
                            if (zoomScale == 1.0F) {
                                if (activity.zoomScale == zoomScale) {
                                    return;
                                }
                                activity.ratioText.setVisibility(View.GONE);
                                try {
                                    activity.playbackController.setFocusArea(false, null, null);
                                } catch (BaseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An unchanged factor means the user panned at the current zoom,
                                // so only the focus area is updated and the label and controls are
                                // left alone.
                                if (activity.zoomScale == zoomScale) {
                                    try {
                                        activity.playbackController.setFocusArea(true, oRect, realRect);
                                    } catch (BaseException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }

                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.ratioText.getLayoutParams();
                                if (activity.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    params.setMargins(Utils.dip2px(activity, 10.0F), Utils.dip2px(activity, 10.0F), 0, 0);
                                } else {
                                    params.setMargins(Utils.dip2px(activity, 70.0F), Utils.dip2px(activity, 20.0F), 0, 0);
                                }
                                activity.ratioText.setLayoutParams(params);

                                // The label keeps the first three characters of the number, so 2.5
                                // gives "2.5X", 2.0 gives "2.0X" and 1.25 gives "1.2X".
                                String zoomText = String.valueOf(zoomScale);
                                activity.ratioText.setText(zoomText.subSequence(0, Math.min(3, zoomText.length())) + "X");
                                activity.ratioText.setVisibility(View.VISIBLE);
                                // A new zoom level hides every control set so the enlarged picture
                                // is unobstructed.
                                activity.controlLayout.setVisibility(View.GONE);

                                if (activity.alarmTime != null) {
                                    activity.progressLayout.setVisibility(View.GONE);
                                    activity.progressBar.setVisibility(View.VISIBLE);
                                }

                                activity.fullOperateBar.setVisibility(View.GONE);
                                try {
                                    activity.playbackController.setFocusArea(true, oRect, realRect);
                                } catch (BaseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Stored only inside the state 3 check, so pinches in any other state
                            // leave both the factor and the view unchanged.
                            activity.zoomScale = zoomScale;
                        }
                    }
                };

        surfaceView.setOnTouchListener(this.touchListener);
        loadingLayout = (LinearLayout) findViewById(R.id.remoteplayback_loading_ly);
        loadingProgressLayout = (LinearLayout) findViewById(R.id.remoteplayback_loading_pb_ly);
        loadingText = (TextView) findViewById(R.id.remoteplayback_loading_tv);

        tipText = (TextView) findViewById(R.id.remoteplayback_tip_tv);
        replayButton = (ImageButton) findViewById(R.id.remoteplayback_replay_btn);
        loadingPlayButton = (ImageButton) findViewById(R.id.remoteplayback_loading_play_btn);

        controlLayout = (RelativeLayout) findViewById(R.id.remoteplayback_control_rl);
        playButton = (ImageButton) findViewById(R.id.remoteplayback_play_btn);
        soundButton = (ImageButton) findViewById(R.id.remoteplayback_sound_btn);
        flowText = (TextView) findViewById(R.id.remoteplayback_flow_tv);
        // Starting text for the flow line before any bytes are counted.
        flowText.setText("0k/s 0MB");
        progressLayout = (LinearLayout) findViewById(R.id.remoteplayback_progress_ly);
        beginTimeText = (TextView) findViewById(R.id.remoteplayback_begin_time_tv);
        endTimeText = (TextView) findViewById(R.id.remoteplayback_end_time_tv);
        progressSeekBar = (SeekBar) findViewById(R.id.remoteplayback_progress_seekbar);
        progressBar = (ProgressBar) findViewById(R.id.remoteplayback_progressbar);

        captureLayout = (RelativeLayout) findViewById(R.id.remoteplayback_capture_rl);
        captureLayoutParams = (RelativeLayout.LayoutParams) captureLayout.getLayoutParams();
        captureImage = (ImageView) findViewById(R.id.remoteplayback_capture_iv);
        watermarkImage = (ImageView) findViewById(R.id.remoteplayback_capture_watermark_iv);

        recordLayout = (LinearLayout) findViewById(R.id.remoteplayback_record_ly);
        recordIcon = (ImageView) findViewById(R.id.remoteplayback_record_iv);
        recordTimeText = (TextView) findViewById(R.id.remoteplayback_record_tv);

        operateBar = (LinearLayout) findViewById(R.id.remoteplayback_operate_bar);
        previousButton = (ImageButton) findViewById(R.id.remoteplayback_previously_btn);
        videoButton = (ImageButton) findViewById(R.id.remoteplayback_video_btn);
        videoContainer = findViewById(R.id.remoteplayback_video_container);
        videoStartButton = (ImageButton) findViewById(R.id.remoteplayback_video_start_btn);
        smallPreviousButton = (ImageButton) findViewById(R.id.remoteplayback_small_previously_btn);
        smallVideoButton = (ImageButton) findViewById(R.id.remoteplayback_small_video_btn);
        smallVideoContainer = findViewById(R.id.remoteplayback_small_video_container);
        smallVideoStartButton = (ImageButton) findViewById(R.id.remoteplayback_small_video_start_btn);
        fullOperateBar = (RelativeLayout) findViewById(R.id.remoteplayback_full_operate_bar);
        fullPlayButton = (ImageButton) findViewById(R.id.remoteplayback_full_play_btn);
        fullSoundButton = (ImageButton) findViewById(R.id.remoteplayback_full_sound_btn);
        fullPreviousButton = (ImageButton) findViewById(R.id.remoteplayback_full_previously_btn);
        fullVideoButton = (ImageButton) findViewById(R.id.remoteplayback_full_video_btn);
        fullVideoContainer = findViewById(R.id.remoteplayback_full_video_container);
        fullVideoStartButton = (ImageButton) findViewById(R.id.remoteplayback_full_video_start_btn);
        fullDownButton = (ImageButton) findViewById(R.id.remoteplayback_full_down_btn);
        fullFlowLayout = (LinearLayout) findViewById(R.id.remoteplayback_full_flow_ly);
        fullRateText = (TextView) findViewById(R.id.remoteplayback_full_rate_tv);
        fullFlowText = (TextView) findViewById(R.id.remoteplayback_full_flow_tv);
        ratioText = (TextView) findViewById(R.id.remoteplayback_ratio_tv);
        fullRateText.setText("0k/s");
        fullFlowText.setText("0MB");

        timeBarLayout = (RelativeLayout) findViewById(R.id.remoteplayback_timebar_rl);

        timeBarScrollView = (TimeBarHorizontalScrollView) findViewById(R.id.remoteplayback_timebar);
        timeBarScrollView.setTimeScrollBarScrollListener(this);
        timeBarScrollView.smoothScrollTo(0, 0);

        fileTimeBar = (RemoteFileTimeBar) findViewById(R.id.remoteplayback_file_time_bar);

        timeText = (TextView) findViewById(R.id.remoteplayback_time_tv);
        timeText.setText("00:00:00");

        // Sizes the video area once before any frame arrives, using the 9/16 default ratio.
        adjustSurfaceLayout();
        if (alarmTime != null) {
            timeBarLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
            beginTimeText.setText(timeformat.format(Long.valueOf(alarmTime.getTimeInMillis())));
            endTimeText.setText(timeformat.format(Long.valueOf(alarmEndTime.getTimeInMillis())));
            // 130 matches the window length in seconds until message 211 clamps the window to the
            // recorded file.
            progressBar.setMax(130);
            progressBar.setProgress(0);
            progressSeekBar.setMax(130);
            progressSeekBar.setProgress(0);
            progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onProgressChanged(SeekBar seekbar, int position, boolean fromUser) {
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekbar) {
                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekbar) {
                    HikStat.onEvent(HikAction.RRP_seekPlay);
                    int progress = seekbar.getProgress();
                    // Any session that is not already stopped is stopped first. The state then
                    // becomes 2, so startPlayback builds a new controller at the new time instead
                    // of resuming the old one.
                    if (RemotePlayBackActivity.this.playState != 2) {
                        RemotePlayBackActivity.this.stopPlayback();
                    }
                    // The seek target is the window start plus the progress in seconds, for
                    // example progress 30 with a start of 12:00:00 gives 12:00:30.
                    Calendar c = (Calendar) RemotePlayBackActivity.this.alarmTime.clone();
                    c.add(Calendar.SECOND, progress);
                    RemotePlayBackActivity.this.playPosition = c.getTimeInMillis();
                    RemotePlayBackActivity.this.progressBar.setProgress(progress);
                    // 开始回放
                    RemotePlayBackActivity.this.startPlayback(null, c);
                }
            });
        } else {
            // 0 is View.VISIBLE, so date mode shows the time bar.
            timeBarLayout.setVisibility(0);
        }
    }

    /**
     * Opens the calendar for this camera and channel, starting on the current date. The chosen day
     * comes back under request code 0 in onActivityResult. Only date mode shows the calendar
     * controls, so selectedDate is set here.
     */
    private void onCalendarClick() {
        Intent intent = new Intent(RemotePlayBackActivity.this, RemoteListCalendarActivity.class);
        intent.putExtra("deviceSerial", cameraInfo.getDeviceSerial());
        intent.putExtra("channelNo", cameraInfo.getChannelNo());
        intent.putExtra("queryDate", RemotePlayBackActivity.this.selectedDate.getTime());
        startActivityForResult(intent, 0);
    }

    /**
     * Finds the time to start from. Alarm mode uses the seek bar. Date mode uses the time bar
     * offset once playPosition is set. Otherwise it returns null, and startPlayback then uses
     * alarmTime in alarm mode or passes null on in date mode.
     */
    private Calendar getCurrentTime() {
        if (alarmTime != null) {
            int progress = progressSeekBar.getProgress();
            Calendar c = (Calendar) alarmTime.clone();
            // A progress at the seek bar's maximum is treated as the end of the window, so
            // playback restarts from the window start rather than from the end. For example,
            // progress 45 gives alarmTime + 45 s, and progress at the maximum gives alarmTime.
            if (progress < progressSeekBar.getMax()) {
                c.add(Calendar.SECOND, progress);
            }
            return c;
        }

        if (playbackController != null) {
            RemoteFileSearch fileSearch = playbackController.fileSearch;
            // playPosition stays 0 until the first tick or scroll, so right after a new date is
            // picked this returns null.
            if (fileSearch != null && playPosition > 0L) {
                // The view width goes through (int) before (float), which drops its fraction.
                return playbackController.fileSearch.getTimeByOffset(timeBarScrollView.getScrollX(), (float) (int) fileTimeBar
                        .getViewWidth(), fileTimeBar.getScreenWidth());
            }
        }

        return null;
    }

    /**
     * Restarts only from the initial state, from a screen-off pause, or after onStop set
     * needRestart. An offline device shows an error instead, and needRestart is cleared on every
     * path.
     */
    @Override
    public void onResume() {
        super.onResume();
        surfaceView.setVisibility(View.VISIBLE);

        // Only when the camera reports offline is the device status checked, so an offline camera
        // on an online device still reaches the start logic.
        if (!cameraInfo.isOnline()) {
            CloudFileClient.getInstance();
            if (Utils.isOffline(deviceInfo.getStatus())) {
                // 设备不在线
                if (playState != 2) {
                    stopPlayback();
                }
                showErrorState(getString(R.string.camera_not_online));
                needRestart = false;
                return;
            }
        }

        // State 0 is the first resume after onCreate, and state 5 is the screen-off pause, which
        // startPlayback resumes. A user pause in state 4 stays paused unless needRestart is set.
        if (playState == 0 || playState == 5) {
            startPlayback(null, getCurrentTime());
        } else if (needRestart) {
            if (playState != 2) {
                stopPlayback();
            }
            startPlayback(null, getCurrentTime());
        }
        needRestart = false;
    }

    /**
     * Any session that is not stopped is stopped and marked for restart, and its timers are
     * cancelled. The surface is hidden, and onResume shows it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (playState != 2) {
            needRestart = true;
            stopPlayback();
            updateControlsPaused();
            cancelLimitCountdown();
            cancelLimitTimer();
        }
        surfaceView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLimitCountdown();
        cancelLimitTimer();
        if (screenReceiver != null) {
            // Unregisters only if registered, since an invalid start returns before the receiver
            // is created.
            unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Rotation resizes the video and rebuilds which controls are visible. Portrait shows the
     * title, operate bar and control layout. Landscape hides them; date mode also hides the time
     * bar and full bar until tapped, while alarm mode keeps the control layout with the small
     * buttons. In every case the record buttons follow recordFilePath, so a recording keeps its
     * stop button across rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HikStat.onEvent(HikAction.RRP_screenRotate);
        orientation = newConfig.orientation;
        adjustSurfaceLayout();
        // The time bar is redrawn after the size change so its scale fits the new width.
        fileTimeBar.refresh();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            pageLayout.setBackgroundColor(getResources().getColor(R.color.common_bg));
            titleBar.setVisibility(View.VISIBLE);
            operateBar.setVisibility(View.VISIBLE);
            fullOperateBar.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            if (alarmTime != null) {
                if (playState != 3) {
                    progressLayout.setVisibility(View.GONE);
                } else {
                    progressLayout.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }
            smallPreviousButton.setVisibility(View.GONE);
            smallVideoContainer.setVisibility(View.GONE);
            if (alarmTime == null) {
                timeBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                timeBarLayout.setVisibility(View.VISIBLE);
            }
            if (recordFilePath != null) {
                videoButton.setVisibility(View.GONE);
                videoStartButton.setVisibility(View.VISIBLE);
            } else {
                videoButton.setVisibility(View.VISIBLE);
                videoStartButton.setVisibility(View.GONE);
            }
        } else {
            pageLayout.setBackgroundColor(getResources().getColor(R.color.black_bg));
            titleBar.setVisibility(View.GONE);
            operateBar.setVisibility(View.GONE);
            if (alarmTime == null) {
                fullOperateBar.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);
                timeBarLayout.setBackgroundColor(getResources().getColor(R.color.play_translucent_bg));
                timeBarLayout.setVisibility(View.GONE);
                fullDownButton.setBackgroundResource(R.drawable.palyback_full_up);
                fullOperateBar.setPadding(0, 0, 0, Utils.dip2px(this, 5.0F));
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                smallPreviousButton.setVisibility(View.VISIBLE);
                smallVideoContainer.setVisibility(View.VISIBLE);
            }
            if (recordFilePath != null) {
                if (alarmTime != null) {
                    smallVideoButton.setVisibility(View.GONE);
                    smallVideoStartButton.setVisibility(View.VISIBLE);
                } else {
                    fullVideoButton.setVisibility(View.GONE);
                    fullVideoStartButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (alarmTime != null) {
                    smallVideoButton.setVisibility(View.VISIBLE);
                    smallVideoStartButton.setVisibility(View.GONE);
                } else {
                    fullVideoButton.setVisibility(View.VISIBLE);
                    fullVideoStartButton.setVisibility(View.GONE);
                }
            }
        }
        // Margins depend on the visibility set above, so the thumbnail and progress positions are
        // recomputed last.
        updateCaptureLayout();
        updateProgressPosition();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets both the portrait and the full-screen sound icons from displayConfig.enableSound, so
     * the two sets never disagree after a state change.
     */
    private void updateSoundIcon() {
        if (displayConfig.enableSound) {
            soundButton.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
            fullSoundButton.setBackgroundResource(R.drawable.play_full_soundon_btn_selector);
        } else {
            soundButton.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
            fullSoundButton.setBackgroundResource(R.drawable.play_full_soundoff_btn_selector);
        }
    }

    /**
     * In alarm mode, lifts the seek bar by 40 dp while the controls show so it sits above them,
     * and drops it to the bottom otherwise. In date mode, scrolls the time bar so playPosition is
     * centred, once a controller with a file search exists.
     */
    final void updateProgressPosition() {
        if (alarmTime != null) {
            if (controlLayout.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout
                        .getLayoutParams();
                params.setMargins(0, 0, 0, Utils.dip2px(this, 40.0F));
                progressLayout.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout
                        .getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                progressLayout.setLayoutParams(params);
            }
        } else {
            if (playbackController != null) {
                RemoteFileSearch fileSearch = playbackController.fileSearch;
                if (fileSearch != null) {
                    // fileSearch turns the time into a pixel offset from the bar's view width and
                    // the screen width, the inverse of getTimeByOffset used while scrolling.
                    float offset = fileSearch.getOffsetByTime(playPosition, (int) fileTimeBar.getViewWidth(), fileTimeBar.getScreenWidth());
                    timeBarScrollView.smoothScrollTo((int) offset, 0);
                }
            }
        }
    }

    /**
     * Returns true for every view, so the event is always consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.remoteplayback_sv) {
            RemotePlayBackActivity.this.gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Shows offset percent now and, half a second later, offset plus a random 0 to 19, for example
     * 40 and then something from 40 to 59. In the delayed text the two ints add before the percent
     * sign is appended, because evaluation runs left to right.
     */
    private void showLoadingProgress(final int offset) {
        loadingText.setText(offset + "%");
        messageHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                Random random = new Random();
                loadingText.setText(offset + random.nextInt(20) + "%");
            }
        }, 500L);
    }

    /**
     * When the caller-name extra names MessageImageActivity, the page leaves with a fade-in and
     * slide-out-right transition instead of the default.
     */
    @Override
    public void finish() {
        super.finish();

        String callActivityName = getIntent().getStringExtra("com.videogo.EXTRA_ACTIVITY_NAME");
        if (MessageImageActivity.class.getName().equals(callActivityName)) {
            overridePendingTransition(R.anim.window_anim_fade_in,
                    R.anim.window_anim_slide_out_right);
        }
    }

    /**
     * Runs on the main thread for every controller message and every tick. Each path returns
     * false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 204: {//播放成功
                HikStat.onPlayEvent(6002, 1, System.currentTimeMillis(), 0);
                LogUtil.debugLog(TAG, "handlePlaySuccess:" + msg.arg1);
                // 开始回放
                playState = 3;
                // Ratio is arg2 divided by arg1, for example 1080 over 1920 gives 0.5625. A zero
                // arg1 falls back to 9/16.
                if (0 != msg.arg1) {
                    aspectRatio = (float) msg.arg2 / msg.arg1;
                } else {
                    aspectRatio = 0.5625F;
                }

                adjustSurfaceLayout();
                showPlayingControls();

                // The sound setting is applied through the controller's resume and pause, the same
                // calls the sound button uses.
                if (playbackController != null) {
                    if (displayConfig.enableSound) {
                        playbackController.resume();
                    } else {
                        playbackController.pause();
                    }
                }
                // The per-device play limit starts counting only once a picture is playing.
                scheduleLimitTimer(deviceInfo);
                break;
            }

            case 206://尺寸变化
                if (msg.arg1 != 0) {
                    aspectRatio = (float) msg.arg2 / msg.arg1;
                }
                adjustSurfaceLayout();
                break;

            case 205: {//播放失败
                int errorCode = msg.arg1;
                LogUtil.debugLog(TAG, "handlePlayFail:" + errorCode);

                // Each failure stops first, so the state is 2 before any message, redirect or
                // dialog.
                stopPlayback();
                String showStr;
                // Some codes leave for login or signature verification, or open the password
                // dialog, and return at once without showErrorState. The rest map to a message,
                // and unknown codes get a generic message built with the code.
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.redirectToLogin(this);
                        return false;
                    case 102003:
                    case 340404:
                    case 380121:
                        showStr = getString(R.string.realplay_fail_device_not_exist);
                        break;
                    case 102004:
                        showStr = getString(R.string.realplay_fail_connect_device);
                        break;
                    case 106002:
                    case 380128:
                        ActivityUtils.openVerifySignature(this, null);
                        return false;
                    case 330001:
                    case 330002:
                        showPasswordDialog(R.string.realplay_password_error_title, R.string.realplay_password_error_message3,
                                R.string.realplay_password_error_message1);
                        return false;
                    case 330005:
                    case 330426:
                    case 340005:
                    case 340410:
                    case 380045:
                        showStr = getString(R.string.remoteplayback_over_link);
                        break;
                    case 330007:
                        showStr = getString(R.string.remoteplayback_connect_device_error);
                        break;
                    case 330409:
                    case 340409:
                        showStr = getString(R.string.realplay_set_fail_status);
                        break;
                    case 380209:
                        showStr = getString(R.string.remoteplayback_connect_server_error);
                        break;
                    case 400003:
                        showStr = getString(R.string.camera_not_online);
                        break;
                    default:
                        showStr = Utils.getErrorTip(this, R.string.remoteplayback_fail, errorCode);
                        break;
                }
                showErrorState(showStr);
                // For the listed codes the error message is followed by a background device
                // refresh.
                if (errorCode == 381102
                        || errorCode == 102003
                        || errorCode == 340404
                        || errorCode == 380121
                        || errorCode == 380045
                        || errorCode == 340015) {
                    refreshDeviceInfo();
                }
                break;
            }

            case 202: {//截屏成功
                // An empty path is ignored. Otherwise the capture sound plays and the thumbnail
                // shows with its count at 0, so the tick timer hides it about four seconds later.
                String capturePath = (String) msg.obj;
                if (!TextUtils.isEmpty(capturePath)) {
                    mediaHelper.play(StorageHelper.CAPTURE);
                    captureLayout.setVisibility(View.VISIBLE);
                    RemotePlayBackActivity.this.captureCountdown = 0;
                    try {
                        // A decode that runs out of memory is caught and printed, so the activity
                        // survives and the preview stays empty.
                        captureImage.setImageURI(Uri.parse(capturePath));
                    } catch (OutOfMemoryError oomError) {
                        oomError.printStackTrace();
                    }
                    updateCaptureLayout();
                }
                break;
            }

            case 203://截屏失败
                showToast(R.string.remoteplayback_capture_fail);
                break;

            case 209: {//准备设置录像
                String recordPath = (String) msg.obj;
                // Switches to the stop-record buttons in the current orientation's set and also in
                // the hidden set, so a rotation during recording shows the right button. The flip
                // is animated unless needRestart is set.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (!needRestart) {
                        rotateUtil.startFlip(videoContainer, videoButton, videoStartButton);
                    } else {
                        videoButton.setVisibility(View.GONE);
                        videoStartButton.setVisibility(View.VISIBLE);
                    }
                    if (alarmTime != null) {
                        smallVideoButton.setVisibility(View.GONE);
                        smallVideoStartButton.setVisibility(View.VISIBLE);
                    } else {
                        fullVideoButton.setVisibility(View.GONE);
                        fullVideoStartButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (alarmTime != null) {
                        if (!needRestart) {
                            rotateUtil.startFlip(smallVideoContainer, smallVideoButton, smallVideoStartButton);
                        } else {
                            smallVideoButton.setVisibility(View.GONE);
                            smallVideoStartButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!needRestart) {
                            rotateUtil.startFlip(fullVideoContainer, fullVideoButton, fullVideoStartButton);
                        } else {
                            fullVideoButton.setVisibility(View.GONE);
                            fullVideoStartButton.setVisibility(View.VISIBLE);
                        }
                    }
                    videoButton.setVisibility(View.GONE);
                    videoStartButton.setVisibility(View.VISIBLE);
                }

                // From here on recordFilePath marks a recording as running, and the timer starts
                // again at 00:00.
                recordFilePath = recordPath;
                recordLayout.setVisibility(View.VISIBLE);
                recordTimeText.setText("00:00");
                recordSeconds = 0;
                break;
            }

            case 210://录像失败
                showToastWithCount(R.string.remoteplayback_record_fail, msg.arg1);
                // A failed recording is stopped only if it had started.
                if (recordFilePath != null) {
                    stopRecording();
                }
                break;

            case 211://文件搜索成功
                showLoadingProgress(20);
                // Alarm mode clamps the window to the found file, on the first search only. The
                // start becomes the later of alarm start and file start, and the end the earlier
                // of the two ends. For example, file 12:00:30 to 12:05:00 against window 12:00:00
                // to 12:02:10 gives 12:00:30 to 12:02:10 and a seek maximum of 100.
                if (alarmTime != null) {
                    if (beginTimeText.getTag() == null) {
                        Calendar startTime = playbackController.playBackFile.startTime;
                        alarmTime = alarmTime.getTimeInMillis() > startTime
                                .getTimeInMillis() ? alarmTime : startTime;
                        LogUtil.infoLog(TAG, "alarmStartTime : " + DateTimeUtil.formatDateTime(alarmTime.getTime()));
                        Calendar endTime = playbackController.playBackFile.endTime;
                        alarmEndTime = alarmEndTime.getTimeInMillis() < endTime
                                .getTimeInMillis() ? alarmEndTime : endTime;

                        SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
                        beginTimeText.setText(timeformat.format(Long.valueOf(alarmTime.getTimeInMillis())));
                        endTimeText.setText(timeformat.format(Long.valueOf(alarmEndTime.getTimeInMillis())));

                        // (int) applies to the millisecond difference before the division, so the
                        // difference must fit in an int.
                        int duration = (int) (alarmEndTime.getTimeInMillis() - alarmTime
                                .getTimeInMillis()) / 1000;
                        progressBar.setMax(duration);
                        progressSeekBar.setMax(duration);
                        // The tag marks the clamp as done, so later searches in this activity
                        // leave the window unchanged.
                        beginTimeText.setTag(alarmTime);
                    }
                } else {
                    // In date mode the time bar draws the files found by the controller's search.
                    fileTimeBar.setFileSearch(playbackController.fileSearch);
                }
                this.seekTime = (Long) msg.obj;
                break;

            case 213://文件搜索完毕
                // No file found: playback stops and shows the no-record message for the current
                // mode.
                stopPlayback();
                if (alarmTime != null) {
                    showErrorState(this.getString(R.string.remoteplayback_norecordfile_alarm));
                } else {
                    showErrorState(this.getString(R.string.remoteplayback_norecordfile));
                }

                break;

            case 212: {//文件搜索失败
                int error_code = msg.arg1;
                LogUtil.debugLog(TAG, "handleSearchFileFail:" + error_code);

                stopPlayback();
                String showStr;
                // Search failures follow the same pattern as play failures: redirect or password
                // dialog return at once, and the other codes build a message, with the raw code
                // appended for unknown ones.
                switch (error_code) {
                    case 99997:
                    case 380146:
                        ActivityUtils.redirectToLogin(this);
                        return false;
                    case 106002:
                    case 380128:
                        ActivityUtils.openVerifySignature(this, null);
                        return false;
                    case 330001:
                    case 330002:
                        showPasswordDialog(R.string.realplay_password_error_title, R.string.realplay_password_error_message3,
                                R.string.realplay_password_error_message1);
                        return false;
                    case 350005:
                        showStr = getString(R.string.remoteplayback_norecordfile);
                        break;
                    case 380121:
                        showStr = getString(R.string.search_camera_not_online);
                        break;
                    default:
                        showStr = getString(R.string.remoteplayback_searchfile_fail_for_device) + error_code;
                        break;
                }

                showErrorState(showStr);
                if (error_code == 381102
                        || error_code == 102003
                        || error_code == 340404
                        || error_code == 380121) {
                    refreshDeviceInfo();
                }
                break;
            }

            // The loading steps raise the shown percentage to 40, 60 and 80.
            case 214:
                showLoadingProgress(40);
                break;

            case 215:
                showLoadingProgress(60);
                break;

            case 216:
                HikStat.onEvent(HikAction.RRP_play1);
                showLoadingProgress(80);
                break;

            case 201:
                handlePlayFinish();
                break;

            // Tick work on the main thread, skipped once the activity is finishing.
            case 100: {
                if (isFinishing()) {
                    return false;
                }

                // After five ticks with the controls showing, every control set is hidden and the
                // progress position is recomputed.
                if (hideControlCounter == 5) {
                    hideControlCounter = 0;
                    controlLayout.setVisibility(View.GONE);
                    if (alarmTime != null) {
                        progressLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    fullOperateBar.setVisibility(View.GONE);
                    updateProgressPosition();
                }
                updateCaptureLayout();
                // While recording, the record icon blinks each tick and the elapsed time shows as
                // mm:ss, for example recordSeconds 75 gives 01:15.
                if (recordFilePath != null) {
                    if (recordIcon.getVisibility() == View.VISIBLE) {
                        recordIcon.setVisibility(View.INVISIBLE);
                    } else {
                        recordIcon.setVisibility(View.VISIBLE);
                    }
                    int hour = recordSeconds % 3600;
                    int minute = hour / 60;
                    int second = hour % 60;
                    String tReocrd = String.format("%02d:%02d", minute, second);
                    recordTimeText.setText(tReocrd);
                }
                // The flow figures refresh only while their text is visible. The controller's
                // running count is the new total, and the rate is its growth since the previous
                // tick.
                if (playbackController != null && flowText.getVisibility() == View.VISIBLE) {
                    updateFlowText(playbackController.getPlaybackTime());
                }
                if (warnDialog != null && warnDialog.isShowing()) {
                    if (warnCountdown == 0) {
                        dismissDialog(warnDialog);
                        warnDialog = null;
                        if (playState != 2) {
                            stopPlayback();
                            updateControlsPaused();
                        }
                    } else {
                        AlertDialog playBackDialog = warnDialog;
                        String warnMessage = this
                                .getString(R.string.realplay_net_warn)
                                + getString(R.string.stop_in_seconds,
                                warnCountdown);
                        playBackDialog.setMessage(warnMessage);
                    }
                }
                // Reads the controller's current play time. Alarm mode turns it into seconds from
                // the window start and finishes once within one second of the end, for example end
                // 12:02:10 finishes after 12:02:09.
                Calendar c = playbackController.getPlayTime();
                if (c != null) {
                    playPosition = c.getTimeInMillis();
                    if (alarmTime != null) {
                        progressBar.setProgress((int) (playPosition - alarmTime
                                .getTimeInMillis()) / 1000);
                        progressSeekBar.setProgress((int) (playPosition - alarmTime
                                .getTimeInMillis()) / 1000);
                        if (playPosition + 1000L > alarmEndTime.getTimeInMillis()) {
                            handlePlayFinish();
                        }
                    } else {
                        // Date mode moves the time bar and the clock to the play time, which also
                        // keeps playPosition current for getCurrentTime.
                        float offset = playbackController.fileSearch.getOffsetByTime(playPosition, (int) fileTimeBar.getViewWidth(), fileTimeBar.getScreenWidth());
                        timeBarScrollView.smoothScrollTo((int) offset, 0);
                        SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
                        timeText.setText(timeformat.format(Long.valueOf(playPosition)));
                    }
                }
                break;
            }

            // For a shared camera this case and the next show the same encryption error. Otherwise
            // this case shows the encryption-password text with no second line.
            case 207: {
                CameraInfoEx camInfo = this.cameraInfo;
                if (camInfo != null && camInfo.isShared()) {
                    showEncryptPasswordError();
                } else {
                    showPasswordDialog(R.string.realplay_encrypt_password_error_title,
                            R.string.realplay_encrypt_password_error_message, 0);
                }
                break;
            }

            case 208: {
                CameraInfoEx camInfo = this.cameraInfo;
                if (camInfo != null && camInfo.isShared()) {
                    showEncryptPasswordError();
                } else {
                    // The N1 device model gets its own first message line.
                    int messageId = deviceInfo.getDeviceModel() == DeviceModel.N1 ?
                            R.string.remoteplayback_password_n1_or_r1 : R.string.realplay_password_error_message3;
                    showPasswordDialog(R.string.realplay_password_error_title,
                            messageId, R.string.realplay_password_error_message1);
                }
                break;
            }

            default:
                break;
        }

        return false;
    }

    /**
     * Encryption title with the fourth message text and no second line.
     */
    private void showEncryptPasswordError() {
        showPasswordDialog(R.string.realplay_encrypt_password_error_title, R.string.realplay_password_error_message4, 0);
    }

    /**
     * Runs the refresh on a new thread. deviceInfo is replaced only when the lookup finds the
     * device again, and both handled exception types are printed and ignored.
     */
    private void refreshDeviceInfo() {
        new Thread() {
            @Override
            public final void run() {
                try {
                    CameraMgtCtrl.refreshDevice(RemotePlayBackActivity.this.deviceInfo.getDeviceSerial());
                    DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(
                            RemotePlayBackActivity.this.cameraInfo.getDeviceSerial());
                    if (deviceInfo != null) {
                        RemotePlayBackActivity.this.deviceInfo = deviceInfo;
                    }
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                } catch (ExtraException ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Only logs the new size, because the layout is set by adjustSurfaceLayout.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.debugLog("bugfind", "surfaceChanged width :  " + width + " height : " + height);
    }

    /**
     * Gives the new surface to any current controller and keeps it for controllers built later.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (playbackController != null) {
            playbackController.setSurfaceHolder(holder);
        }
        surfaceHolder = holder;
        LogUtil.debugLog("bugfind", "surfceCreated ");
    }

    /**
     * Detaches the surface from the controller and clears the stored holder, so a controller built
     * before the next surfaceCreated starts without one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (playbackController != null) {
            playbackController.setSurfaceHolder(null);
        }
        surfaceHolder = null;
        LogUtil.debugLog("bugfind", "surfaceDestroyed ");
    }

    /**
     * Stops any session that is not already stopped, then finishes.
     */
    @Override
    public void onBackPressed() {
        if (playState != 2) {
            stopPlayback();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing the limit banner cancels its countdown and arms a new full limit period, so
            // playback continues for another playTimeLimit seconds.
            case R.id.limit_btn:
                limitLayout.setVisibility(View.GONE);
                cancelLimitCountdown();
                scheduleLimitTimer(deviceInfo);
                break;

            case R.id.remoteplayback_previously_btn://截图
            case R.id.remoteplayback_full_previously_btn:
            case R.id.remoteplayback_small_previously_btn:
                HikStat.onEvent(HikAction.RRP_snap);
                // 关闭控制工具条的时间，从0开始计算
                this.hideControlCounter = 0;
                // 判断是否存在存储卡
                if (!StorageUtils.isSDCardUsable()) {
                    showToast(R.string.remoteplayback_SDCard_disable_use);
                    return;
                }

                if (StorageUtils.getSDCardFreeSize() < 10485760L) {
                    // SD卡容量不足，截图最低需要10M存储空间
                    showToast(R.string.remoteplayback_capture_fail_for_memory);
                    return;
                }

                if (playbackController != null) {
                    // A count of 4 makes updateCaptureLayout hide any old thumbnail before the
                    // helper captures. Message 202 then shows the new picture.
                    captureCountdown = 4;
                    updateCaptureLayout();
                    playbackHelper.capturePicture(playbackController);
                }
                break;

            // Opens the image manager and clears the preview, including any recording mark.
            case R.id.remoteplayback_capture_rl: {//跳转到图片查看
                HikStat.onEvent(HikAction.ACTION_PBACK_thumbnail);
                Intent intent = new Intent(this, ImagesManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                captureLayout.setVisibility(View.GONE);
                captureImage.setImageURI(null);
                watermarkImage.setTag(null);
                watermarkImage.setVisibility(View.GONE);
                break;
            }

            // Toggles the time bar in landscape and changes the bar padding and icon with it. The
            // thumbnail margin is recomputed because it depends on the time bar.
            case R.id.remoteplayback_full_down_btn:
                if (timeBarLayout.getVisibility() == View.VISIBLE) {
                    timeBarLayout.setVisibility(View.GONE);
                    fullDownButton.setBackgroundResource(R.drawable.palyback_full_up);
                    fullOperateBar.setPadding(0, 0, 0, Utils.dip2px(this, 5.0F));
                } else {
                    timeBarLayout.setVisibility(View.VISIBLE);
                    fullDownButton.setBackgroundResource(R.drawable.palyback_full_down);
                    fullOperateBar.setPadding(0, 0, 0, Utils.dip2px(this, 92.0F));
                }
                updateCaptureLayout();
                break;

            case R.id.remoteplayback_sound_btn:
            case R.id.remoteplayback_full_sound_btn://声音开关
                // Flips the shared sound flag, applies it to the controller if one exists, and
                // updates both icon sets.
                if (displayConfig.enableSound) {
                    displayConfig.enableSound = false;
                    if (playbackController != null) {
                        playbackController.pause();
                    }
                    soundButton.setBackgroundResource(R.drawable.remote_list_soundoff_btn_selector);
                    fullSoundButton.setBackgroundResource(R.drawable.play_full_soundoff_btn_selector);

                } else {
                    displayConfig.enableSound = true;
                    if (playbackController != null) {
                        playbackController.resume();
                    }
                    soundButton.setBackgroundResource(R.drawable.remote_list_soundon_btn_selector);
                    fullSoundButton.setBackgroundResource(R.drawable.play_full_soundon_btn_selector);
                }
                break;

            case R.id.remoteplayback_play_btn:
            case R.id.remoteplayback_full_play_btn://播放和暂停
                // States other than starting (1) and playing (3) start or resume. Playing pauses.
                // Starting cancels the load and shows the centre play button. Both of the last two
                // end in the paused controls.
                if (playState != 1 && playState != 3) {
                    startPlayback(null, getCurrentTime());
                } else {
                    if (playState == 3) {
                        HikStat.onEvent(HikAction.RRP_pause);
                        pausePlayback();
                    } else {
                        stopPlayback();
                        loadingPlayButton.setVisibility(View.VISIBLE);
                    }
                    updateControlsPaused();
                }
                break;

            case R.id.remoteplayback_loading_play_btn:
                // Starts from the current time and resumes instead if a paused controller exists.
                startPlayback(null, getCurrentTime());
                break;

            // Any running session is stopped so the start builds a new controller. A null time
            // starts alarm mode at alarmTime.
            case R.id.remoteplayback_replay_btn://重新播放
                if (playState != 2) {
                    stopPlayback();
                }
                startPlayback((String) null, (Calendar) null);
                break;

            // Toggles recording. A start needs a usable card with enough space and a controller,
            // and the button changes arrive later with message 209.
            case R.id.remoteplayback_video_btn:
            case R.id.remoteplayback_small_video_btn:
            case R.id.remoteplayback_full_video_btn://视频录像
            case R.id.remoteplayback_video_start_btn:
            case R.id.remoteplayback_small_video_start_btn:
            case R.id.remoteplayback_full_video_start_btn:
                this.hideControlCounter = 0;
                if (recordFilePath != null) {
                    HikStat.onEvent(HikAction.RRP_stopRec);
                    stopRecording();
                } else {
                    HikStat.onEvent(HikAction.RRP_startRec);
                    if (!StorageUtils.isSDCardUsable()) {
                        // 判断是否存在存储卡
                        showToast(R.string.remoteplayback_SDCard_disable_use);
                        return;
                    }

                    if (StorageUtils.getSDCardFreeSize() < 20971520L) {
                        // SD卡容量不足，录像最低需要20M存储空间
                        showToast(R.string.remoteplayback_record_fail_for_memory);
                        return;
                    }

                    if (playbackController != null) {
                        // The old thumbnail is hidden and the record sound plays before the helper
                        // starts recording.
                        captureCountdown = 4;
                        updateCaptureLayout();
                        mediaHelper.play(StorageHelper.RECORD);
                        playbackHelper.startRecord(playbackController, getResources());
                    }
                }

            default:
                break;
        }
    }

    /**
     * Does nothing unless recording. Flips the stop buttons back to record buttons, stops through
     * the helper and shows the recording as a thumbnail. onStop sets needRestart before
     * stopPlayback, so buttons changed from there switch without animation.
     */
    private void stopRecording() {
        if (recordFilePath == null) {
            return;
        }

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!needRestart) {
                rotateUtil.startFlip(videoContainer, videoStartButton, videoButton);
            } else {
                videoButton.setVisibility(View.VISIBLE);
                videoStartButton.setVisibility(View.GONE);
            }
            if (alarmTime != null) {
                smallVideoButton.setVisibility(View.VISIBLE);
                smallVideoStartButton.setVisibility(View.GONE);
            } else {
                fullVideoButton.setVisibility(View.VISIBLE);
                fullVideoStartButton.setVisibility(View.GONE);
            }
        } else {
            if (alarmTime != null) {
                if (!needRestart) {
                    rotateUtil.startFlip(smallVideoContainer, smallVideoStartButton, smallVideoButton);
                } else {
                    smallVideoButton.setVisibility(View.VISIBLE);
                    smallVideoStartButton.setVisibility(View.GONE);
                }
                smallVideoButton.setVisibility(View.VISIBLE);
                smallVideoStartButton.setVisibility(View.GONE);
            } else {
                if (!needRestart) {
                    rotateUtil.startFlip(fullVideoContainer, fullVideoStartButton, fullVideoButton);
                } else {
                    fullVideoButton.setVisibility(View.VISIBLE);
                    fullVideoStartButton.setVisibility(View.GONE);
                }
                videoButton.setVisibility(View.VISIBLE);
                videoStartButton.setVisibility(View.GONE);
            }
        }

        // The record sound plays on stop as well as on start.
        mediaHelper.play(StorageHelper.RECORD);
        playbackHelper.stopRecord(playbackController);
        recordLayout.setVisibility(View.GONE);
        captureLayout.setVisibility(View.VISIBLE);
        captureCountdown = 0;

        try {
            // The thumbnail is loaded from the recording path, and out of memory is caught as for
            // captures.
            captureImage.setImageURI(Uri.parse(recordFilePath));
        } catch (OutOfMemoryError oomError) {
            oomError.printStackTrace();
        }

        // The tag lets updateCaptureLayout show the recording mark once. Clearing recordFilePath
        // afterwards marks recording as over.
        watermarkImage.setTag(recordFilePath);
        recordFilePath = null;
        updateCaptureLayout();
    }

    /**
     * Ignored while starting or playing. A missing network shows an error. A paused or
     * screen-locked controller is resumed instead of replaced. Otherwise a new controller is
     * built, given device, handler and surface, and started through the helper, with results
     * coming back as messages.
     */
    private void startPlayback(String videoPassword, Calendar startTime) {

        // The limit banner and both limit timers are cleared on every call, even when the start is
        // then ignored.
        limitLayout.setVisibility(View.GONE);
        cancelLimitCountdown();
        cancelLimitTimer();

        HikStat.onPlayEvent(6002, 0, System.currentTimeMillis(), 0);
        LogUtil.debugLog(TAG, "startRemotePlayBack:" + startTime);

        if (playState != 1 && playState != 3) {
            if (!ConnectionDetector.isNetworkAvailable(this)) {
                // 网络未连接
                showErrorState(getString(R.string.remoteplayback_searchfile_fail_for_network));
                return;
            }

            // 如果不是第一次播放记录，直接进行图像解码。
            if (playbackController != null && (playState == 4 || playState == 5)) {
                this.resumePlayback();
                showPlayingControls();
                return;
            }

            // State 1 is set before the controller is built, so a second start during loading is
            // ignored.
            playState = 1;

            // The previous search is kept so a restart on the same date can reuse its results.
            RemoteFileSearch fileSearch = null;
            if (playbackController != null) {
                fileSearch = playbackController.fileSearch;
            }

            if (alarmTime != null) {
                // The second constructor argument is 2 in alarm mode and 0 in date mode.
                playbackController = new RemotePlayBackManager(this, 2, (byte) 0);
            } else {
                playbackController = new RemotePlayBackManager(this, 0, (byte) 0);
            }

            playbackController.setDevice(cameraInfo, deviceInfo);
            playbackController.setHandler(messageHandler);
            playbackController.setSurfaceHolder(surfaceHolder);
            playbackController.fileSearch.setQueryDate(selectedDate == null ? alarmTime : selectedDate);

            RemoteFileSearch fileSearch2 = playbackController.fileSearch;

            // The old search is reused when it has finished and its date is within 1000 ms of the
            // new query date, as on a restart for the same day. A different day makes the new
            // controller search again.
            if (fileSearch != null && fileSearch.searched && Math.abs(fileSearch.searchDate.getTimeInMillis() - fileSearch2.searchDate.getTimeInMillis()) < 1000L) {
                playbackController.fileSearch = fileSearch;
                playbackController.fileSearch.setQueryDate(selectedDate == null ? alarmTime : selectedDate);
            }

            fileTimeBar.setFileSearch(playbackController.fileSearch);
            if (alarmTime != null) {
                // Alarm mode passes an explicit window end and defaults the start to alarmTime.
                // Date mode passes no end and may pass a null start.
                playbackHelper.startPlayBack(playbackController, videoPassword, startTime == null ? alarmTime : startTime, alarmEndTime);
            } else {
                playbackHelper.startPlayBack(playbackController, videoPassword, startTime, null);
            }
            // The loading view and 0 percent show until messages 214 to 216 raise the figure.
            this.showLoadingState();
            showLoadingProgress(0);
        }
    }

    /**
     * Sets state 2 first, cancels the ticks, stops any recording and the helper session, and adds
     * the session's bytes to flowBytes. The rate baseline goes back to 0 so the next session
     * measures from zero.
     */
    final void stopPlayback() {
        LogUtil.debugLog(TAG, "stopRemotePlayBack");
        playState = 2;
        cancelTickTimer();
        if (playbackController != null) {
            stopRecording();
            playbackHelper.stopPlayBack(playbackController);
            flowBytes += playbackController.getPlaybackTime();
        }

        // The controller's time info is updated only when AppManager says an update is due.
        if (AppManager.shouldUpdateTimeInfo(this)) {
            if (playbackController != null) {
                playbackController.updateTimeInfo();
            }
        }

        initialValue = displayConfig.defaultValue;
        lastTotalBytes = 0L;
    }

    /**
     * State 4. Any recording is stopped before the helper pauses. Callers follow with
     * updateControlsPaused, which cancels the tick timer.
     */
    final void pausePlayback() {
        LogUtil.debugLog(TAG, "pauseRemotePlayBack");
        playState = 4;
        if (playbackController != null) {
            stopRecording();
            playbackHelper.pausePlayBack(playbackController);
        }
    }

    /**
     * State 3. Both the controller's resume and the helper's resume are called.
     */
    private void resumePlayback() {
        LogUtil.debugLog(TAG, "resumeRemotePlayBack");
        playState = 3;
        if (playbackController != null) {
            playbackController.resume();
            playbackHelper.resumePlayBack(playbackController);
        }
    }

    /**
     * Hides tips and buttons, shows the spinner and the pause icon, and disables capture, record
     * and the full play button until message 204 enables them.
     */
    private void showLoadingState() {
        surfaceView.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        loadingPlayButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingProgressLayout.setVisibility(View.VISIBLE);
        if (alarmTime != null) {
            progressLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        playButton.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);

        // In landscape the loading view shows without any control bar.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            controlLayout.setVisibility(View.VISIBLE);
            fullOperateBar.setVisibility(View.GONE);
        } else {
            fullOperateBar.setVisibility(View.GONE);
            controlLayout.setVisibility(View.GONE);
        }

        previousButton.setEnabled(false);
        videoButton.setEnabled(false);
        smallPreviousButton.setEnabled(false);
        smallVideoButton.setEnabled(false);

        fullPlayButton.setEnabled(false);
        fullPreviousButton.setEnabled(false);
        fullVideoButton.setEnabled(false);

        fullFlowLayout.setVisibility(View.GONE);

        updateSoundIcon();
        updateProgressPosition();
    }

    /**
     * Shared ending for pause, stop, time limit and dialog cancel. It stops the ticks, resizes the
     * video and shows the play icon with capture and record disabled.
     */
    final void updateControlsPaused() {
        cancelTickTimer();
        adjustSurfaceLayout();

        tipText.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        // The flow line shows only after at least one stopped session has counted bytes.
        if (flowBytes > 0L) {
            flowText.setVisibility(View.VISIBLE);
            fullFlowLayout.setVisibility(View.VISIBLE);
            if (playState == 2) {
                // After a stop, the accumulated total is shown with a rate of 0, and the baseline
                // goes back to 0 for the next session.
                lastTotalBytes = flowBytes;
                updateFlowText(flowBytes);
                lastTotalBytes = 0L;
            } else {
                // While paused, the current baseline is passed, so the rate reads 0.0k/s and the
                // total shows the last count.
                updateFlowText(lastTotalBytes);
            }
        } else {
            flowText.setVisibility(View.GONE);
            fullFlowLayout.setVisibility(View.GONE);
        }

        if (orientation != Configuration.ORIENTATION_PORTRAIT && alarmTime == null) {
            fullOperateBar.setVisibility(View.VISIBLE);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
            if (alarmTime != null) {
                // The alarm seek bar shows only in state 4 (paused), so the user can seek from
                // there.
                if (playState == 4) {
                    progressLayout.setVisibility(View.VISIBLE);
                } else {
                    progressLayout.setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
            }
        }

        playButton.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        previousButton.setEnabled(false);
        videoButton.setEnabled(false);
        smallPreviousButton.setEnabled(false);
        smallVideoButton.setEnabled(false);
        fullPlayButton.setEnabled(true);
        fullPlayButton.setBackgroundResource(R.drawable.play_full_play_selector);
        fullPreviousButton.setEnabled(false);
        fullVideoButton.setEnabled(false);

        updateSoundIcon();
        updateProgressPosition();
    }

    /**
     * Locks to portrait and shows either the given text or, for a null text, the replay button,
     * which handlePlayFinish uses. Capture and record are disabled, while the full play button
     * stays enabled.
     */
    private void showErrorState(String tips) {
        cancelTickTimer();
        // Only showPlayingControls sets sensor rotation again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (tips == null) {
            tipText.setVisibility(View.GONE);
            replayButton.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tips);
            replayButton.setVisibility(View.GONE);
        }

        loadingLayout.setVisibility(View.GONE);
        flowText.setVisibility(View.GONE);
        fullFlowLayout.setVisibility(View.GONE);

        if (orientation != Configuration.ORIENTATION_PORTRAIT && alarmTime == null) {
            fullOperateBar.setVisibility(View.VISIBLE);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
            if (alarmTime != null) {
                progressLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }

        playButton.setBackgroundResource(R.drawable.remote_list_play_btn_selector);
        previousButton.setEnabled(false);
        videoButton.setEnabled(false);
        smallPreviousButton.setEnabled(false);
        smallVideoButton.setEnabled(false);
        fullPlayButton.setEnabled(true);
        fullPlayButton.setBackgroundResource(R.drawable.play_full_play_selector);
        fullPreviousButton.setEnabled(false);
        fullVideoButton.setEnabled(false);

        updateSoundIcon();
        updateProgressPosition();
    }

    /**
     * Unlocks rotation, enables every play control, refreshes the position and sound icons, and
     * starts the tick timer that drives auto-hide and progress.
     */
    private void showPlayingControls() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        tipText.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);
        loadingPlayButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        flowText.setVisibility(View.VISIBLE);
        fullFlowLayout.setVisibility(View.VISIBLE);
        playButton.setBackgroundResource(R.drawable.remote_list_pause_btn_selector);
        previousButton.setEnabled(true);
        videoButton.setEnabled(true);
        smallPreviousButton.setEnabled(true);
        smallVideoButton.setEnabled(true);
        fullPlayButton.setEnabled(true);
        fullPlayButton.setBackgroundResource(R.drawable.play_full_pause_selector);
        fullPreviousButton.setEnabled(true);
        fullVideoButton.setEnabled(true);
        updateProgressPosition();
        updateSoundIcon();
        startTickTimer();
    }

    /**
     * The rate is the bytes since the last call in KB, cut to two decimals. The total is in MB, or
     * in GB from 1 GiB up. For example, previous 1048576 and now 1572864 give "512.0k/s" and
     * "1.5MB". Called once per tick, so the rate is per second.
     */
    private void updateFlowText(long totalBytes) {
        long flow = totalBytes - lastTotalBytes;
        // A total below the baseline, as when a new session restarts its count, shows a rate of 0
        // instead of a negative one.
        if (flow < 0L) {
            flow = 0L;
        }
        double rateFlow = Math.floor(flow / 1024.0F * 100.0F) / 100.0D;
        String rateText = rateFlow + "k/s";

        String flowRateText = "";
        if (totalBytes >= 1073741824L) {
            double dTotal = Math.floor(totalBytes / 1073741824.0F * 100.0F) / 100.0D;
            flowRateText = dTotal + "GB";
        } else {
            double dTotal = Math.floor(totalBytes / 1048576.0F * 100.0F) / 100.0D;
            flowRateText = dTotal + "MB";
        }

        flowText.setText(rateText + " " + flowRateText);
        fullRateText.setText(rateText);
        fullFlowText.setText(flowRateText);
        // The baseline moves to this total so the next call measures only new bytes.
        lastTotalBytes = totalBytes;
    }

    /**
     * Sets the thumbnail's bottom margin to clear whatever bars are showing, shows a pending
     * recording mark, and hides the preview once its count reaches 4. It does nothing while
     * finishing.
     */
    private void updateCaptureLayout() {
        if (isFinishing()) {
            return;
        }

        if (captureLayout.getVisibility() == View.VISIBLE) {
            // Portrait, or landscape with the time bar hidden: the margin clears the controls when
            // they show, 40 dp in date mode and 60 dp in alarm mode. Otherwise it is 0 in date
            // mode and 2 dp in alarm mode.
            if (orientation == Configuration.ORIENTATION_PORTRAIT || timeBarLayout.getVisibility() == View.GONE) {
                if (controlLayout.getVisibility() == View.VISIBLE) {
                    captureLayoutParams.setMargins(0, 0, 0, Utils.dip2px(
                            RemotePlayBackActivity.this, alarmTime == null ? 40.0F : 60.0F));
                } else {
                    captureLayoutParams.setMargins(0, 0, 0, alarmTime != null ?
                            Utils.dip2px(RemotePlayBackActivity.this, 2.0F) : 0);
                }
            } else {
                // Landscape with the time bar showing: alarm mode uses the same margins as above,
                // and date mode uses 87 dp to clear the time bar.
                if (alarmTime != null) {
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        captureLayoutParams.setMargins(0, 0, 0, Utils.dip2px(RemotePlayBackActivity.this, 60.0F));
                    } else {
                        captureLayoutParams.setMargins(0, 0, 0, Utils.dip2px(RemotePlayBackActivity.this, 2.0F));
                    }
                } else {
                    captureLayoutParams.setMargins(0, 0, 0, Utils.dip2px(RemotePlayBackActivity.this, 87.0F));
                }
            }

            captureLayout.setLayoutParams(captureLayoutParams);
            if (watermarkImage.getTag() != null) {
                watermarkImage.setVisibility(View.VISIBLE);
                watermarkImage.setTag(null);
            }
        }

        if (captureCountdown >= 4) {
            captureCountdown = 0;
            captureLayout.setVisibility(View.GONE);
            captureImage.setImageURI(null);
            watermarkImage.setTag(null);
            watermarkImage.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback, replaces any open dialog, and builds a new one with a 16-character field.
     * Confirm restarts from the current time with the typed password. Cancel, by button or back,
     * shows the paused controls. A message id of 0 hides that line, and a title id of 0 means no
     * title.
     */
    @SuppressLint({"InflateParams"})
    private void showPasswordDialog(int titleId, int message1Id, int message2Id) {
        stopPlayback();
        dismissDialog(passwordDialog);
        passwordDialog = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.password_error_layout, null);
        passwordEdit = (EditText) v.findViewById(R.id.new_password);
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        TextView message1 = (TextView) v.findViewById(R.id.message1);
        TextView message2 = (TextView) v.findViewById(R.id.message2);

        // 加个忘记密码功能
        TextView forgetPwd = (TextView) v.findViewById(R.id.forget_pwd);
        // The forgotten-password link shows only when the device reports support value 1 and no
        // key has been verified yet.
        if (deviceInfo.getSupportValue("support_remote_auth_randcode") != 1) {
            forgetPwd.setVisibility(View.GONE);
        } else if (randCodeVerified) {
            // 验证通过后不再提示“忘记密码”功能
            forgetPwd.setVisibility(View.GONE);
        } else {
            forgetPwd.setVisibility(View.VISIBLE);
        }
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The verified key returns under request code 35 and is put into passwordEdit.
                startActivityForResult(new Intent(RemotePlayBackActivity.this, DeviceVerifyCodeActivity.class)
                        .putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial()), 35);
                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        });
        if (message1Id != 0) {
            message1.setText(message1Id);
        } else {
            message1.setVisibility(View.GONE);
        }

        if (message2Id != 0) {
            message2.setText(message2Id);
        } else {
            message2.setVisibility(View.GONE);
        }

        // After verification the first line is replaced and the title is dropped, because the new
        // dialog follows a failed verified key.
        if (randCodeVerified) {
            message1.setText(R.string.parse_pwd_failure);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (titleId != 0 && !randCodeVerified) {
            builder.setTitle(titleId);
        }
        builder.setView(v);

        // The positive slot carries Cancel and the negative slot Confirm, and each handler does
        // what its label says.
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismissDialog(passwordDialog);
                passwordDialog = null;
                updateControlsPaused();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dismissDialog(passwordDialog);
                passwordDialog = null;
                updateControlsPaused();
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                dismissDialog(passwordDialog);
                passwordDialog = null;
                startPlayback(passwordEdit.getText().toString(), getCurrentTime());
            }
        });

        // The dialog is shown only while not finishing, so passwordDialog can stay null.
        if (!isFinishing()) {
            passwordDialog = builder.show();
        }

        // In portrait the keyboard is forced up for the field.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(passwordEdit, InputMethodManager.SHOW_FORCED);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Cancels and drops both the timer and its task. Calling it when neither is set does nothing.
     */
    private void cancelLimitTimer() {
        if (limitTimer != null) {
            limitTimer.cancel();
            limitTimer = null;
        }
        if (limitTimerTask != null) {
            limitTimerTask.cancel();
            limitTimerTask = null;
        }
    }

    /**
     * Acts only when the device has a positive playTimeLimit and limitType 3. After playTimeLimit
     * seconds it shows the banner with the limit in whole minutes, for example 300 gives 5, counts
     * down from 5, then pauses a playing session or stops any other.
     */
    private void scheduleLimitTimer(DeviceInfoEx deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        if (deviceInfo.playTimeLimit > 0 && deviceInfo.limitType == 3) {
            cancelLimitTimer();

            limitTimer = new Timer();
            limitTimerTask = new TimerTask() {
                @Override
                public final void run() {
                    // The timer thread does no view work. Everything visible is posted with
                    // runOnUiThread, and a finishing activity is skipped.
                    if (!RemotePlayBackActivity.this.isFinishing()) {
                        RemotePlayBackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                final RemotePlayBackActivity activity = RemotePlayBackActivity.this;
                                activity.cancelLimitCountdown();
                                activity.limitSeconds = 5;
                                activity.limitLayout.setVisibility(View.VISIBLE);
                                activity.limitTitleText.setText(activity.getString(R.string.limit_prompt, activity.deviceInfo.playTimeLimit / 60)
                                        + "(" + activity.limitSeconds + ")");
                                activity.limitCountdownTimer = new Timer();
                                activity.limitCountdownTask = new TimerTask() {
                                    @Override
                                    public final void run() {
                                        if (!activity.isFinishing()) {
                                            // Decremented on the countdown thread before the UI
                                            // runnable reads it, so each posted runnable shows one
                                            // step lower.
                                            activity.limitSeconds = activity.limitSeconds - 1;
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    if (activity.limitSeconds >= 0) {
                                                        activity.limitTitleText.setText(activity.getString(R.string.limit_prompt, activity.deviceInfo.playTimeLimit / 60)
                                                                + "(" + activity.limitSeconds + ")");
                                                    } else {
                                                        activity.limitLayout.setVisibility(View.GONE);
                                                        activity.cancelLimitCountdown();
                                                        if (activity.playState == 3) {
                                                            HikStat.onEvent(HikAction.RRP_pause);
                                                            activity.pausePlayback();
                                                        } else {
                                                            activity.stopPlayback();
                                                            activity.loadingPlayButton.setVisibility(View.VISIBLE);
                                                        }

                                                        activity.updateControlsPaused();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                };
                                activity.limitCountdownTimer.schedule(activity.limitCountdownTask, 0, 1000);
                            }
                        });
                    }
                }
            };
            // playTimeLimit is in seconds and Timer takes milliseconds, for example 300 gives a
            // 300000 ms delay.
            limitTimer.schedule(limitTimerTask, deviceInfo.playTimeLimit * 1000);
        }
    }

    /**
     * Cancels and drops the countdown timer and task, so any banner update already posted runs at
     * most once more.
     */
    final void cancelLimitCountdown() {
        if (limitCountdownTimer != null) {
            limitCountdownTimer.cancel();
            limitCountdownTimer = null;
        }

        if (limitCountdownTask != null) {
            limitCountdownTask.cancel();
            limitCountdownTask = null;
        }
    }

    /**
     * Works out the available area from the two extents in displayConfig, taking the status bar
     * off the second extent in portrait and off the first in landscape. The ratio is capped at
     * 0.75. One size goes to the frame, surface, touch listener, limit banner and scroll view, and
     * the zoom label is hidden.
     */
    private void adjustSurfaceLayout() {
        int swidth = this.orientation == Configuration.ORIENTATION_PORTRAIT ? displayConfig.startIndex : displayConfig.startIndex - displayConfig.statusBarHeight;
        int sheight = this.orientation == Configuration.ORIENTATION_PORTRAIT ? displayConfig.endIndex - displayConfig.statusBarHeight : displayConfig.endIndex;
        // The default height is the first extent times 9/16, for example 1080 gives 607.
        RelativeLayout.LayoutParams params = Utils.getPlayViewLayoutParams(Math.min(this.aspectRatio, 0.75F), this.orientation, displayConfig.startIndex, (int) (displayConfig.startIndex * 0.5625F), (int) (swidth * 1.0F), (int) (sheight * 1.0F));
        FrameLayout.LayoutParams lpFrame = new FrameLayout.LayoutParams(params.width, params.height);
        findViewById(R.id.realplay_sv_rl).setLayoutParams(lpFrame);
        RelativeLayout.LayoutParams lpSurface = new RelativeLayout.LayoutParams(params.width, params.height);
        this.surfaceView.setLayoutParams(lpSurface);
        this.touchListener.setViewSize(params.width, params.height);
        this.limitLayout.setLayoutParams(lpSurface);
        this.ratioText.setVisibility(View.GONE);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pageLayout.getLayoutParams();
        lp.width = -1;
        lp.height = -1;
        this.pageLayout.setLayoutParams(lp);

        this.realplayScrollView.setLayoutParams(params);
    }

    /**
     * Stops, fills both alarm bars to their maximum so the window reads as complete, and shows the
     * replay button.
     */
    private void handlePlayFinish() {
        LogUtil.debugLog(TAG, "handlePlayFinish");
        stopPlayback();
        if (alarmTime != null) {
            progressBar.setProgress(progressBar.getMax());
            progressSeekBar.setProgress(progressSeekBar.getMax());
        }
        showErrorState(null);
    }

    /**
     * Replaces any running tick timer. The first tick comes after one second and then one each
     * second. Counters change on the timer thread, and the main-thread handler acts on them.
     */
    private void startTickTimer() {
        this.cancelTickTimer();
        this.tickTimer = new Timer();
        this.tickTimerTask = new TimerTask() {
            @Override
            public final void run() {
                if (RemotePlayBackActivity.this.controlLayout.getVisibility() == View.VISIBLE || RemotePlayBackActivity.this.fullOperateBar
                        .getVisibility() == View.VISIBLE) {
                    if (RemotePlayBackActivity.this.hideControlCounter < 5) {
                        RemotePlayBackActivity.this.hideControlCounter =
                                RemotePlayBackActivity.this.hideControlCounter + 1;
                    }
                }

                if (RemotePlayBackActivity.this.captureLayout.getVisibility() == View.VISIBLE) {
                    if (RemotePlayBackActivity.this.captureCountdown < 4) {
                        RemotePlayBackActivity.this.captureCountdown =
                                RemotePlayBackActivity.this.captureCountdown + 1;
                    }
                }

                if (RemotePlayBackActivity.this.warnDialog != null
                        && RemotePlayBackActivity.this.warnDialog.isShowing()) {
                    if (RemotePlayBackActivity.this.warnCountdown > 0) {
                        RemotePlayBackActivity.this.warnCountdown = RemotePlayBackActivity.this.warnCountdown - 1;
                    }
                }

                // While recording, recordSeconds grows only when the formatted play time differs
                // from the previous tick.
                if (RemotePlayBackActivity.this.recordFilePath != null) {
                    Calendar calendar = RemotePlayBackActivity.this.playbackController
                            .getPlayTime();
                    if (calendar != null) {
                        String tReocrd = DateTimeUtil.formatTime(calendar);
                        if (!TextUtils.equals(tReocrd, RemotePlayBackActivity.this.lastRecordTime)) {
                            RemotePlayBackActivity.this.recordSeconds = RemotePlayBackActivity
                                    .this.recordSeconds + 1;
                            RemotePlayBackActivity.this.lastRecordTime = tReocrd;
                        }
                    }
                }

                // Posts message 100 so the UI part of the tick runs in handleMessage on the main
                // thread.
                if (RemotePlayBackActivity.this.messageHandler != null) {
                    Message message = Message.obtain();
                    message.what = 100;
                    message.arg1 = 0;
                    message.arg2 = 0;
                    RemotePlayBackActivity.this.messageHandler.sendMessage(message);
                }
            }
        };
        this.tickTimer
                .schedule(this.tickTimerTask, 1000L, 1000L);
    }

    /**
     * Also hides the thumbnail by setting its count to 4, and removes queued tick messages so no
     * update runs after the stop.
     */
    private void cancelTickTimer() {
        this.captureCountdown = 4;
        this.updateCaptureLayout();
        this.messageHandler.removeMessages(100);
        if (this.tickTimer != null) {
            this.tickTimer.cancel();
            this.tickTimer = null;
        }
        if (this.tickTimerTask != null) {
            this.tickTimerTask.cancel();
            this.tickTimerTask = null;
        }
    }

    /**
     * Does nothing for a null or hidden dialog or while finishing. Any exception from dismiss is
     * swallowed.
     */
    private void dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            if (!isFinishing()) {
                try {
                    dialog.dismiss();
                } catch (Exception localException) {
                }
            }
        }
    }

    /**
     * During a drag, playPosition and the clock follow the scroll offset without seeking. The
     * actual seek happens in onScrollStop through getCurrentTime.
     */
    @Override
    public final void onScrollChanged(int xOffset) {
        if (this.playbackController != null) {
            RemoteFileSearch fileSearch = this.playbackController.fileSearch;
            if (fileSearch != null) {
                Calendar c = this.playbackController.fileSearch.getTimeByOffset(xOffset, (float) (int) this.fileTimeBar.getViewWidth(), this.fileTimeBar.getScreenWidth());
                if (c != null) {
                    this.playPosition = c.getTimeInMillis();
                    SimpleDateFormat timeformat = new SimpleDateFormat("HH:mm:ss");
                    this.timeText.setText(timeformat.format(Long.valueOf(this.playPosition)));
                }
            }
        }
    }

    @Override
    public final void onScrollStart() {
        // A drag stops any live session so frames do not fight the scroll position.
        if (this.playState != 2) {
            this.stopPlayback();
        }
    }

    @Override
    public final void onScrollStop() {
        if (this.playState != 2) {
            this.stopPlayback();
        }

        // Restarts at the time under the bar centre, which needs a file search for getCurrentTime
        // to return a time.
        this.startPlayback(null, this.getCurrentTime());
    }

    /**
     * -1 is RESULT_OK. Request 0 is the calendar: the new date resets position, clock and title
     * and starts a new session. Request 35 is device verification: the key goes into the open
     * password field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 0) && (resultCode == -1)) {
            this.needRestart = false;
            Date date = (Date) data.getExtras().getSerializable("click_date");
            if (this.playState != 2) {
                this.stopPlayback();
            }

            this.selectedDate = Calendar.getInstance();
            this.selectedDate.setTime(date);
            this.playPosition = 0L;
            this.timeBarScrollView.smoothScrollTo(0, 0);
            this.timeText.setText("00:00:00");
            this.titleBar.setTitle(new SimpleDateFormat("yyyy-MM-dd").format(this.selectedDate.getTime()));
            // A null time in date mode leaves the start point to the helper, and the state is 2
            // here, so a new controller is built.
            this.startPlayback(null, null);
        } else if (requestCode == 35 && resultCode == -1) {
            if (this.passwordEdit == null) {
                return;
            }

            String randCode = data.getStringExtra("encryptKey");
            this.passwordEdit.setText(randCode);
            // Replacing the password transformation makes the key readable, and the field is
            // locked so it cannot be edited.
            this.passwordEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            this.passwordEdit.setEnabled(false); // 不可编辑
            // Moves the cursor after the inserted key.
            this.passwordEdit.setSelection(randCode.length()); //调整光标位置
            this.randCodeVerified = true;
        }
    }

    /**
     * Pauses or stops playback when the screen turns off. The byte constructor only delegates to
     * the private one.
     */
    final class ScreenStateReceiver extends BroadcastReceiver {

        private ScreenStateReceiver() {
        }

        ScreenStateReceiver(byte b) {
            this();
        }

        /**
         * Only screen off acts. A playing session moves to state 5 and pauses after stopping any
         * recording, and onResume later resumes it. A starting or paused session is stopped
         * instead, so it stays stopped after unlock.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // 屏幕锁定的时候，暂停播放
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                    && RemotePlayBackActivity.this.playState != 2) {
                if (RemotePlayBackActivity.this.playState == 3) {
                    LogUtil.debugLog(TAG, "screenPauseRemotePlayBack");
                    RemotePlayBackActivity.this.playState = 5;
                    if (RemotePlayBackActivity.this.playbackController != null) {
                        RemotePlayBackActivity.this.stopRecording();
                        RemotePlayBackActivity.this.playbackHelper
                                .pausePlayBack(RemotePlayBackActivity.this.playbackController);
                    }
                } else {
                    RemotePlayBackActivity.this.stopPlayback();
                }

                RemotePlayBackActivity.this.updateControlsPaused();
            }
        }
    }
}
