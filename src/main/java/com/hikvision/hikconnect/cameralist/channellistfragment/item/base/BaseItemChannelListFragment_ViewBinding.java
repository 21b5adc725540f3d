/*
 * Binds the fragment's expandable channel list view from its inflated layout and releases it
 * again. The constructor must run before the field is used, and unbind may run only once.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class BaseItemChannelListFragment_ViewBinding implements Unbinder {
  private BaseItemChannelListFragment target;

  public BaseItemChannelListFragment_ViewBinding(BaseItemChannelListFragment target, View source) {
    this.target = target;

    target.mChannelListElv = ViewFinder.findRequiredViewAsType(source, R.id.channel_list_elv, "field 'mChannelListElv'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    BaseItemChannelListFragment target = this.target;
    // A second unbind finds the target already nulled and fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelListElv = null;
  }
}
