/*
 * Connects NetUpdateActivity's fields to the views of an inflated layout and routes taps on the
 * update button to its onViewClicked. The constructor fills every field from the source view.
 * unbind later nulls those same fields, detaches the click listener and marks the binding as
 * spent, so it may be called only once.
 */
package com.hikvision.hikconnect.devicemgt.netupdate;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class NetUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null value to reject a second call.
   */
  private NetUpdateActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on the update button.
   */
  private View updateTvView;

  public NetUpdateActivity_ViewBinding(final NetUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mCurrentVersionTv = ViewFinder.findRequiredViewAsType(source, R.id.current_version_tv, "field 'mCurrentVersionTv'", TextView.class);
    target.mUpdateDescTv = ViewFinder.findRequiredViewAsType(source, R.id.update_desc_tv, "field 'mUpdateDescTv'", TextView.class);
    // The update button is both a field and a click target, so it is looked up once as a plain
    // View, then cast for the field and reused for the listener.
    view = ViewFinder.findRequiredView(source, R.id.update_tv, "field 'mUpdateBtn' and method 'onViewClicked'");
    target.mUpdateBtn = ViewFinder.castView(view, R.id.update_tv, "field 'mUpdateBtn'", Button.class);
    updateTvView = view;
    // The listener captures target, so it must be detached in unbind. The debouncing base class
    // turns quick repeated taps into a single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDeviceNameTv = ViewFinder.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDeviceNameTv'", TextView.class);
    target.mUpdateFailDescTv = ViewFinder.findRequiredViewAsType(source, R.id.update_fail_desc_tv, "field 'mUpdateFailDescTv'", TextView.class);
    target.mNewVersionTv = ViewFinder.findRequiredViewAsType(source, R.id.new_version_tv, "field 'mNewVersionTv'", TextView.class);
    target.mUpdateStatusTv = ViewFinder.findRequiredViewAsType(source, R.id.update_status_tv, "field 'mUpdateStatusTv'", TextView.class);
    target.mUdpatePb = ViewFinder.findRequiredViewAsType(source, R.id.upudate_pb, "field 'mUdpatePb'", ProgressBar.class);
    target.mRebotingTv = ViewFinder.findRequiredViewAsType(source, R.id.rebot_tv, "field 'mRebotingTv'", TextView.class);
    target.mUpdatePrepareLayout = ViewFinder.findRequiredViewAsType(source, R.id.update_prepare_layout, "field 'mUpdatePrepareLayout'", LinearLayout.class);
    target.mUpdateingLayout = ViewFinder.findRequiredViewAsType(source, R.id.updateing_layout, "field 'mUpdateingLayout'", LinearLayout.class);
    target.mUpdateWarningTv = ViewFinder.findRequiredViewAsType(source, R.id.upgrade_warning_tv, "field 'mUpdateWarningTv'", TextView.class);
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    NetUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.mCurrentVersionTv = null;
    target.mUpdateDescTv = null;
    target.mUpdateBtn = null;
    target.mDeviceNameTv = null;
    target.mUpdateFailDescTv = null;
    target.mNewVersionTv = null;
    target.mUpdateStatusTv = null;
    target.mUdpatePb = null;
    target.mRebotingTv = null;
    target.mUpdatePrepareLayout = null;
    target.mUpdateingLayout = null;
    target.mUpdateWarningTv = null;
    target.mTitleBar = null;

    // Without this the button would keep the listener and, through it, the activity after unbind.
    updateTvView.setOnClickListener(null);
    updateTvView = null;
  }
}
