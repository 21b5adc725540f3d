/*
 * Connects an alarm-output list row's holder to its row view: the constructor fills the holder's
 * switch image, name text and divider from that view, and unbind clears those references again. No
 * click handling is bound here.
 */
package com.hikvision.hikconnect.liveview.alarmoutput;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class AlarmOutputAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmOutputAdapter.ViewHolder target;

  public AlarmOutputAdapter$ViewHolder_ViewBinding(AlarmOutputAdapter.ViewHolder target, View source) {
    this.target = target;

    target.alarmOutputSwitchIv = ViewFinder.findRequiredViewAsType(source, R.id.alarm_output_switch, "field 'alarmOutputSwitchIv'", ImageView.class);
    target.alarmOutputNameTv = ViewFinder.findRequiredViewAsType(source, R.id.alarm_output_textview, "field 'alarmOutputNameTv'", TextView.class);
    target.line = ViewFinder.findRequiredViewAsType(source, R.id.alarm_output_list_group_divider, "field 'line'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmOutputAdapter.ViewHolder target = this.target;
    // A null target marks a spent binding, so a second unbind call throws instead of silently
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmOutputSwitchIv = null;
    target.alarmOutputNameTv = null;
    target.line = null;
  }
}
