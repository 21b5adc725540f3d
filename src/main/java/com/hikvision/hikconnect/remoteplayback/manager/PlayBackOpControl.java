/*
 * Connects the playback screens' controllers to a single shared control panel and turns panel
 * taps, time-bar scrolls and date picks into calls on the controller of the selected screen.
 * setPlayBackControl makes one aPlayBackControl from controlMap current: it moves the playback
 * listener and time-bar listener onto it and passes it to the opAgent view helper. Callbacks from
 * the controller come back through controlListener and are forwarded to opAgent only when they
 * belong to the screen that opAgent currently shows. A Handler hides the landscape control bar
 * after a delay, clears the capture preview after a delay, and unlocks the play-all button after a
 * short delay. toggleFullScreen and updateTouchListener attach the pinch and drag touch listener
 * only in screen mode 1, with a touch area sized from the display.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ezviz.ezvizlog.EzvizLog;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.filesmgt.ImagesManagerActivity;
import com.hikvision.hikconnect.remoteplayback.ui.PlayBackOpAngent;
import com.hikvision.hikconnect.remoteplayback.ui.aPlayBackOpAngent;
import com.hikvision.hikconnect.widget.playback.PlayBackChannelListControl;
import com.hikvision.hikconnect.widget.playback.PlayBackQuality4500Window;
import com.hikvision.hikconnect.widget.playback.PlayBackQualityHcWindow;
import com.hikvision.hikconnect.widget.playback.PlayBackSpeedWindow;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.AppUserActionEvent;
import unnamed.LocalInfo;
import unnamed.PlayBackControl4500;
import unnamed.PlayBackListener;
import unnamed.PlayBackSearchDatePop;
import unnamed.RemotePlayBackControl;
import unnamed.TimeSelectDialog;

public class PlayBackOpControl implements PlayBackSearchDatePop.DateChangedListener, PlayBackSearchDatePop.DismissListener,
        View.OnClickListener, TimeBarHorizontalScrollView.TimeScrollBarScrollListener {

    private static final String logTag = PlayBackOpControl.class.getName();

    /**
     * Built in the constructor as a PlayBackOpAngent and also exposed as mControlView, so both
     * fields always refer to the same object.
     */
    private aPlayBackOpAngent opAgent;

    private Context context;

    // 每个回放画面对应的回放控件
    private HashMap<PlayBackScreenFrameLayout, aPlayBackControl> controlMap;
    // 录像回放过程中, 当前点击的画面
    public aPlayBackControl playBackControl;

    private PlayBackSearchDatePop calendarWindow;

    private PlayBackSpeedWindow speedWindow;

    public PlayBackQuality4500Window quality4500Window;
    public PlayBackQualityHcWindow qualityHcWindow;

    public PlayBackChannelListControl channelListControl;

    // 旋转屏幕时回放页面要关闭的弹出框（日历）和操作栏
    public PopupWindow mPopup;
    public PopupWindow mMenuPopup;
    public PopupWindow mTipPopup;
    public Activity mActivity;
    public PlayBackOpAngent mControlView;

    // 延时消息处理
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The handler is a field initializer, so it uses the looper of the thread that builds
            // this object. Each delayed post below calls removeMessages for the same what code
            // first, so repeated triggers restart the timer instead of queuing extra runs.
            switch (msg.what) {
                // 延迟隐藏消息
                case 1:
                    hideControls();
                    break;
                // 延时隐藏抓图结果
                case 2:
                    LogUtil.debugLog(logTag, "removeCaptureRunStart");
                    opAgent.hideCaptureView();
                    break;
                // 恢复全部播放按钮可用
                case 3:
                    operationEnabled = true;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Paired with the calendar popup, which forces portrait while it is open. On dismiss, rotation
     * is handed back to the sensor.
     */
    @Override
    public final void onPopupDismiss() {
        ((Activity) context)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Created in the constructor. It is attached to the current screen's touch view only by
     * toggleFullScreen and updateTouchListener, and the enlarge button drives it directly.
     */
    private CustomTouchListener touchListener;

    /**
     * 回放状态回调
     */
    private PlayBackListener controlListener = new PlayBackListener() {
        @Override
        public final void onPlayLoading(int paramInt) {
            // Every callback that receives a screen index drops events from screens other than the
            // one opAgent is showing, so a background screen cannot change the shared panel.
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }

            opAgent.showLoading();
        }

        @Override
        public final void onPlayStart(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }

            opAgent.showPlayStart();
        }

        @Override
        public final void onPlayPause(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }
            opAgent.showPlayPause();
        }

        @Override
        public final void onPlayResume(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }
            opAgent.showPlayResume();
        }

        @Override
        public final void onFileListLoaded(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }
            // Reads the list from the bound controller rather than from the event, which is only
            // correct because the index check above has just matched it to the current screen.
            opAgent.setFileList(playBackControl.fileList);
        }

        @Override
        public final void onPlayStop(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }
            opAgent.showPlayStop();
        }

        @Override
        public final void onPlayFinish(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }

            opAgent.showPlayFinish();

        }

        @Override
        public final void onPlayFail(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }

            opAgent.showPlayFail();
        }

        @Override
        public final void onSpeedReset(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }

            // Closing and nulling speedWindow here means a stale speed popup never stays open
            // after the controller resets its speed. The next speed tap builds a fresh window.
            opAgent.resetSpeed();

            if (speedWindow != null) {
                speedWindow.close();
                speedWindow = null;
            }
        }

        @Override
        public final void onNoFile(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }

            opAgent.showNoFile();
        }

        @Override
        public final void onRecordStateChange(int paramInt, boolean paramBoolean) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }

            opAgent.setRecordState(paramBoolean);
        }

        @Override
        public final void onSoundStateChange(int paramInt, boolean paramBoolean) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }

            opAgent.setSoundState(paramBoolean);
        }

        @Override
        public final void onStateRefresh(int paramInt) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(paramInt)) {
                return;
            }
            // Pushes both state values to the panel, then re-runs the login-based activate or
            // deactivate step on the bound controller.
            opAgent.updateState(playBackControl.getPrimaryState(),
                    playBackControl.getSecondaryState());

            refreshPlaybackState();
        }

        @Override
        public final void onFileSearched(RemoteFileSearch fileRecord, int index) {
            // 比较两个ControlView
            if (!opAgent.isCurrentScreen(index)) {
                return;
            }
            opAgent.showFileSearched(fileRecord, playBackControl.playTime);
        }

        // The capture, record and orientation callbacks below have no screen index and are applied
        // whatever screen is current.
        @Override
        public final void onCaptureFail() {
            Utils.showToast(context, R.string.remoteplayback_capture_fail);
        }

        @Override
        public final void onCaptureSuccess(String url) {

            opAgent.showCapture(url);

            // Restarts the 5000 ms timer for message 2, so the capture preview is hidden five
            // seconds after the latest capture, not the first.
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 5000);
        }

        @Override
        public final void onRecordStart() {
            opAgent.showRecordStart();
        }

        @Override
        public final void onRecordSuccess(String url) {
            opAgent.showRecordFile(url);

            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 5000);
        }

        @Override
        public final void onRecordTime(String time) {
            opAgent.setRecordTime(time);

        }

        @Override
        public final void onRecordStop() {
            opAgent.showRecordStop();
        }

        @Override
        public void onOrientationChange(boolean isLandscape) {
            // The quality windows are only closed here; the fields keep their references until a
            // new window replaces them.
            if (isLandscape) {
                // 收起品质界面
                if (quality4500Window != null) {
                    quality4500Window.close();
                }
                if (qualityHcWindow != null) {
                    qualityHcWindow.close();
                }
            }
        }
    };

    /**
     * 标志回放播放控制权限
     */
    private boolean operationEnabled = true;

    /**
     * Set by setPlayBackControl: 0 for a RemotePlayBackControl, 1 for a PlayBackControl4500, -1
     * when no controller is bound. It is passed to opAgent.bindControl. operationEnabled above is
     * cleared by the play-all button and set back by handler message 3.
     */
    private int screenType;

    // 录像回放构造器
    public PlayBackOpControl(
            Context context,
            HashMap<PlayBackScreenFrameLayout, aPlayBackControl> controlMap) {
        // The context must be an AppCompatActivity, because it is cast to Activity here and to
        // AppCompatActivity for ButterKnife. controlMap is kept by reference, so screens added to
        // it later are seen by the play-all and full-screen loops.
        this.context = context;
        this.controlMap = controlMap;
        opAgent = new PlayBackOpAngent(this.context);
        mActivity = (Activity) context;
        mControlView = (PlayBackOpAngent) opAgent;
        ButterKnife.bind(this, (AppCompatActivity) context);

        // Single tap toggles the landscape panel, double tap toggles full screen, and zoom is
        // forwarded to whichever controller is current when the gesture happens.
        touchListener = new CustomTouchListener() {
            @Override
            public void onSingleClick() {
                //看隐藏或者显示控制界面
                tryHideControls();
            }

            @Override
            public void onDoubleClick() {
                toggleFullScreen();
            }

            @Override
            public void onZoomChange(float paramFloat, CustomRect paramCustomRect1, CustomRect paramCustomRect2) {
                if (playBackControl != null) {
                    playBackControl.onZoomChange(paramFloat, paramCustomRect1, paramCustomRect2);
                }
            }

            @Override
            public void onDrag(int toPos) {

            }

            @Override
            public void onEnd(int toPos) {

            }

            @Override
            public boolean canZoom() {
                return true;
            }

            @Override
            public boolean canDrag() {
                // Dragging is allowed only while the current picture is zoomed beyond 1.0, so an
                // unzoomed picture never pans.
                return playBackControl != null && playBackControl.scale > 1.0F;
            }
        };

    }


    /**
     * 用于回放回放控件绑定
     *
     * @param playbackControl 回放控件
     */
    public final void setPlayBackControl(aPlayBackControl playbackControl) {
        // The previous controller is fully detached first (listener cleared, time-bar listener
        // removed, deactivated) so its late callbacks cannot reach the panel. Passing null just
        // detaches and leaves no controller bound.
        if (playBackControl != null) {
            // 解除控件原先占有列表的绑定
            playBackControl.playBackListener = null;
            opAgent.setTimeBarListener((TimeBarHorizontalScrollView.TimeScrollBarScrollListener) null);
            playBackControl.deactivate();
        }

        this.playBackControl = playbackControl;

        if (playBackControl != null) {
            // 绑定控制监听
            this.playBackControl.playBackListener = controlListener;

            opAgent.setTimeBarListener(this);

            // A controller of neither subtype keeps whatever screenType was set before.
            if (playbackControl instanceof RemotePlayBackControl) {
                screenType = 0;
            } else if (playbackControl instanceof PlayBackControl4500) {
                screenType = 1;
            }
        } else {
            screenType = -1;
        }
        // Called for null too, so opAgent is told that no controller is bound.
        opAgent.bindControl(screenType, playbackControl);
        // 绑定以后立刻刷新状态值
        refreshPlaybackState();
    }

    /** ui按钮响应事件 **/
    @Override
    @OnClick
    public void onClick(View v) {
        // Bound to the activity's views through ButterKnife in the constructor. Most branches act
        // on playBackControl without a null check, so they assume setPlayBackControl has been
        // given a controller.
        switch (v.getId()) {
            // /** 电子放大 */
            case R.id.enlarge_btn:
                if (playBackControl == null) {
                    return;
                }
                // 按 1 -> 2 -> 4 -> 8 -> 1 的顺序切换放大倍数
                float currentScale = playBackControl.scale;
                // Example: scale 3.0 falls in [2, 4) and becomes 4.0; scale 5.0 falls in [4, 8)
                // and skips both earlier tests to keep 8.0; scale 8.0 or anything below 1.0 goes
                // back to 1.0.
                float targetScale = 8.0F;
                if (currentScale >= 1.0F && currentScale < 2.0F) {
                    targetScale = 2.0F;
                } else if (currentScale >= 2.0F && currentScale < 4.0F) {
                    targetScale = 4.0F;
                } else if (!(currentScale >= 4.0F) || !(currentScale < 8.0F)) {
                    targetScale = 1.0F;
                }
                // The listener is resized to the current screen view first, so the zoom maths
                // below uses that view's real size rather than the size from the last full-screen
                // toggle.
                touchListener.setViewSize(playBackControl.playBackAgent.getScreenView().getWidth(),
                        playBackControl.playBackAgent.getScreenView().getHeight());
                // 以当前显示区域的中心为基准计算放大后的区域
                float zoomWidth = touchListener.c.getWidth() * targetScale;
                float zoomHeight = touchListener.c.getHeight() * targetScale;
                // Worked example: if zoomWidth is 200 and d is 100 wide, zoomLeft is d.a minus 50,
                // so the grown rectangle extends equally on both sides.
                float zoomLeft = touchListener.d.a - (zoomWidth - touchListener.d.getWidth()) / 2.0F;
                float zoomTop = touchListener.d.b - (zoomHeight - touchListener.d.getHeight()) / 2.0F;
                touchListener.d.set(zoomLeft, zoomTop, zoomWidth + zoomLeft, zoomHeight + zoomTop);
                CustomTouchListener.fitToView(touchListener.c, touchListener.d);
                touchListener.b = targetScale;
                // Calling the listener's own onZoomChange forwards the new scale and rectangles to
                // playBackControl.onZoomChange, the same path a pinch gesture takes.
                touchListener.onZoomChange(touchListener.b, touchListener.c, touchListener.d);
                break;
            // 手机窗口回放全屏按钮
            case R.id.mode_switch_tv:
                toggleFullScreen();
                break;
            // /** 清晰度设置 */
            case R.id.playback_quality_btn:
                // Any controller that is not a PlayBackControl4500 is cast to
                // RemotePlayBackControl. The window is kept in a public field so
                // onOrientationChange can close it.
                if (playBackControl instanceof PlayBackControl4500) {
                    quality4500Window = new PlayBackQuality4500Window(context,
                            opAgent.getRootLayout(), opAgent.getAnchorView(),
                            (PlayBackControl4500) playBackControl);
                } else {
                    qualityHcWindow = new PlayBackQualityHcWindow(context,
                            opAgent.getRootLayout(), opAgent.getAnchorView(),
                            (RemotePlayBackControl) playBackControl);
                }
                break;

            // /** 播发按钮 */
            case R.id.playback_video_start_btn:
                playBackControl.onStartClick();
                break;

            // /** 上一次播放 */
            case R.id.playback_previously_btn:
                playBackControl.playPrevious();
                break;

            // /** 播发/暂停 */
            case R.id.play_btn:

                // The time-bar calendar is read before the status checks, so a stopped or finished
                // controller restarts from the position shown on the bar.
                aPlayBackControl control = playBackControl;
                Calendar c = opAgent.getTimeBarCalendar(control);
                // 播放按钮 播放状态
                if (control.getPlayStatus() == PlayBackEnum.PLAYBACK_READY_STATUS) {
                    // A controller in the ready status is stopped rather than started.
                    control.stop();
                } else if (control.getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                    control.pause();

                }
                // 播放按钮 暂停状态
                else if (control.getPlayStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS) {
                    control.resume();
                } else {
                    control.startPlay(null, c);
                }
                break;

            // /** 声音*/
            case R.id.sound_btn:
                playBackControl.toggleSound();
                break;

            // /** 录像*/
            case R.id.playback_video_btn:

                playBackControl.toggleRecord();
                break;

            // /** 录像体上的时间点 */
            case R.id.remoteplayback_time_tv:
                EzvizLog.log(new AppUserActionEvent(120005));

                if (playBackControl != null) {

                    // With no play time yet, the dialog opens at 00:00 of today. Otherwise it
                    // opens at the current play position.
                    final Calendar instance = Calendar.getInstance();
                    if (playBackControl.playTime != 0) {
                        instance.setTimeInMillis(playBackControl.playTime);
                    } else {
                        instance.set(Calendar.HOUR_OF_DAY, 0);
                        instance.set(Calendar.MINUTE, 0);
                        instance.set(Calendar.SECOND, 0);
                    }

                    TimeSelectDialog.Builder builder =
                            new TimeSelectDialog.Builder(context);
                    builder.setOnTimeSelectListener(new TimeSelectDialog.OnTimeSelectListener() {
                        @Override
                        public final void onTimeSelect(int[] numArray) {
                            // Stops first, then starts again at the chosen hour and minute on the
                            // same date. numArray[0] is the hour and numArray[1] is the minute,
                            // and the seconds are kept from the calendar.
                            playBackControl.stop();
                            instance.set(Calendar.HOUR_OF_DAY, numArray[0]);
                            instance.set(Calendar.MINUTE, numArray[1]);
                            playBackControl.startPlay(null, instance);
                            opAgent.scrollTimeBar(playBackControl.fileList, playBackControl.playTime);
                        }
                    }).create(instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE),
                            context.getString(R.string.select_time)).show();
                }
                break;

            // /** 进入照片浏览器 */
            case R.id.playback_capture_iv:
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing image browser in the task instead of
                // stacking another one. The capture preview is hidden so it is not still shown on
                // return.
                Intent intent = new Intent(context, ImagesManagerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                opAgent.hideCaptureView();
                break;

            // /**控制面板 日历*/
            case R.id.tab_time_title:

                // getMinDate returns null if parsing fails, in which case the clock check is
                // skipped and the calendar still opens.
                Date limitCalendar = getMinDate();

                // 当前系统时间
                Date nowDate = new Date();
                // 系统时间早于最小日期时不弹出日历, 提示时间设置错误
                if (limitCalendar != null && nowDate.before(limitCalendar)) {
                    Utils.showToast(context, R.string.calendar_setting_error);
                    return;
                }
                // Blocks a second calendar while one is showing, so mPopup never loses track of a
                // visible popup.
                if (calendarWindow != null && calendarWindow.popupWindow != null && calendarWindow.popupWindow.isShowing()) {
                    return;
                }

                // The popup starts at the controller's selected date. Orientation is locked to
                // portrait until onPopupDismiss releases it.
                calendarWindow = new PlayBackSearchDatePop((Activity) context,
                        (RelativeLayout) opAgent.getRootLayout(), opAgent.getAnchorView(),
                        playBackControl.getSelectedCalendar().getTime(),
                        playBackControl.getSearchParam());
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // Kept so rotation handling outside this class can close the calendar. The two
                // listeners route date picks to onDateChanged and dismissal to onPopupDismiss.
                mPopup = calendarWindow.popupWindow;
                calendarWindow.dateChangedListener = this;
                calendarWindow.dismissListener = this;

                break;

            case R.id.face_left_iv:
                // Calendar.set is lenient by default, so day 1 minus one rolls back to the last
                // day of the previous month. The time is reset to 00:00:00 before seeking.
                Calendar calendarLeft = playBackControl.getSelectedCalendar();
                calendarLeft.set(calendarLeft.get(Calendar.YEAR),
                        calendarLeft.get(Calendar.MONTH),
                        calendarLeft.get(Calendar.DAY_OF_MONTH) - 1, 0, 0, 0);
                seekToDate(calendarLeft.getTime());
                break;

            case R.id.face_right_iv:
                Calendar calendar = playBackControl.getSelectedCalendar();
                Calendar calendar2 = Calendar.getInstance();
                // Stepping forward is refused when the selected day is already today, so the date
                // never moves into the future. Otherwise it moves to the next day at 00:00:00.
                if (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                        && calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                        && calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)) {
                    return;
                }
                calendar.set(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
                seekToDate(calendar.getTime());
                break;

            // /**倍数*/
            case R.id.history_speed_btn:
                // Stored so onSpeedReset can close it if the controller resets its speed.
                speedWindow = new PlayBackSpeedWindow(context, opAgent.getRootLayout(), opAgent.getAnchorView(), playBackControl);
                break;

            case R.id.fisheye_btn:
                break;
            // /** 全部播放*/
            case R.id.play_all_btn:
                // A lock against rapid taps: operationEnabled stays false for 500 ms after each
                // run, and taps in that gap only show a toast.
                if (operationEnabled) {
                    // 当前播放按钮状态
                    boolean isPause = opAgent.isAllPaused();
                    // isPause is read once before the loop, so every screen follows the same
                    // direction even though their own states differ.
                    operationEnabled = false;

                    for (HashMap.Entry<PlayBackScreenFrameLayout,
                            aPlayBackControl> mPlayBackControlMapEntry : controlMap.entrySet()) {

                        // This local shadows the field, so inside the loop playBackControl means
                        // the map entry, not the selected screen.
                        aPlayBackControl playBackControl = mPlayBackControlMapEntry.getValue();

                        // Screens whose view is not VISIBLE, such as those hidden by full screen,
                        // are left untouched.
                        if (playBackControl.playBackAgent.getScreenView().getVisibility() != View.VISIBLE) {
                            continue;
                        }

                        // 暂停状态时继续或开始播放, 否则暂停或停止
                        if (isPause) {
                            if (playBackControl.isPaused()) {
                                // 继续播放
                                playBackControl.resume();
                            } else {
                                // 开始播放
                                playBackControl.startPlay(null,
                                        DateTimeUtil.toCalendar(playBackControl.playTime));
                            }
                        } else {
                            // When pausing all, a screen that is playing is paused and a screen in
                            // any other state is stopped.
                            if (playBackControl.getPlayStatus() == PlayBackEnum.PLAYBACK_PLAYING_STATUS) {
                                // 暂停
                                playBackControl.pause();
                            } else {
                                // 停止
                                playBackControl.stop();
                            }
                        }
                    }
                    // 当前播放按钮状态
                    opAgent.setAllPaused(!isPause);

                    // Message 3 sets operationEnabled back to true after 500 ms.
                    Message msg = Message.obtain();
                    msg.what = 3;
                    handler.sendMessageDelayed(msg, 500);
                } else {
                    // 操作过于频繁
                    Utils.showToast(context, R.string.ptz_operation_too_frequently);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Moves the current controller to a new date: stop unless already stopped, update the date
     * text, replace selectedCalendar with a new Calendar, and start playing from the given
     * instant.
     */
    private void seekToDate(Date date) {

        boolean stopStatus =
                playBackControl.getPlayStatus() == PlayBackEnum.PLAYBACK_STOP_STATUS;
        if (!stopStatus)
            playBackControl.stop();

        // The search date text is updated before playback restarts, so the panel shows the new day
        // even if the start fails.
        opAgent.setSearchDate(DateTimeUtil.dateToDateString(date));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        playBackControl.selectedCalendar = calendar;
        playBackControl.startPlay(null, calendar);
    }

    // PlayBackSearchDatePop.DateChangedListener
    @Override
    public final void onDateChanged(PopupWindow paramPopupWindow,
                        Date paramDate) {
        // Picks that arrive after the popup has already closed are ignored. Otherwise the popup is
        // dismissed before seeking.
        if (paramPopupWindow.isShowing()) {
            paramPopupWindow.dismiss();
            seekToDate(paramDate);
        }

    }

    @Override
    public final void onScrollChanged(int paramInt) {
        // Keeps opAgent's time display in step with the bar while it moves.
        opAgent.syncTimeBar(playBackControl);
    }

    @Override
    public final void onScrollStart() {
        // Playback stops as soon as dragging starts, and the pending auto-hide is cancelled so the
        // bar stays visible during the drag.
        playBackControl.stop();
        handler.removeMessages(1);
    }

    @Override
    public final void onScrollStop() {
        // Restarts the landscape hide timer, then decides whether the drop point can be played.
        Calendar calendar = opAgent.getTimeBarCalendar(playBackControl);

        scheduleHide();

        // 判断时间轴是否停在所选日期次日的00:00:00
        Calendar selectDate = playBackControl.getSelectedCalendar();
        // True only when the bar rests exactly at 00:00:00 of the day after the selected date.
        // Comparing year, month and day-of-year after add(DAY_OF_YEAR, 1) also handles 31 December
        // rolling to 1 January.
        boolean equals2Service = calendar.get(Calendar.HOUR_OF_DAY)==0&&calendar.get(Calendar.MINUTE)==0&&calendar.get(Calendar.SECOND) == 0;
        Calendar nextDate = (Calendar) selectDate.clone();
        nextDate.add(Calendar.DAY_OF_YEAR, 1);
        equals2Service &=nextDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
        equals2Service &=nextDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
        equals2Service &=nextDate.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);

        // Example: selected date 5 March, bar stopped at 6 March 00:00:00. The target becomes 5
        // March 23:59:59, the bar is scrolled there, and playback stays stopped with playTime set,
        // so nothing from the next day is requested.
        if (equals2Service) {
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(calendar.getTime());
            calendar2.set(Calendar.HOUR_OF_DAY, 23);
            calendar2.set(Calendar.MINUTE, 59);
            calendar2.set(Calendar.SECOND, 59);
            calendar2.add(Calendar.DAY_OF_YEAR, -1);
            opAgent.scrollTimeBar(this.playBackControl.fileList, calendar2.getTimeInMillis());
            this.playBackControl.stop();
            this.playBackControl.playTime = calendar2.getTimeInMillis();
        } else {
            playBackControl.startPlay(null, opAgent.getTimeBarCalendar(this.playBackControl));
        }
    }

    /**
     * Parses a fixed date string in the default locale and time zone, so it returns midnight local
     * time, or null if parsing throws.
     */
    private static Date getMinDate() {
        String date = "2012-01-01";
        try {
            SimpleDateFormat format =
                    new SimpleDateFormat("yyyy-MM-dd",
                            Locale.getDefault());

            return format.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 横屏时定时隐藏控制面板
     */
    public final void scheduleHide() {
        // Acts only in landscape. In portrait the bar is left as it is and no hide is scheduled.
        if (context == null
                || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        // Any earlier hide request is cancelled before showing the bar, so the 5000 ms delay
        // always counts from the latest call.
        handler.removeMessages(1);
        opAgent.showControlBar();

        handler.sendEmptyMessageDelayed(1, 5000);

    }

    private void hideControls() {
        // Cancels a pending hide message so a scheduled hide cannot fire again after this manual
        // hide.
        handler.removeMessages(1);

        opAgent.hideControlBar();

    }

    /**
     * 切换整个面板的隐藏和显示
     *
     * @return 是否隐藏了面板
     */
    public final boolean tryHideControls() {
        // A visibility of 0 is View.VISIBLE, so a visible bar is hidden and true is returned. A
        // hidden bar is shown again with a fresh hide timer. In portrait nothing changes and false
        // is returned.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (0 == opAgent.getControlBarVisibility()) {
                hideControls();
                return true;
            } else {
                scheduleHide();
            }
        }
        return false;
    }

    /**
     * 根据登录状态刷新当前控件的状态
     */
    private void refreshPlaybackState() {
        // The autoLogin flag decides whether the bound controller is activated or deactivated.
        // With no controller bound this does nothing.
        if (LocalInfo.getInstance().autoLogin) {
            if (playBackControl != null) {
                playBackControl.activate();
            }
        } else {
            if (playBackControl != null) {
                playBackControl.deactivate();
            }
        }
    }

    /**
     * 回放全屏时手机的切换
     */
    public final void toggleFullScreen() {
        if (playBackControl == null) {
            return;
        }

        // Screen mode 1 switches to mode 2 and back out, and any other mode switches into mode 1.
        boolean isMiltW = opAgent.getScreenMode() != 1 ? false : true;

        if (isMiltW) {
            opAgent.setScreenMode(2);

            // 恢复其他被隐藏的窗口
            for (HashMap.Entry<PlayBackScreenFrameLayout,
                    aPlayBackControl> mPlayBackControlMapEntry : controlMap
                    .entrySet()) {

                aPlayBackControl playBackControl = mPlayBackControlMapEntry
                        .getValue();

                // Every screen except the current one is restored if it was hidden, so each grid
                // cell reappears.
                if (playBackControl != this.playBackControl) {
                    if (playBackControl.isScreenHidden()) {
                        playBackControl.restoreScreen();
                    }
                }
            }
            // Removing the touch listener leaves the other screens without zoom or drag.
            playBackControl.playBackAgent.getTouchView().setOnTouchListener(null);
        } else {
            opAgent.setScreenMode(1);
            for (Map.Entry<PlayBackScreenFrameLayout,
                    aPlayBackControl> mPlayBackControlMapEntry : controlMap
                    .entrySet()) {

                aPlayBackControl playBackControl = mPlayBackControlMapEntry
                        .getValue();
                // Every other screen is hidden so only the selected one remains, which is also why
                // play-all skips them.
                if (playBackControl != this.playBackControl) {
                    playBackControl.hideScreen();
                }
            }

            DisplayMetrics outMetrics =
                    context.getResources().getDisplayMetrics();
            int touchWidth = outMetrics.widthPixels;
            // In portrait the touch area is the full width by a 16:9 height. For example, 1080 px
            // wide gives (int)(607.5) = 607 px.
            int topHeight = (int) (outMetrics.widthPixels * 9 / 16.0);

            // Otherwise the height is the display height minus the top of the visible window
            // frame. For example, 1920 minus 72 gives 1848.
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                Rect rect = new Rect();
                ((Activity) context).getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;
                int touchHeight = outMetrics.heightPixels - statusBarHeight;
                topHeight = touchHeight;
            }

            // 监听事件
            touchListener.setViewSize(touchWidth, topHeight);

            this.playBackControl.playBackAgent.getTouchView().setOnTouchListener(touchListener);
            LogUtil.debugLog("画面数量：", "单画面支持电子放大");

        }
        // The layout is refreshed in both branches, after the screen mode and the other screens
        // have changed.
        this.playBackControl.refreshLayout();
    }

    public final void updateTouchListener() {
        if (playBackControl == null) {
            return;
        }
        // Repeats the touch-area sizing from toggleFullScreen without hiding or restoring any
        // screens. It is used after rotation, when the display size has changed.
        if (opAgent.getScreenMode() == 1) {
            DisplayMetrics outMetrics =
                    context.getResources().getDisplayMetrics();
            int touchWidth = outMetrics.widthPixels;
            int topHeight = (int) (outMetrics.widthPixels * 9 / 16.0);

            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                Rect rect = new Rect();
                ((Activity) context).getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;
                int touchHeight = outMetrics.heightPixels - statusBarHeight;
                topHeight = touchHeight;
            }

            // 监听事件
            touchListener.setViewSize(touchWidth, topHeight);

            this.playBackControl.playBackAgent.getTouchView().setOnTouchListener(touchListener);
        } else {
            this.playBackControl.playBackAgent.getTouchView().setOnTouchListener(null);
        }
    }

    /**
     * 设置控制界面状态
     */
    public final void setControlState(int index) {
        // Only forwards the mode to opAgent. It does not hide or restore screens or update the
        // touch listener, unlike toggleFullScreen.
        opAgent.setScreenMode(index);
    }

    /** 旋转后按新的方向重新设置触摸区域，并显示操作栏 */
    public final void updateControlLayout() {
        // The touch area is recomputed first for the new orientation. scheduleHide then starts the
        // landscape hide timer, and does nothing in portrait, so the bar stays shown there.
        updateTouchListener();
        opAgent.showControlBar();
        scheduleHide();
    }
}
