/*
 * Holds the shared state of one playback window and the entry points that its page and its control
 * bar call, while subclasses carry out the device-specific abstract steps such as starting,
 * pausing, stopping, recording and zooming. Many public final methods only forward to one abstract
 * step. Play state is never stored here: every state query goes through playBackAgent, so it must
 * be set before any of them is called. The selected date, the last play time and the background
 * flag decide where a restart begins.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import android.content.Context;
import android.view.View;

import com.hikvision.hikconnect.remoteplayback.ui.PlayBackAngent;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.DateTimeUtil;
import com.videogo.widget.CustomRect;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PlayBackListener;
import unnamed.StorageHelper;

/**
 * 一个回放窗口的控制：子类负责具体设备的回放，这里保存窗口的公共状态，
 * 并给回放页面和操作栏提供统一的操作入口
 */
public abstract class aPlayBackControl {

    public Context context;
    /** 窗口界面 */
    public PlayBackAngent playBackAgent;
    /** 当前绑定的操作栏回调，未选中的窗口为 null */
    public PlayBackListener playBackListener;
    public StorageHelper storageHelper;

    /** 当天的录像文件搜索结果 */
    public RemoteFileSearch fileList;
    /**
     * Starts at INIT; this class only reads it, through getSecondaryState.
     */
    public PlayBackSearchEnum searchStatus = PlayBackSearchEnum.PLAYBACK_SEARCH_INIT;
    /** 当前播放时间（毫秒） */
    public long playTime;
    /** 选中的回放日期 */
    public Calendar selectedCalendar;
    /**
     * Starts at normal speed.
     */
    public PLAYBACK_SPEED playSpeed = PLAYBACK_SPEED.ONE;
    /** 电子放大倍数 */
    public float scale = 1.0f;
    public boolean specialSpeedDevice;
    public boolean speedSupported;

    /** 正在录像时的文件路径 */
    public String recordFilePath;
    /** 录像秒数 */
    public int recordDuration;
    public String lastRecordTimeText;
    public int tickCount;

    protected Timer mTimer;
    protected TimerTask mTimerTask;

    /** 窗口的播放状态记录，关闭窗口时记为停止 */
    public final PlayStatus mPlayStatus = new PlayStatus();
    /** 窗口状态变化的监听，未设置时为 null */
    public StatusListener mStatusListener;

    private boolean active;
    private boolean screenHidden;
    /**
     * Set only by stopForBackground and cleared only by resumeFromBackground.
     */
    private boolean stoppedForBackground;

    public abstract void showPasswordError();

    public abstract void startPlayBack(String verifyCode, Calendar selectTime);

    public abstract void pausePlayBack();

    public abstract void resumePlayBack();

    public abstract boolean setPlaySpeed(PLAYBACK_SPEED speed);

    public abstract void stopPlayBack();

    public abstract void capturePicture();

    public abstract void stopRecord();

    public abstract void startRecord();

    public abstract void toggleAudio();

    public abstract Object getCamera();

    public abstract String getCameraName();

    public abstract void setZoom(float zoom, CustomRect oRect, CustomRect curRect);

    public abstract void resetZoom();

    public abstract void enableAudio();

    public abstract void disableAudio();

    public abstract boolean isPlayBackReady();

    public abstract PLAYBACK_SPEED getPlaySpeed();

    /** 窗口的播放状态由窗口界面记录 */
    public final PlayBackEnum getPlayBackStatus() {
        // Throws NullPointerException if playBackAgent has not been set, and so do all the queries
        // built on this one.
        return playBackAgent.getPlayBackStatus();
    }

    public final boolean isPlayBackPaused() {
        return getPlayBackStatus() == PlayBackEnum.PLAYBACK_PAUSE_STATUS;
    }

    public final void setSpeedSupported(boolean speedSupported) {
        this.speedSupported = speedSupported;
    }

    /** 录像开始：记下文件，从零计时 */
    protected final void onRecordStarted(String path) {
        recordFilePath = path;
        recordDuration = 0;
        lastRecordTimeText = null;
        playBackAgent.showRecordState();
        if (playBackListener != null) {
            playBackListener.onRecordStart();
        }
    }

    /** 每秒一次：录像中把录像时长交给操作栏 */
    protected final void onPlayTimeUpdate() {
        // Nothing is reported when no recording path is set or no listener is bound.
        if (recordFilePath != null && playBackListener != null) {
            // The duration is shown as minutes and seconds with at least two digits each: 125
            // seconds gives "02:05". Minutes are not capped, so 6000 seconds gives "100:00".
            playBackListener.onRecordTime(String.format(Locale.US, "%02d:%02d",
                    recordDuration / 60, recordDuration % 60));
        }
    }

    // ---- 操作栏（PlayBackOpControl）的入口 ----

    public final PlayBackEnum getPlayStatus() {
        return getPlayBackStatus();
    }

    public final void startPlay(String verifyCode, Calendar calendar) {
        if (calendar != null) {
            // The clone keeps later changes by the caller from reaching the stored date. A null
            // calendar keeps the previous selection but is still passed to startPlayBack as null.
            selectedCalendar = (Calendar) calendar.clone();
        }
        startPlayBack(verifyCode, calendar);
    }

    public final void pause() {
        pausePlayBack();
    }

    public final void resume() {
        resumePlayBack();
    }

    public final void stop() {
        stopPlayBack();
    }

    public final boolean isPaused() {
        return isPlayBackPaused();
    }

    public final void toggleSound() {
        toggleAudio();
    }

    public final void toggleRecord() {
        // Whether a recording is running is judged by recordFilePath alone.
        if (recordFilePath != null) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    public final void onZoomChange(float zoom, CustomRect oRect, CustomRect curRect) {
        setZoom(zoom, oRect, curRect);
    }

    /** 窗口中间的开始按钮：从选中日期开始播放 */
    public final void onStartClick() {
        startPlay(null, getSelectedCalendar());
    }

    /** 从上次播放到的时间重新播放 */
    public final void playPrevious() {
        // The window is stopped before it restarts. The restart begins at the last play time when
        // that is non-zero, otherwise at the selected date; with playTime 0 it begins at the
        // selected date.
        stopPlayBack();
        startPlayBack(null, playTime != 0 ? DateTimeUtil.toCalendar(playTime) : getSelectedCalendar());
    }

    /** 返回副本，调用方可以随意修改 */
    public final Calendar getSelectedCalendar() {
        // Filled in on first use, from playTime when that is non-zero and otherwise from the
        // current time; after that it changes only when startPlay gets a non-null calendar.
        if (selectedCalendar == null) {
            selectedCalendar = playTime != 0 ? DateTimeUtil.toCalendar(playTime) : Calendar.getInstance();
        }
        // A clone is returned so callers cannot change the stored date.
        return (Calendar) selectedCalendar.clone();
    }

    /** 日期选择框按这个通道查询有录像的日期 */
    public final Object getSearchParam() {
        return getCamera();
    }

    public final PlayBackEnum getPrimaryState() {
        return getPlayBackStatus();
    }

    public final PlayBackSearchEnum getSecondaryState() {
        return searchStatus;
    }

    /** 绑定到操作栏的窗口处于选中状态 */
    public final void activate() {
        active = true;
        playBackAgent.setSelected(true);
    }

    public final void deactivate() {
        active = false;
        playBackAgent.setSelected(false);
    }

    /** 单画面时隐藏其他窗口 */
    public final void hideScreen() {
        screenHidden = true;
        // Only visibility changes; playback in the hidden window keeps its state.
        playBackAgent.getScreenView().setVisibility(View.GONE);
    }

    public final void restoreScreen() {
        screenHidden = false;
        playBackAgent.getScreenView().setVisibility(View.VISIBLE);
    }

    public final boolean isScreenHidden() {
        return screenHidden;
    }

    public final void refreshLayout() {
        playBackAgent.getScreenView().requestLayout();
    }

    // ---- 回放页面（PlayBackActivity）的入口 ----

    public final void startPlayback(String verifyCode, Calendar calendar) {
        startPlay(verifyCode, calendar);
    }

    public final void continuePlay() {
        resumePlayBack();
    }

    public final void inputPassword() {
        showPasswordError();
    }

    public final Object getDeviceState() {
        return getCamera();
    }

    public final void removeScreen() {
        // Stopping first and then dropping the listener means the removed window makes no more
        // callbacks to the control bar, since onRecordStarted and onPlayTimeUpdate skip a null
        // listener.
        stopPlayBack();
        playBackListener = null;
    }

    /** 页面不可见时停止正在进行的回放，回到前台后从停下的时间继续 */
    public final void stopForBackground() {
        PlayBackEnum status = getPlayBackStatus();
        // Only a playing or ready window is stopped and flagged; a paused, stopped or failed
        // window is left as it is and the flag stays false.
        if (status == PlayBackEnum.PLAYBACK_PLAYING_STATUS || status == PlayBackEnum.PLAYBACK_READY_STATUS) {
            stoppedForBackground = true;
            stopPlayBack();
        }
    }

    public final boolean isStoppedForBackground() {
        return stoppedForBackground;
    }

    public final void resumeFromBackground() {
        // Clears the flag and restarts from playTime, or from the selected date when playTime is
        // 0. Unlike playPrevious it does not stop first, and it restarts whether or not the flag
        // was set.
        stoppedForBackground = false;
        startPlayBack(null, playTime != 0 ? DateTimeUtil.toCalendar(playTime) : getSelectedCalendar());
    }

    public interface StatusListener {
        /**
         * Receives the window's new play state.
         */
        void onStatusChanged(PlayBackEnum status);
    }

    /** 播放状态记录：状态由窗口界面保存 */
    public final class PlayStatus {
        /**
         * Only asks the window view to show its stopped state; no playback step is called.
         */
        public void stop() {
            playBackAgent.showStop();
        }

        public PlayBackEnum getStatus() {
            return getPlayBackStatus();
        }
    }
}
