/*
 * Defines the contract that the playback page uses to drive its operation bar, so the page does
 * not touch the bar's views directly. The methods fall into groups: binding to a window's control,
 * reflecting play, record and capture events, driving the time bar and its time text, and
 * page-wide state such as all-paused, control-bar visibility, screen mode and the root and anchor
 * views. PlayBackOpAngent is the implementation, and it maps each call onto button selection,
 * enabling or visibility.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackSearchEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.util.Calendar;

/**
 * 回放操作栏界面：播放、声音、录像、抓图、倍速等按钮和时间条，跟随当前选中的回放窗口
 */
public abstract class aPlayBackOpAngent {

    /**
     * A null control unbinds the bar; screenType 0 is the case in which PlayBackOpAngent enables
     * speed.
     */
    public abstract void bindControl(int screenType, aPlayBackControl control);

    /**
     * True when the bound control's window has this screen index.
     */
    public abstract boolean isCurrentScreen(int index);

    public abstract void showLoading();

    public abstract void showPlayStart();

    public abstract void showPlayPause();

    public abstract void showPlayResume();

    public abstract void showPlayStop();

    public abstract void showPlayFinish();

    public abstract void showPlayFail();

    public abstract void showNoFile();

    public abstract void resetSpeed();

    public abstract void setRecordState(boolean recording);

    public abstract void setSoundState(boolean soundOn);

    public abstract void updateState(PlayBackEnum playState, PlayBackSearchEnum searchState);

    public abstract void setFileList(RemoteFileSearch fileSearch);

    public abstract void showFileSearched(RemoteFileSearch fileSearch, long playTime);

    public abstract void showCapture(String url);

    public abstract void hideCaptureView();

    public abstract void showRecordStart();

    public abstract void showRecordFile(String url);

    public abstract void setRecordTime(String time);

    public abstract void showRecordStop();

    public abstract void setTimeBarListener(TimeBarHorizontalScrollView.TimeScrollBarScrollListener listener);

    /**
     * Maps the time bar's current scroll position back to a time, falling back to the control's
     * selected date.
     */
    public abstract Calendar getTimeBarCalendar(aPlayBackControl control);

    public abstract void scrollTimeBar(RemoteFileSearch fileSearch, long time);

    /**
     * Updates only the time text from the time bar's position and never scrolls the bar.
     */
    public abstract void syncTimeBar(aPlayBackControl control);

    public abstract void setSearchDate(String date);

    public abstract boolean isAllPaused();

    public abstract void setAllPaused(boolean allPaused);

    public abstract void showControlBar();

    public abstract void hideControlBar();

    public abstract int getControlBarVisibility();

    public abstract int getScreenMode();

    public abstract void setScreenMode(int screenMode);

    public abstract ViewGroup getRootLayout();

    public abstract View getAnchorView();
}
