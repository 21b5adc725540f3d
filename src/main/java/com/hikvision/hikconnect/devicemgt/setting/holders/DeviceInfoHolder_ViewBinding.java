/*
 * Copies DeviceInfoHolder's image, name, model/serial text and arrow views from the row into its
 * fields, and clears all four on unbind. The arrow is looked up without a class argument and kept
 * as a plain View, which matches its field type.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class DeviceInfoHolder_ViewBinding implements Unbinder {
  private DeviceInfoHolder holder;

  /**
   * Must run before refreshView, which writes to all four fields without null checks.
   */
  public DeviceInfoHolder_ViewBinding(DeviceInfoHolder holder, View source) {
    this.holder = holder;

    holder.mDeviceImageView = ViewFinder.findRequiredView(source, R.id.device_image, "field 'mDeviceImageView'", ImageView.class);
    holder.mDeviceNameView = ViewFinder.findRequiredView(source, R.id.device_name, "field 'mDeviceNameView'", TextView.class);
    holder.mDeviceTypeSnView = ViewFinder.findRequiredView(source, R.id.device_type_sn, "field 'mDeviceTypeSnView'", TextView.class);
    holder.mDeviceInfoArrowView = ViewFinder.findRequiredView(source, R.id.device_info_arrow, "field 'mDeviceInfoArrowView'");
  }

  @Override
  public void unbind() {
    DeviceInfoHolder target = holder;
    if (target == null) {
      // holder is set to null just after this check, so only the first unbind succeeds and later
      // calls throw.
      throw new IllegalStateException("Bindings already cleared.");
    }
    holder = null;

    target.mDeviceImageView = null;
    target.mDeviceNameView = null;
    target.mDeviceTypeSnView = null;
    target.mDeviceInfoArrowView = null;
  }
}
