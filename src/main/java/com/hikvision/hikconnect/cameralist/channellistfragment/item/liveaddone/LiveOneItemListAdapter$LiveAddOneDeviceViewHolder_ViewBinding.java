/*
 * Extends the base device view holder binding by also binding selectTv from select_hint_tv. unbind
 * clears that field and then lets the base binding clear its own fields.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.liveaddone;

import android.view.View;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseDeviceItemViewHolder_ViewBinding;

import unnamed.ViewFinder;

/**
 * 类说明 LiveOneItemListAdapter$LiveAddOneDeviceViewHolder_ViewBinding
 */
public class LiveOneItemListAdapter$LiveAddOneDeviceViewHolder_ViewBinding extends BaseDeviceItemViewHolder_ViewBinding {
    private LiveOneItemListAdapter.LiveAddOneDeviceViewHolder target;

    public LiveOneItemListAdapter$LiveAddOneDeviceViewHolder_ViewBinding(LiveOneItemListAdapter.LiveAddOneDeviceViewHolder target, View source) {
        super(target, source);
        this.target = target;

        target.selectTv = ViewFinder.findRequiredViewAsType(source, R.id.select_hint_tv, "field 'selectTv'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveOneItemListAdapter.LiveAddOneDeviceViewHolder target = this.target;
        // A second unbind throws here, before reaching the base class.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.selectTv = null;

        // Called after clearing selectTv, so the base binding's fields are released as well.
        super.unbind();
    }
}
