/*
 * Wires the activity's title bar, reset and confirm text views into its fields. Taps on both
 * buttons are routed to onViewClicked through debouncing listeners. Unbind nulls the fields and
 * detaches the listeners, and may run only once.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.collect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class CollectItemListActivity_ViewBinding implements Unbinder {
  private CollectItemListActivity target;

  /**
   * Kept so unbind can remove the click listener set here.
   */
  private View resetView;

  private View certainView;

  public CollectItemListActivity_ViewBinding(final CollectItemListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = ViewFinder.findRequiredView(source, R.id.reset_tv, "field 'mResetTv' and method 'onViewClicked'");
    target.mResetTv = ViewFinder.castView(view, R.id.reset_tv, "field 'mResetTv'", TextView.class);
    resetView = view;
    // The debouncing listener drops taps that arrive in quick succession, so confirm cannot fire
    // twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.certain_tv, "field 'mCertainTv' and method 'onViewClicked'");
    target.mCertainTv = ViewFinder.castView(view, R.id.certain_tv, "field 'mCertainTv'", TextView.class);
    certainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CollectItemListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mResetTv = null;
    target.mCertainTv = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer hold it.
    resetView.setOnClickListener(null);
    resetView = null;
    certainView.setOnClickListener(null);
    certainView = null;
  }
}
