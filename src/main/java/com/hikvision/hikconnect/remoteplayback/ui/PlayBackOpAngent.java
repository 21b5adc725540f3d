/*
 * Implements the operation bar on views found by id in the hosting Activity, and the context
 * passed in must be that Activity. bindControl points the bar at one window's control and copies
 * that control's play and search state, recording flag, file list and play time onto the buttons
 * and time bar; the page's later show calls change the same buttons. setPlaying keeps the play
 * button's selected state and the big start button's visibility opposite. Two views make up the
 * time bar: fileTimeBar draws the files and timeBar scrolls, and RemoteFileSearch converts between
 * scroll offset and time using fileTimeBar's widths. The all-paused flag and screen mode are kept
 * in fields and mirrored onto button selection.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 回放页的操作栏：按钮的选中状态表示当前窗口的状态（播放键选中为正在播放，声音键选中为有声，
 * 录像键选中为正在录像），时间条显示当天录像并可拖动选择播放时间。
 * 屏幕模式 1 为单画面，2 为多画面
 */
public class PlayBackOpAngent extends aPlayBackOpAngent {

    private final Activity activity;
    private final View controlBar;
    private final View anchorView;
    private final View playBtn;
    private final View soundBtn;
    private final View recordBtn;
    private final View startBtn;
    private final View speedBtn;
    private final View playAllBtn;
    private final View modeSwitchTv;
    private final View captureIv;
    private final View timeTv;
    private final View dateTv;
    private final TimeBarHorizontalScrollView timeBar;
    private final RemoteFileTimeBar fileTimeBar;

    /**
     * Null while no window is bound; isCurrentScreen and getTimeBarCalendar check for this.
     */
    private aPlayBackControl control;
    private int screenMode = 1;
    private boolean allPaused;

    public PlayBackOpAngent(Context context) {
        activity = (Activity) context;
        controlBar = activity.findViewById(R.id.remoteplayback_control_rl);
        View operateBar = activity.findViewById(R.id.remoteplayback_operate_bar);
        // Falls back to the content view when the layout has no operate bar.
        anchorView = operateBar != null ? operateBar : activity.findViewById(android.R.id.content);
        playBtn = activity.findViewById(R.id.play_btn);
        soundBtn = activity.findViewById(R.id.sound_btn);
        recordBtn = activity.findViewById(R.id.playback_video_btn);
        startBtn = activity.findViewById(R.id.playback_video_start_btn);
        speedBtn = activity.findViewById(R.id.history_speed_btn);
        playAllBtn = activity.findViewById(R.id.play_all_btn);
        modeSwitchTv = activity.findViewById(R.id.mode_switch_tv);
        captureIv = activity.findViewById(R.id.playback_capture_iv);
        timeTv = activity.findViewById(R.id.remoteplayback_time_tv);
        dateTv = activity.findViewById(R.id.tab_time_title);
        View bar = activity.findViewById(R.id.remoteplayback_timebar);
        // The instanceof test yields null when the view is missing or of another type, and every
        // time-bar method checks for null before using it.
        timeBar = bar instanceof TimeBarHorizontalScrollView ? (TimeBarHorizontalScrollView) bar : null;
        View fileBar = activity.findViewById(R.id.remoteplayback_file_time_bar);
        fileTimeBar = fileBar instanceof RemoteFileTimeBar ? (RemoteFileTimeBar) fileBar : null;
        // The capture thumbnail stays hidden until showCapture.
        captureIv.setVisibility(View.GONE);
    }

    private static void setText(View view, CharSequence text) {
        // Views that are not TextViews are silently ignored, so the speed, time and date views may
        // be of any type.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void setPlaying(boolean playing) {
        playBtn.setSelected(playing);
        startBtn.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bindControl(int screenType, aPlayBackControl control) {
        this.control = control;
        boolean bound = control != null;
        playBtn.setEnabled(bound);
        soundBtn.setEnabled(bound);
        recordBtn.setEnabled(bound);
        // Speed is offered only for a bound control with screenType 0.
        speedBtn.setEnabled(bound && screenType == 0);
        if (bound) {
            // Play and search state first, then recording (on when recordFilePath is set), then
            // the file list. The time bar scrolls only when playTime is non-zero, so an unset time
            // leaves it where it is.
            updateState(control.getPrimaryState(), control.getSecondaryState());
            setRecordState(control.recordFilePath != null);
            setFileList(control.fileList);
            if (control.playTime != 0) {
                scrollTimeBar(control.fileList, control.playTime);
            }
        } else {
            // With nothing bound the play button shows stopped; it and the other buttons were
            // disabled above.
            setPlaying(false);
        }
    }

    @Override
    public boolean isCurrentScreen(int index) {
        return control != null && control.playBackAgent.getWindowIndex() == index;
    }

    @Override
    public void showLoading() {
        // While loading, the button already shows playing but is disabled so it can't be toggled
        // mid-load; showPlayStart enables it again.
        setPlaying(true);
        playBtn.setEnabled(false);
    }

    @Override
    public void showPlayStart() {
        setPlaying(true);
        playBtn.setEnabled(true);
    }

    @Override
    public void showPlayPause() {
        setPlaying(false);
        playBtn.setEnabled(true);
    }

    @Override
    public void showPlayResume() {
        showPlayStart();
    }

    @Override
    public void showPlayStop() {
        setPlaying(false);
        playBtn.setEnabled(true);
        // Stopping also clears the record state, which also empties the time text.
        setRecordState(false);
    }

    @Override
    public void showPlayFinish() {
        showPlayStop();
    }

    @Override
    public void showPlayFail() {
        showPlayStop();
    }

    @Override
    public void showNoFile() {
        showPlayStop();
        // Redraws the time bar from the bound control's file list after the stop.
        setFileList(control.fileList);
    }

    @Override
    public void resetSpeed() {
        setText(speedBtn, "1X");
    }

    @Override
    public void setRecordState(boolean recording) {
        recordBtn.setSelected(recording);
        if (!recording) {
            // The time view also shows the time-bar time from scrollTimeBar and syncTimeBar, so
            // ending a recording blanks it until the next write.
            setText(timeTv, "");
        }
    }

    @Override
    public void setSoundState(boolean soundOn) {
        soundBtn.setSelected(soundOn);
    }

    @Override
    public void updateState(PlayBackEnum playState, PlayBackSearchEnum searchState) {
        // READY counts as playing, so the play button shows the playing state while a load is in
        // progress.
        boolean playing = playState == PlayBackEnum.PLAYBACK_PLAYING_STATUS
                || playState == PlayBackEnum.PLAYBACK_READY_STATUS;
        setPlaying(playing);
        // The play button can't be used while a file search runs.
        playBtn.setEnabled(searchState != PlayBackSearchEnum.PLAYBACK_SEARCHING);
        // Recording is allowed only once playback is PLAYING, not during READY.
        recordBtn.setEnabled(playState == PlayBackEnum.PLAYBACK_PLAYING_STATUS);
        if (control != null) {
            setText(speedBtn, control.getPlaySpeed().getLabel());
        }
    }

    @Override
    public void setFileList(RemoteFileSearch fileSearch) {
        if (fileTimeBar != null) {
            fileTimeBar.setFileSearch(fileSearch);
        }
    }

    @Override
    public void showFileSearched(RemoteFileSearch fileSearch, long playTime) {
        setFileList(fileSearch);
        scrollTimeBar(fileSearch, playTime);
    }

    @Override
    public void showCapture(String url) {
        // The url is treated as a local file path; the view is shown even if it is not an
        // ImageView and so gets no image.
        if (captureIv instanceof ImageView) {
            ((ImageView) captureIv).setImageURI(Uri.fromFile(new File(url)));
        }
        captureIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCaptureView() {
        captureIv.setVisibility(View.GONE);
    }

    @Override
    public void showRecordStart() {
        setRecordState(true);
    }

    @Override
    public void showRecordFile(String url) {
        // A finished recording clears the record state and then shows the file through the capture
        // view.
        setRecordState(false);
        showCapture(url);
    }

    @Override
    public void setRecordTime(String time) {
        setText(timeTv, time);
    }

    @Override
    public void showRecordStop() {
        setRecordState(false);
    }

    @Override
    public void setTimeBarListener(TimeBarHorizontalScrollView.TimeScrollBarScrollListener listener) {
        if (timeBar != null) {
            timeBar.setTimeScrollBarScrollListener(listener);
        }
    }

    /** 时间条中线对应的时间；没有查询结果时为选中日期 */
    @Override
    public Calendar getTimeBarCalendar(aPlayBackControl control) {
        // All four must be present. getTimeByOffset maps the current scrollX to a time, and a null
        // result falls through to the fallback.
        if (control != null && control.fileList != null && timeBar != null && fileTimeBar != null) {
            Calendar calendar = control.fileList.getTimeByOffset(timeBar.getScrollX(),
                    fileTimeBar.getViewWidth(), fileTimeBar.getScreenWidth());
            if (calendar != null) {
                return calendar;
            }
        }
        // Falls back to the control's selected date, or to the current time when no control is
        // given.
        return control != null ? control.getSelectedCalendar() : Calendar.getInstance();
    }

    @Override
    public void scrollTimeBar(RemoteFileSearch fileSearch, long time) {
        if (fileSearch == null || timeBar == null || fileTimeBar == null) {
            return;
        }
        // Converts the play time to a scroll offset with the same widths that getTimeBarCalendar
        // uses, so the two conversions agree.
        int offset = (int) fileSearch.getOffsetByTime(time, (int) fileTimeBar.getViewWidth(), fileTimeBar.getScreenWidth());
        if (fileTimeBar.getWidth() > 0) {
            timeBar.smoothScrollTo(offset, 0);
        } else {
            // 时间条还没有宽度时滚动会停在 0 点：布局后再滚到播放时间
            timeBar.post(() -> timeBar.scrollTo(offset, 0));
        }
        // Shows the requested time as HH:mm:ss in the default locale's time zone.
        setText(timeTv, new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(time));
    }

    /** 时间条滚动时，时间文字随中线的时间走（拖动中不把时间条拉回播放时间） */
    @Override
    public void syncTimeBar(aPlayBackControl control) {
        // Only the text changes; because it goes through getTimeBarCalendar, it shows the selected
        // date's time when there are no search results.
        setText(timeTv, new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(getTimeBarCalendar(control).getTime()));
    }

    @Override
    public void setSearchDate(String date) {
        setText(dateTv, date);
    }

    @Override
    public boolean isAllPaused() {
        return allPaused;
    }

    @Override
    public void setAllPaused(boolean allPaused) {
        this.allPaused = allPaused;
        // The play-all button is selected when playback is not all paused, matching the play
        // button's selected-means-playing rule.
        playAllBtn.setSelected(!allPaused);
    }

    @Override
    public void showControlBar() {
        controlBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControlBar() {
        controlBar.setVisibility(View.GONE);
    }

    @Override
    public int getControlBarVisibility() {
        return controlBar.getVisibility();
    }

    @Override
    public int getScreenMode() {
        return screenMode;
    }

    @Override
    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
        // The mode switch is selected in single-picture mode, value 1.
        modeSwitchTv.setSelected(screenMode == 1);
    }

    @Override
    public ViewGroup getRootLayout() {
        // Looked up on each call, not kept in a field.
        return (ViewGroup) activity.findViewById(R.id.root_layout);
    }

    @Override
    public View getAnchorView() {
        return anchorView;
    }

    /** 横屏时全屏播放（隐藏状态栏），竖屏时恢复状态栏；操作栏重新显示 */
    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        showControlBar();
    }
}
