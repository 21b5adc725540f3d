/*
 * Binds the five views of a device row (image, name, share hint, expand arrow and row layout) into
 * the holder's fields, and clears them again on unbind.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class BaseDeviceItemViewHolder_ViewBinding implements Unbinder {
  private BaseDeviceItemViewHolder target;

  /**
   * All five lookups are required ones, and each description string names the field it fills.
   */
  public BaseDeviceItemViewHolder_ViewBinding(BaseDeviceItemViewHolder target, View source) {
    this.target = target;

    target.deviceImageIv = ViewFinder.findRequiredViewAsType(source, R.id.device_image_iv, "field 'deviceImageIv'", ImageView.class);
    target.nameTv = ViewFinder.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.shareHintTv = ViewFinder.findRequiredViewAsType(source, R.id.share_hint, "field 'shareHintTv'", TextView.class);
    target.expandIv = ViewFinder.findRequiredViewAsType(source, R.id.expand_iv, "field 'expandIv'", ImageView.class);
    target.cameraListItemLayout = ViewFinder.findRequiredViewAsType(source, R.id.camera_list_item, "field 'cameraListItemLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling target first turns a repeated unbind into an IllegalStateException.
    BaseDeviceItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceImageIv = null;
    target.nameTv = null;
    target.shareHintTv = null;
    target.expandIv = null;
    target.cameraListItemLayout = null;
  }
}
