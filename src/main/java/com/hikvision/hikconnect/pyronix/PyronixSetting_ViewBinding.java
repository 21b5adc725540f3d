/*
 * Binds the settings screen's views into the activity's fields and gives the four rows and the
 * delete button debounced click listeners that forward to the activity. The delete button's
 * listener calls onClick and then onViewClicked. unbind clears the fields, removes each listener
 * and throws if it is run twice.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class PyronixSetting_ViewBinding implements Unbinder {
  private PyronixSetting target;

  /**
   * The five clickable views are kept so unbind can remove their listeners; views without
   * listeners are not stored.
   */
  private View viewDeviceInfoLayout;

  private View viewHistoryLayout;

  private View viewLastArmLayout;

  private View viewAboutLayout;

  private View viewDeleteDevice;

  public PyronixSetting_ViewBinding(final PyronixSetting target, View source) {
    this.target = target;

    View view;
    target.mDeviceName = ViewFinder.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    // Clickable views are fetched untyped and then cast, so the same reference serves the field,
    // the stored copy and the listener.
    view = ViewFinder.findRequiredView(source, R.id.device_info_layout, "field 'mDeviceInfoLayout' and method 'onClick'");
    target.mDeviceInfoLayout = ViewFinder.castView(view, R.id.device_info_layout, "field 'mDeviceInfoLayout'", LinearLayout.class);
    viewDeviceInfoLayout = view;
    // ButterKnife's debouncing listener ignores taps that arrive before the previous one has been
    // handled, which limits duplicate screens from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without click handling are looked up already cast to their type.
    target.mDeviceSerialTv = ViewFinder.findRequiredViewAsType(source, R.id.device_serial_tv, "field 'mDeviceSerialTv'", TextView.class);
    target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = ViewFinder.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout' and method 'onClick'");
    target.mHistoryLayout = ViewFinder.castView(view, R.id.history_layout, "field 'mHistoryLayout'", LinearLayout.class);
    viewHistoryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.last_arm_layout, "field 'mLastArmLayout' and method 'onClick'");
    target.mLastArmLayout = ViewFinder.castView(view, R.id.last_arm_layout, "field 'mLastArmLayout'", LinearLayout.class);
    viewLastArmLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.about_layout, "field 'mAboutLayout' and method 'onClick'");
    target.mAboutLayout = ViewFinder.castView(view, R.id.about_layout, "field 'mAboutLayout'", LinearLayout.class);
    viewAboutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The description names both methods, so a failed lookup reports everything this view feeds.
    view = ViewFinder.findRequiredView(source, R.id.delete_device, "field 'mDeleteDevice', method 'onClick', and method 'onViewClicked'");
    target.mDeleteDevice = ViewFinder.castView(view, R.id.delete_device, "field 'mDeleteDevice'", Button.class);
    viewDeleteDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onClick runs first, so the choice dialog is shown before the empty onViewClicked is
        // called.
        target.onClick(clicked);
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PyronixSetting target = this.target;
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceName = null;
    target.mDeviceInfoLayout = null;
    target.mDeviceSerialTv = null;
    target.mTitleBar = null;
    target.mHistoryLayout = null;
    target.mLastArmLayout = null;
    target.mAboutLayout = null;
    target.mDeleteDevice = null;

    // Each listener is removed so the views no longer reach the activity through the anonymous
    // classes.
    viewDeviceInfoLayout.setOnClickListener(null);
    viewDeviceInfoLayout = null;
    viewHistoryLayout.setOnClickListener(null);
    viewHistoryLayout = null;
    viewLastArmLayout.setOnClickListener(null);
    viewLastArmLayout = null;
    viewAboutLayout.setOnClickListener(null);
    viewAboutLayout = null;
    viewDeleteDevice.setOnClickListener(null);
    viewDeleteDevice = null;
  }
}
