/*
 * Extends the device row binding with the row's selection check box and its container; the base
 * constructor binds the five shared views before the two extra ones are looked up.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class BaseItemChannelListAdapter$CheckBoxDeviceViewHolder_ViewBinding extends BaseDeviceItemViewHolder_ViewBinding {
  /**
   * This private target shadows the superclass's own, so each level tracks and clears its own
   * binding state.
   */
  private BaseItemChannelListAdapter.CheckBoxDeviceViewHolder target;

  public BaseItemChannelListAdapter$CheckBoxDeviceViewHolder_ViewBinding(BaseItemChannelListAdapter.CheckBoxDeviceViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.selectCb = ViewFinder.findRequiredViewAsType(source, R.id.select_cb, "field 'selectCb'", CheckBox.class);
    target.selectLayout = ViewFinder.findRequiredViewAsType(source, R.id.select_layout, "field 'selectLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseItemChannelListAdapter.CheckBoxDeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectCb = null;
    target.selectLayout = null;

    // The subclass clears its own fields before delegating, and on a second call the check above
    // throws before super.unbind is reached.
    super.unbind();
  }
}
