/*
 * Shows the video standard row (PAL or NTSC), only for online devices whose model is
 * DeviceModel.W2S. On the first visible refresh it switches to the loading state and asks the host
 * for the mode with request code 12. state and videoMode are public, and this class only ever sets
 * state to loading, so the result is applied by setting those fields and calling
 * updateViewByState. A click on the fail layout repeats the request. A click on the loaded row
 * opens VideoModeActivity with the current mode, expecting a result under request code 1004.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.device.w2s.others.VideoModeActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

import unnamed.BaseDeviceHolder;
import unnamed.DeviceDetailHost;
import unnamed.RequestCode;

public class VideoModelHolder extends BaseDeviceHolder implements View.OnClickListener {
    @BindView(R.id.video_mode_fail_layout)
    LinearLayout mVideoModeFailLayout;
    @BindView(R.id.video_mode_loading)
    ProgressBar mVideoModeLoading;
    @BindView(R.id.video_mode_success_layout)
    LinearLayout mVideoModeSuccessLayout;
    @BindView(R.id.video_mode_tv)
    TextView mVideoModeTv;
    /**
     * Starts at 1, which matches none of the three state constants, so updateViewByState changes
     * nothing until state is set.
     */
    public int state = 1;
    /**
     * The mode is requested once per holder; later refreshes only update the row's visibility.
     */
    private boolean firstLoad = true;
    /**
     * 1 is shown as PAL and any other value as NTSC.
     */
    public int videoMode = 1;

    public VideoModelHolder(DeviceDetailHost presenter, View view) {
        super(presenter, view);
    }

    @Override
    public final void refreshView() {
        if (presenter == null) {
            return;
        }
        DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        DeviceModel deviceModel = deviceInfo.getDeviceModel();
        // With no known model the row keeps its previous visibility.
        if (deviceModel == null) {
            return;
        }
        if (deviceModel != DeviceModel.W2S || !deviceInfo.isOnline()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            if (this.presenter != null && this.firstLoad) {
                this.state = VideoModelHolder.GET_VIDEO_MODEL_LOADING;
                this.updateViewByState();
                this.presenter.dispatchAction(new RequestCode(12), this);
                this.firstLoad = false;
            }
        }
    }

    public final void updateViewByState() {
        switch (this.state) {
            case VideoModelHolder.GET_VIDEO_MODEL_LOADING:
                // Loading also forces the whole row visible.
                view.setVisibility(View.VISIBLE);
                mVideoModeLoading.setVisibility(View.VISIBLE);
                mVideoModeFailLayout.setVisibility(View.GONE);
                mVideoModeSuccessLayout.setVisibility(View.GONE);
                break;
            case VideoModelHolder.GET_VIDEO_MODEL_FAIL:
                this.mVideoModeLoading.setVisibility(View.GONE);
                this.mVideoModeSuccessLayout.setVisibility(View.GONE);
                this.mVideoModeFailLayout.setVisibility(View.VISIBLE);
                // The fail layout gets its click listener only here, so a retry is possible only
                // after a failure.
                this.mVideoModeFailLayout.setOnClickListener(this);
                break;
            // For example, videoMode 1 shows "PAL" and videoMode 2 shows "NTSC".
            case VideoModelHolder.GET_VIDEO_MODEL_SUCCESS:
                if (this.videoMode == 1) {
                    this.mVideoModeTv.setText("PAL");
                } else {
                    this.mVideoModeTv.setText("NTSC");
                }
                this.mVideoModeLoading.setVisibility(View.GONE);
                this.mVideoModeFailLayout.setVisibility(View.GONE);
                this.mVideoModeSuccessLayout.setVisibility(View.VISIBLE);
                // In this class the row gets its click listener only here, so the mode editor
                // opens only after a successful read.
                view.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_mode_fail_layout :
                this.state = VideoModelHolder.GET_VIDEO_MODEL_LOADING;
                this.updateViewByState();
                // Same loading-then-request order as the first refresh.
                this.presenter.dispatchAction(new RequestCode(12), this);
                break;
            case R.id.video_mode_layout :
                Activity activity = presenter.getActivity();
                final DeviceInfoEx deviceInfo = presenter.getDeviceInfo();
                // Without device info the editor is not opened; the extras carry the current mode
                // and the device id, not the serial.
                if (deviceInfo == null) {
                    return;
                }
                Intent intent = new Intent(activity, VideoModeActivity.class);
                intent.putExtra("com.videogo.VIDEO_MODE", this.videoMode);
                intent.putExtra("com.videogo.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
                activity.startActivityForResult(intent, 1004);
                break;
        }
    }
    /**
     * 获取制式失败
     */
    public static final int GET_VIDEO_MODEL_FAIL = 4;
    /**
     * 获取制式成功
     */
    public static final int GET_VIDEO_MODEL_SUCCESS = 3;
    /**
     * 获取制式中
     */
    public static final int GET_VIDEO_MODEL_LOADING = 2;
}
