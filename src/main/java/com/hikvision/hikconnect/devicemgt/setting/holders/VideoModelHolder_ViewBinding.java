/*
 * Finds VideoModelHolder's spinner, mode label, fail layout and success layout by id in the
 * holder's item view, and sets all four fields back to null on unbind. updateViewByState uses all
 * four, so it must only run between binding and unbind.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class VideoModelHolder_ViewBinding implements Unbinder {
    private VideoModelHolder target;

    public VideoModelHolder_ViewBinding(VideoModelHolder target, View source) {
        this.target = target;

        target.mVideoModeLoading = ViewFinder.find(source, R.id.video_mode_loading, "field 'mVideoModeLoading'", ProgressBar.class);
        target.mVideoModeTv = ViewFinder.find(source, R.id.video_mode_tv, "field 'mVideoModeTv'", TextView.class);
        target.mVideoModeFailLayout = ViewFinder.find(source, R.id.video_mode_fail_layout, "field 'mVideoModeFailLayout'", LinearLayout.class);
        target.mVideoModeSuccessLayout = ViewFinder.find(source, R.id.video_mode_success_layout, "field 'mVideoModeSuccessLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoModelHolder target = this.target;
        // Clearing the target first means a later unbind throws IllegalStateException instead of
        // clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoModeLoading = null;
        target.mVideoModeTv = null;
        target.mVideoModeFailLayout = null;
        target.mVideoModeSuccessLayout = null;
    }
}
