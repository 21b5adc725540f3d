/*
 * Binds DeviceListAdapter's title row holder, titleName as a TextView and qrcodeInfo as a plain
 * View, each found by resource id in the row, and nulls both on unbind.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class DeviceListAdapter$TitleViewHolder_ViewBinding
        implements Unbinder
  {
    private DeviceListAdapter.TitleViewHolder target;

    public DeviceListAdapter$TitleViewHolder_ViewBinding(DeviceListAdapter.TitleViewHolder target, View source)
      {
        this.target = target;
        target.titleName = ViewFinder.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        // No view type is requested here, which matches the holder field's View type; the adapter
        // only sets its click listener and visibility.
        target.qrcodeInfo = ViewFinder.findRequiredView(source, R.id.qrcode_info_lly, "field 'qrcodeInfo'");
      }

    @Override
    public void unbind()
      {
        DeviceListAdapter.TitleViewHolder target = this.target;
        if (target == null)
          {
            throw new IllegalStateException("Bindings already cleared.");
          }
        this.target = null;
        target.titleName = null;
        target.qrcodeInfo = null;
      }
  }
