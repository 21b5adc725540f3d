/*
 * Connects two image buttons of ImageDetailActivity to its fields and sends their clicks to the
 * activity's onClick, then undoes this in unbind. The constructor finds each view by id in the
 * source view and stores it on the target, cast to ImageButton. It keeps its own reference to each
 * view for unbind and attaches a debouncing click listener. unbind clears target first, so a
 * second call throws instead of acting twice.
 */
package com.hikvision.hikconnect.filesmgt.preview;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class ImageDetailActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind; unbind uses this as its already-cleared marker.
     */
    private ImageDetailActivity target;

    private View fecPlayBtnView;
    private View shareBtnView;

    public ImageDetailActivity_ViewBinding(final ImageDetailActivity target, View source) {
        this.target = target;

        View fec_play_view = ViewFinder.findView(source, R.id.imagedetail_fec_play_btn, "field 'mFecPlayBtn' and " +
                "method 'onClick'");
        target.mFecPlayBtn = ViewFinder.findViewAsType(fec_play_view, R.id.imagedetail_fec_play_btn, "field " +
                "'mFecPlayBtn'", ImageButton.class);
        fecPlayBtnView = fec_play_view;
        fec_play_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });

        View share_view = ViewFinder.findView(source, R.id.imagedetail_share_btn, "field " +
                "'mShareBtn' and method 'onClick'");
        target.mShareBtn = ViewFinder.findViewAsType(share_view, R.id.imagedetail_share_btn, "field 'mShareBtn'", ImageButton.class);
        shareBtnView = share_view;
        share_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ImageDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mFecPlayBtn = null;
        target.mShareBtn = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer keep it reachable.
        fecPlayBtnView.setOnClickListener(null);
        fecPlayBtnView = null;
        shareBtnView.setOnClickListener(null);
        shareBtnView = null;
    }
}
