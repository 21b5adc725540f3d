/*
 * Base class for live-view operation agents that hold two callbacks set by final setters. The
 * OpListener receives title changes, a selected FavoriteGroup and the play-all button view. The
 * OpController receives user actions such as play, sound, PTZ, talk, capture, record, quality,
 * index and window-mode changes. Both are kept in protected fields for subclasses, and nothing in
 * this class requires either to be set before use.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.view.View;

import com.videogo.util.WINDOW_MODE;

import unnamed.FavoriteGroup;

public abstract class aLiveViewOpAgent {

    protected OpListener listener;

    protected OpController controller;

    public final void setController(OpController controller) {
        this.controller = controller;
    }

    public final void setListener(OpListener listener) {
        this.listener = listener;
    }

    public interface OpListener {

        void onTitleChanged(String title);

        void onDeviceSelected(FavoriteGroup device);

        void onPlayAllButton(View playAllBtn);
    }

    public interface OpController {

        void onPlayClick();

        void onSoundClick();

        void onMirrorClick();

        void onEnlargeClick();

        void onPtzClick(boolean open);

        void onTalkClick();

        void onUnlockClick(int doorNo);

        void onCaptureClick();

        void onMoreClick();

        void onRecordClick();

        void onQualityClick();

        void onPtzDirection(int command, boolean stop);

        void onIndexChange(int index);

        void onDeviceSetting();

        void onDeviceShare();

        void onInstruction();

        void onPlayback();

        void onTalkTypeSelected(int type);

        void onAlarmClick();

        void onFishEyeClick();

        void onClosePtz();

        void onWindowModeChanged(WINDOW_MODE mode, boolean isAllWindow);

        void onPopupVisibilityChanged(boolean visible);

        void onPtzAbilityDown(int command);

        void onPtzAbilityUp(int command);
    }

}
