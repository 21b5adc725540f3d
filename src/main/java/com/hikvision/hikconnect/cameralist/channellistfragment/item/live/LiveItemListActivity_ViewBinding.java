/*
 * Connects LiveItemListActivity's title bar, reset and confirm fields to views found under the
 * source view. It routes clicks on reset and confirm through debouncing listeners to
 * onViewClicked. unbind reverses all of this exactly once.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.live;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

/**
 * 类说明 LiveItemListActivity_ViewBinding
 */
public class LiveItemListActivity_ViewBinding implements Unbinder {
    private LiveItemListActivity target;

    private View viewResetTv;
    private View viewCertainTv;

    public LiveItemListActivity_ViewBinding(LiveItemListActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The description strings name the field and method, and are used when a required view is
        // missing.
        view = ViewFinder.findRequiredView(source, R.id.reset_tv, "field 'mResetTv' and method 'onViewClicked'");
        target.mResetTv = ViewFinder.castView(view, R.id.reset_tv, "field 'mResetTv'", TextView.class);
        // Kept so unbind can detach the listener later.
        viewResetTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.certain_tv, "field 'mCertainTv' and method 'onViewClicked'");
        target.mCertainTv = ViewFinder.castView(view, R.id.certain_tv, "field 'mCertainTv'", TextView.class);
        viewCertainTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LiveItemListActivity target = this.target;
        // A null target means unbind already ran, so a second call fails instead of silently
        // passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mResetTv = null;
        target.mCertainTv = null;


        // Removing the listeners drops the anonymous classes' hold on the cleared target.
        viewResetTv.setOnClickListener(null);
        this.viewResetTv = null;
        viewCertainTv.setOnClickListener(null);
        this.viewCertainTv = null;
    }
}
