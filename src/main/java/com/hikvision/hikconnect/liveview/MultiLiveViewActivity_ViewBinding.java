/*
 * Connects MultiLiveViewActivity to its layout: three required views are found by id and stored in
 * the activity's fields, and the live_edit view forwards clicks to the activity's onClick through
 * a debouncing listener. unbind clears those fields and the listener, and may run only once.
 */
package com.hikvision.hikconnect.liveview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.LiveViewFrameLayout;

import unnamed.ViewFinder;

public class MultiLiveViewActivity_ViewBinding implements Unbinder {
    private MultiLiveViewActivity target;

    private View live_edit;

    public MultiLiveViewActivity_ViewBinding(MultiLiveViewActivity target, View source) {
        this.target = target;
        target.mLiveViewFrameLayout = ViewFinder.findRequiredViewAsType(source, R.id.liveview_frame_layout, "field 'mLiveViewFrameLayout'", LiveViewFrameLayout.class);
        target.mLiveViewParentLayout = ViewFinder.findRequiredViewAsType(source, R.id.liveview_parent_layout, "field 'mLiveViewParentLayout'", RelativeLayout.class);
        target.mHorizontalChannelListLayout = ViewFinder.findRequiredViewAsType(source, R.id.horizontal_channel_list_layout, "field 'mHorizontalChannelListLayout'", FrameLayout.class);
        View view;

        view = ViewFinder.findRequiredView(source, R.id.live_edit, "method 'onClick'");
        // Kept so unbind can remove the click listener.
        live_edit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        MultiLiveViewActivity target = this.target;
        if (target == null) {
            // A second unbind finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLiveViewFrameLayout = null;
        target.mLiveViewParentLayout = null;
        target.mHorizontalChannelListLayout = null;

        live_edit.setOnClickListener(null);

        live_edit = null;
    }
}
