/*
 * Binds the date, time and start-playback views of the playback list fragment to its fields, after
 * super has bound the shared channel-list views. unbind works in the opposite order: it clears
 * these fields first, then lets the base class clear its own.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.playback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment_ViewBinding;

import unnamed.ViewFinder;

public class PlaybackItemListFragment_ViewBinding extends BaseItemChannelListFragment_ViewBinding {
  private PlaybackItemListFragment target;

  public PlaybackItemListFragment_ViewBinding(PlaybackItemListFragment target, View source) {
    super(target, source);

    // target is kept so unbind can reach the fields. Its being non-null also marks the bindings as
    // live.
    this.target = target;

    target.mSelectTimeLayout = ViewFinder.findRequiredViewAsType(source, R.id.select_timeitem_layout, "field 'mSelectTimeLayout'", ViewGroup.class);
    target.mSelectDateLayout = ViewFinder.findRequiredViewAsType(source, R.id.select_dateitem_layout, "field 'mSelectDateLayout'", ViewGroup.class);
    target.mStartPlaybackLayout = ViewFinder.findRequiredViewAsType(source, R.id.start_playback_layout, "field 'mStartPlaybackLayout'", ViewGroup.class);
    target.mDateSelectTv = ViewFinder.findRequiredViewAsType(source, R.id.select_date_tv, "field 'mDateSelectTv'", TextView.class);
    target.mHourSelectTv = ViewFinder.findRequiredViewAsType(source, R.id.select_time_tv, "field 'mHourSelectTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaybackItemListFragment target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectTimeLayout = null;
    target.mSelectDateLayout = null;
    target.mStartPlaybackLayout = null;
    target.mDateSelectTv = null;
    target.mHourSelectTv = null;

    // The base class clears its fields last, after this class has dropped its own references.
    super.unbind();
  }
}
