/*
 * Drives the overlay views of one playback window: the constructor looks up the cover, loading,
 * status, zoom and record views inside the window layout once, and the methods then switch them.
 * Every playback-state method, from showLoading to onPasswordError, goes through setStatus.
 * setStatus stores the state in playBackStatus and in the status view's tag, picks the status text
 * and shows the loading text only while loading, so getPlayBackStatus and isReady report the last
 * of these calls. The cover, zoom label, record marker and selection border are set apart from the
 * state, except that showStop also clears the record marker and zoom label. The selected flag
 * decides both the border and whether the window plays sound.
 */
package com.hikvision.hikconnect.remoteplayback.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.remoteplayback.manager.PlayBackEnum;
import com.hikvision.hikconnect.remoteplayback.manager.aPlayBackControl;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;

import java.util.Locale;

/**
 * 回放窗口界面：按播放状态切换窗口上的提示，并记录窗口的播放状态。
 * 状态按钮的 tag 保存当前状态，点击时回放页面据此决定继续、重播或添加通道
 */
public class PlayBackAngent {

    private final Context context;
    private final PlayBackScreenFrameLayout screenLayout;
    private final aPlayBackControl control;
    private final ImageView coverView;
    private final View touchView;
    private final TextView loadingTv;
    private final TextView statusTv;
    private final TextView scaleTv;
    private final ImageView recordIv;

    /**
     * Starts as stop, the same state the constructor then sets through setStatus.
     */
    private PlayBackEnum playBackStatus = PlayBackEnum.PLAYBACK_STOP_STATUS;
    private boolean selected;

    public PlayBackAngent(Context context, PlayBackScreenFrameLayout screenLayout, aPlayBackControl control) {
        this.context = context;
        this.screenLayout = screenLayout;
        this.control = control;
        coverView = (ImageView) screenLayout.findViewById(R.id.cover_iv);
        touchView = screenLayout.findViewById(R.id.touch_view);
        loadingTv = (TextView) screenLayout.findViewById(R.id.loading_tv);
        statusTv = (TextView) screenLayout.findViewById(R.id.control_status_tv);
        scaleTv = (TextView) screenLayout.findViewById(R.id.scale_tv);
        recordIv = (ImageView) screenLayout.findViewById(R.id.record_iv);
        // Calling setStatus here puts the status and loading views into the stop look, whatever
        // the layout file declared.
        setStatus(PlayBackEnum.PLAYBACK_STOP_STATUS, null);
    }

    private void setStatus(PlayBackEnum status, String message) {
        playBackStatus = status;
        statusTv.setTag(status);
        // READY and PLAYING hide the text and PAUSE shows "||". STOP, ENCTYPT and any other state
        // show the given message, or the default symbol when it is null, so showError(null) looks
        // the same as showStop.
        switch (status) {
            case PLAYBACK_READY_STATUS:
            case PLAYBACK_PLAYING_STATUS:
                statusTv.setVisibility(View.GONE);
                break;
            case PLAYBACK_PAUSE_STATUS:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("||");
                break;
            default:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(message != null ? message : "\u25B6");
                break;
        }
        // The loading text is visible only in READY, so any later state call hides it without a
        // separate step.
        loadingTv.setVisibility(status == PlayBackEnum.PLAYBACK_READY_STATUS ? View.VISIBLE : View.GONE);
    }

    public PlayBackEnum getPlayBackStatus() {
        return playBackStatus;
    }

    public int getWindowIndex() {
        return screenLayout.getScreenIndex();
    }

    public boolean isReady() {
        return playBackStatus == PlayBackEnum.PLAYBACK_READY_STATUS;
    }

    public void showLoading() {
        // Clears the last load's percentage so a stale value is not shown before the first
        // progress update.
        loadingTv.setText("");
        setStatus(PlayBackEnum.PLAYBACK_READY_STATUS, null);
    }

    public void setLoadingProgress(int progress) {
        // For example, 42 becomes "42%"; Locale.US keeps the digits ASCII. Visibility is
        // untouched, so the value is seen only while READY.
        loadingTv.setText(String.format(Locale.US, "%d%%", progress));
    }

    public void onPlaySuccess() {
        setStatus(PlayBackEnum.PLAYBACK_PLAYING_STATUS, null);
    }

    public void showPause() {
        setStatus(PlayBackEnum.PLAYBACK_PAUSE_STATUS, null);
    }

    public void showStop() {
        setStatus(PlayBackEnum.PLAYBACK_STOP_STATUS, null);
        hideRecordState();
        // A scale of 1.0 takes the zoom label's hidden branch.
        setZoomScale(1.0f);
    }

    public void showNoFile() {
        // No file, error and offline all end in STOP and differ only in text; unlike showStop they
        // leave the record marker and zoom label as they are.
        setStatus(PlayBackEnum.PLAYBACK_STOP_STATUS, context.getString(R.string.remoteplayback_norecordfile));
    }

    public void showError(String error) {
        setStatus(PlayBackEnum.PLAYBACK_STOP_STATUS, error);
    }

    public void showDeviceUnavailable() {
        setStatus(PlayBackEnum.PLAYBACK_STOP_STATUS, context.getString(R.string.device_offline));
    }

    public void onPasswordError() {
        // Uses the separate ENCTYPT state, so the tag differs from STOP while the text still comes
        // from the default branch.
        setStatus(PlayBackEnum.PLAYBACK_ENCTYPT_STATUS, context.getString(R.string.kPlayFail));
    }

    /** 暂停、停止时留在窗口上的最后一帧，null 清除 */
    public void setCoverBitmap(Bitmap bitmap) {
        coverView.setImageBitmap(bitmap);
        coverView.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
    }

    public void setZoomScale(float scale) {
        // Any scale of 1 or less hides the label; 2.0 shows "2.0X".
        if (scale <= 1.0f) {
            scaleTv.setVisibility(View.GONE);
        } else {
            scaleTv.setVisibility(View.VISIBLE);
            scaleTv.setText(String.format(Locale.US, "%.1fX", scale));
        }
    }

    public void showRecordState() {
        recordIv.setVisibility(View.VISIBLE);
    }

    public void hideRecordState() {
        recordIv.setVisibility(View.GONE);
    }

    /** 只有选中的窗口出声音 */
    public boolean isSoundEnabled() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            // A new transparent drawable with a 2-pixel stroke is set as the layout's foreground,
            // so the border is drawn over the video; deselecting removes the foreground.
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.TRANSPARENT);
            border.setStroke(2, Color.rgb(0x34, 0x98, 0xdb));
            screenLayout.setForeground(border);
        } else {
            screenLayout.setForeground(null);
        }
    }

    /** 窗口占满分屏区域（单画面）时取 1，多画面时取 0 */
    public int getVideoLevel() {
        ViewGroup parent = (ViewGroup) screenLayout.getParent();
        // The parent width must be positive because before layout both widths are 0 and 0 >= 0
        // would count as full. For example, a parent of 1080 and a window of 1080 gives 1, and a
        // window of 540 gives 0.
        if (parent != null && parent.getWidth() > 0 && screenLayout.getWidth() >= parent.getWidth()) {
            return 1;
        }
        return 0;
    }

    public View getScreenView() {
        return screenLayout;
    }

    public View getTouchView() {
        return touchView;
    }
}
