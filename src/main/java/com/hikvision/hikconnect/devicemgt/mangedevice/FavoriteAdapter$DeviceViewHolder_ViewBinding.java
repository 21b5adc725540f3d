/*
 * Binds the four view fields of FavoriteAdapter's row holder (icon, arrow, name and info) to views
 * found by resource id in the row layout, and clears them on unbind. ButterKnife.bind in the
 * holder's constructor creates it, and it uses the same ids as the device row binding of
 * DeviceListAdapter.
 */
package com.hikvision.hikconnect.devicemgt.mangedevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class FavoriteAdapter$DeviceViewHolder_ViewBinding
        implements Unbinder
  {
    private FavoriteAdapter.DeviceViewHolder target;

    public FavoriteAdapter$DeviceViewHolder_ViewBinding(FavoriteAdapter.DeviceViewHolder target, View source)
      {
        this.target = target;
        target.deviceIcon = ViewFinder.findRequiredViewAsType(source, R.id.devicemanager_device_icon, "field 'deviceIcon'", ImageView.class);
        target.rightArrow = ViewFinder.findRequiredViewAsType(source, R.id.devicemanager_put_away_icon, "field 'rightArrow'", ImageView.class);
        target.deviceName = ViewFinder.findRequiredViewAsType(source, R.id.devicemanager_device_name, "field 'deviceName'", TextView.class);
        target.deviceInfo = ViewFinder.findRequiredViewAsType(source, R.id.devicemanager_device_info, "field 'deviceInfo'", TextView.class);
      }

    @Override
    public void unbind()
      {
        FavoriteAdapter.DeviceViewHolder target = this.target;
        if (target == null)
          {
            throw new IllegalStateException("Bindings already cleared.");
          }
        // Clearing target before the fields means a second unbind finds null and throws instead of
        // running twice.
        this.target = null;
        target.deviceIcon = null;
        target.rightArrow = null;
        target.deviceName = null;
        target.deviceInfo = null;
      }
  }
