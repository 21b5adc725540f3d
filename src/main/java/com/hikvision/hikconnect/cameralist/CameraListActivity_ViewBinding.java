/*
 * Wires the camera list screen's views into a CameraListActivity. The constructor looks up each
 * view by resource id inside the source view and stores nine of them in the activity's fields. It
 * gives seven views a debouncing click listener that forwards every click to the activity's
 * onViewClicked. The clickable views are also kept in this object's own fields so that unbind can
 * later detach their listeners. unbind may succeed only once, because it clears target and a later
 * call finds it null.
 */
package com.hikvision.hikconnect.cameralist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class CameraListActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; unbind sets it to null, which is how a repeated unbind call is
     * detected.
     */
    private CameraListActivity                               target;
    /**
     * Views that received click listeners, held here only so unbind can clear those listeners;
     * closeNotifyIvView is among them although the activity has no field for it.
     */
    private View                                             notifyManagerLayoutView;
    private View                                             extraHeadView;
    private View                                             myAddCameraView;
    private View                                             playbackIvView;
    private View                                             extraHeadShareView;
    private View                                             cameraModeIvView;
    private View                                             closeNotifyIvView;

    public CameraListActivity_ViewBinding(CameraListActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is looked up once, cast for the activity field,
        // remembered here and then given its listener.
        View view;
        view = ViewFinder.findRequiredView(source, R.id.notify_manager_layout,
                "field 'mNotifyManagerLayout' and method 'onViewClicked'");
        target.mNotifyManagerLayout = ViewFinder.castView(view, R.id.notify_manager_layout,
                "field 'mNotifyManagerLayout'", ViewGroup.class);
        notifyManagerLayoutView = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast
        // double tap reaches onViewClicked once; every clickable view shares that handler and
        // passes the tapped view along.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.extraHead, "field 'mExtraHead' and " +
                "method 'onViewClicked'");
        target.mExtraHead = ViewFinder.castView(view, R.id.extraHead, "field 'mExtraHead'", ViewGroup
                .class);
        extraHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Assigned without a cast, so the activity's myAddCamera field must be declared as View.
        view = ViewFinder.findRequiredView(source, R.id.myAddCamera, "field 'myAddCamera' and method " +
                "'onViewClicked'");
        target.myAddCamera = view;
        myAddCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are looked up and cast in one step and get no listener, so unbind
        // only nulls their fields.
        target.systemMsgContent = ViewFinder.findRequiredViewAsType(source, R.id.systemMsgContent,
                "field 'systemMsgContent'", TextView.class);
        view = ViewFinder.findRequiredView(source, R.id.playback_iv, "field 'mPlaybackIv' and method " +
                "'onViewClicked'");
        target.mPlaybackIv = ViewFinder.castView(view, R.id.playback_iv, "field 'mPlaybackIv'",
                ImageView.class);
        playbackIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.extraHeadShare, "field 'mExtraHeadShare' and method " +
                "'onViewClicked'");
        target.mExtraHeadShare = ViewFinder.castView(view, R.id.extraHeadShare, "field 'mExtraHeadShare'",
                ViewGroup.class);
        extraHeadShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mShareCountTv = ViewFinder.findRequiredViewAsType(source, R.id.share_count_tv,
                "field 'mShareCountTv'", TextView.class);
        target.mTvTitle = ViewFinder.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        view = ViewFinder.findRequiredView(source, R.id.camera_mode_iv, "field 'mCameraModeIv' and method " +
                "'onViewClicked'");
        target.mCameraModeIv = ViewFinder.castView(view, R.id.camera_mode_iv, "field " +
                "'mCameraModeIv'", ImageView.class);
        cameraModeIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only a listener is attached here; no activity field receives this view, so the
        // description names just the method.
        view = ViewFinder.findRequiredView(source, R.id.close_notify_iv, "method 'onViewClicked'");
        closeNotifyIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local so the activity fields can still be cleared after this.target
        // is nulled; a second unbind call finds null and throws IllegalStateException.
        CameraListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mNotifyManagerLayout = null;
            target.mExtraHead = null;
            target.myAddCamera = null;
            target.systemMsgContent = null;
            target.mPlaybackIv = null;
            target.mExtraHeadShare = null;
            target.mShareCountTv = null;
            target.mTvTitle = null;
            target.mCameraModeIv = null;
            // Each anonymous listener holds the activity through the captured target, so listeners
            // are removed before the view references here are dropped.
            notifyManagerLayoutView.setOnClickListener(null);
            notifyManagerLayoutView = null;
            extraHeadView.setOnClickListener(null);
            extraHeadView = null;
            myAddCameraView.setOnClickListener(null);
            myAddCameraView = null;
            playbackIvView.setOnClickListener(null);
            playbackIvView = null;
            extraHeadShareView.setOnClickListener(null);
            extraHeadShareView = null;
            cameraModeIvView.setOnClickListener(null);
            cameraModeIvView = null;
            closeNotifyIvView.setOnClickListener(null);
            closeNotifyIvView = null;
        }
    }
}
