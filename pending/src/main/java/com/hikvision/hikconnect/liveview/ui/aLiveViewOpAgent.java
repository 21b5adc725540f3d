package com.hikvision.hikconnect.liveview.ui;

import android.view.View;

import com.videogo.util.WINDOW_MODE;

import unnamed.FavoriteGroup;

/**
 * Subclasses report UI events through listener and drive playback through controller; both stay
 * null until set.
 */
public abstract class aLiveViewOpAgent {

    protected OpListener listener;

    protected OpController controller;

    /**
     * Replaces any earlier controller; only one is held at a time.
     */
    public final void setController(OpController controller) {
        this.controller = controller;
    }

    public final void setListener(OpListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks toward whoever owns this agent.
     */
    public interface OpListener {

        void onTitleChanged(String title);

        void onDeviceSelected(FavoriteGroup device);

        void onPlayAllButton(View playAllBtn);
    }

    /**
     * Playback, PTZ, talk, record, window and stream commands the agent can issue.
     */
    public interface OpController {

        void hideToolbar();

        void showToolbar();

        void enterFullScreen();

        void exitFullScreen();

        void refreshView();

        void startPlayAll();

        void stopPlayAll();

        void startPlay();

        void stopPlay();

        void selectWindow(int pos);

        void setWindowState(int pos, boolean val);

        void setWindowMode(WINDOW_MODE mode, boolean fullScreen);

        void setPtzEnabled(boolean enable);

        void openPtzPanel();

        void closePtzPanel();

        void setTalkState(int arg);

        void setPtzSpeed(int speed);

        void stopTalk();

        void startTalk();

        void setVideoQuality(int val);

        void capturePicture();

        void stopRecord();

        void startRecord();

        void setAudioEnabled(boolean enable);

        void setStreamType(int type);
    }

}
