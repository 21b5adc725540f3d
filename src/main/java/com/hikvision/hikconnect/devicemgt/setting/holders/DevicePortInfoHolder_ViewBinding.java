/*
 * Copies DevicePortInfoHolder's need-configuration label from the row view into its field and
 * clears it on unbind; a second unbind throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class DevicePortInfoHolder_ViewBinding implements Unbinder {
  private DevicePortInfoHolder holder;

  public DevicePortInfoHolder_ViewBinding(DevicePortInfoHolder holder, View source) {
    this.holder = holder;

    holder.mNeedConfigTv = ViewFinder.findRequiredView(source, R.id.need_config_port_tv, "field 'mNeedConfigTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DevicePortInfoHolder target = holder;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    holder = null;

    target.mNeedConfigTv = null;
  }
}
