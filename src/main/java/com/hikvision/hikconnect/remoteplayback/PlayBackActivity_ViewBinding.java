/*
 * Connects PlayBackActivity's view fields to views found by id in the inflated layout, and routes
 * taps on the container space to onViewClicked. unbind undoes both steps and may run only once.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.playback.PlayBackFrameLayout;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class PlayBackActivity_ViewBinding implements Unbinder {
    private PlayBackActivity target;

    /**
     * Kept apart from target so unbind can still reach the view to clear its listener after the
     * target fields are nulled.
     */
    private View mContainerSpaceView;

    public PlayBackActivity_ViewBinding(final PlayBackActivity target, View source) {
        this.target = target;

        // Each lookup searches source by id; the quoted text names the field being filled.
        target.mFrameLayout = ViewFinder.findRequiredViewAsType(source, R.id.playback_frame_layout, "field 'mFrameLayout'", PlayBackFrameLayout.class);
        target.mTitlaBar = ViewFinder.findRequiredViewAsType(source, R.id.titla_bar, "field 'mTitlaBar'", TitleBar.class);
        target.mDeleteLayout = ViewFinder.findRequiredViewAsType(source, R.id.delete_layout, "field 'mDeleteLayout'", LinearLayout.class);
        target.mDeleImage = ViewFinder.findRequiredViewAsType(source, R.id.dele_image, "field 'mDeleImage'", ImageView.class);
        target.mContainerLayout = ViewFinder.findRequiredView(source, R.id.container_layout, "field 'mContainerLayout'");
        // The container space is both stored in a field and given a click listener, so one lookup
        // serves both.
        View view = ViewFinder.findRequiredView(source, R.id.container_space, "field 'mContainerSpace' and method 'onViewClicked'");
        target.mContainerSpace = view;
        mContainerSpaceView = view;
        // DebouncingOnClickListener calls doClick, which forwards to onViewClicked and closes the
        // channel selection.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mChannelSelectTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.channel_select_title_bar, "field 'mChannelSelectTitleBar'", TitleBar.class);
        target.mCoverBgView = ViewFinder.findRequiredView(source, R.id.cover_bg_view, "field 'mCoverBgView'");
    }

    @Override
    public void unbind() {
        PlayBackActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFrameLayout = null;
        target.mTitlaBar = null;
        target.mDeleteLayout = null;
        target.mDeleImage = null;
        target.mContainerLayout = null;
        target.mContainerSpace = null;
        target.mChannelSelectTitleBar = null;
        target.mCoverBgView = null;

        // Detaches the click listener so the view no longer calls back into the activity.
        mContainerSpaceView.setOnClickListener(null);
        mContainerSpaceView = null;
    }
}
