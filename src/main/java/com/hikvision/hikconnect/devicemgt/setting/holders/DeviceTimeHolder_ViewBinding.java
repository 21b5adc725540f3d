/*
 * Copies DeviceTimeHolder's zone and format text views and four plain views, the daylight-saving
 * line, its switch and the two tappable layouts, from the row into its fields. All six are cleared
 * on unbind. The plain views are looked up without a class argument.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class DeviceTimeHolder_ViewBinding implements Unbinder {
  private DeviceTimeHolder holder;

  /**
   * Must run before refreshView, which uses all six fields, including the three click targets.
   */
  public DeviceTimeHolder_ViewBinding(DeviceTimeHolder holder, View source) {
    this.holder = holder;

    holder.mTimeZone = ViewFinder.findRequiredView(source, R.id.timeZone, "field 'mTimeZone'", TextView.class);
    holder.mDeviceTime = ViewFinder.findRequiredView(source, R.id.deviceTimePattern, "field 'mDeviceTime'", TextView.class);
    holder.mDaylightSavingLly = ViewFinder.findRequiredView(source, R.id.daylightSavingLly, "field 'mDaylightSavingLly'");
    holder.mDaylightSavingBtn = ViewFinder.findRequiredView(source, R.id.daylightSavingBtn, "field 'mDaylightSavingBtn'");
    holder.mTimeZoneLayout = ViewFinder.findRequiredView(source, R.id.timeZoneLly, "field 'mTimeZoneLayout'");
    holder.mTimePatternLayout = ViewFinder.findRequiredView(source, R.id.deviceTimePatternLly, "field 'mTimePatternLayout'");
  }

  @Override
  public void unbind() {
    DeviceTimeHolder target = holder;
    if (target == null) {
      // holder is set to null right after this check, so unbind can succeed only once and later
      // calls throw.
      throw new IllegalStateException("Bindings already cleared.");
    }
    holder = null;

    target.mTimeZone = null;
    target.mDeviceTime = null;
    target.mDaylightSavingLly = null;
    target.mDaylightSavingBtn = null;
    target.mTimeZoneLayout = null;
    target.mTimePatternLayout = null;
  }
}
