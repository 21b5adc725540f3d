/*
 * Binds the main activity's views from a root view into its fields and routes taps on the refresh
 * text to the activity's onViewClicked; unbind undoes both. Each required view is looked up by id,
 * and the description strings name the field, and the method where there is one, so a failed
 * lookup can say what was being bound.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class PyronixMainActivity_ViewBinding implements Unbinder {
  private PyronixMainActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View viewRefreshLoadingTv;

  public PyronixMainActivity_ViewBinding(final PyronixMainActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPyronixMainLv = ViewFinder.findRequiredViewAsType(source, R.id.pyronix_main_lv, "field 'mPyronixMainLv'", ListView.class);
    target.mFailReasonTv = ViewFinder.findRequiredViewAsType(source, R.id.fail_reason_tv, "field 'mFailReasonTv'", TextView.class);
    // The clickable view is fetched untyped first, so the same reference can be cast into the
    // field, stored for unbind and given the listener.
    view = ViewFinder.findRequiredView(source, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv' and method 'onViewClicked'");
    target.mRefreshLoadingTv = ViewFinder.castView(view, R.id.refresh_loading_tv, "field 'mRefreshLoadingTv'", TextView.class);
    viewRefreshLoadingTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLoadingFailLayout = ViewFinder.findRequiredViewAsType(source, R.id.loading_fail_layout, "field 'mLoadingFailLayout'", LinearLayout.class);
    target.mLoadingLayout = ViewFinder.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PyronixMainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPyronixMainLv = null;
    target.mFailReasonTv = null;
    target.mRefreshLoadingTv = null;
    target.mLoadingFailLayout = null;
    target.mLoadingLayout = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    viewRefreshLoadingTv.setOnClickListener(null);
    viewRefreshLoadingTv = null;
  }
}
