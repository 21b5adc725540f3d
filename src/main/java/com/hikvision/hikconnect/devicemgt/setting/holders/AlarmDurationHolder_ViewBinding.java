/*
 * Copies AlarmDurationHolder's duration text view from the inflated row into its field, and clears
 * the field on unbind.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class AlarmDurationHolder_ViewBinding implements Unbinder {
  private AlarmDurationHolder holder;

  public AlarmDurationHolder_ViewBinding(AlarmDurationHolder holder, View source) {
    this.holder = holder;

    holder.mAlarmingTimeContinueTv = ViewFinder.findRequiredView(source, R.id.alarming_continue_time_tv, "field 'mAlarmingTimeContinueTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmDurationHolder target = holder;
    if (target == null) {
      // holder is set to null right after this check, so a second unbind throws instead of passing
      // silently.
      throw new IllegalStateException("Bindings already cleared.");
    }
    holder = null;

    target.mAlarmingTimeContinueTv = null;
  }
}
