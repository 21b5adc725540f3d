/*
 * Binds the title bar field from the source view; unbind clears it and throws if called twice.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.liveaddone;

import android.view.View;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

/**
 * 类说明 LiveOneItemListActivity_ViewBinding
 */
public class LiveOneItemListActivity_ViewBinding implements Unbinder {
    private LiveOneItemListActivity target;

    public LiveOneItemListActivity_ViewBinding(LiveOneItemListActivity target, View source) {
        this.target = target;

        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        LiveOneItemListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
    }
}
