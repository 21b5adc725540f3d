/*
 * Binds the infrared button and tip text into the holder by id and expected type, and nulls both
 * on unbind.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class InfraredHolder_ViewBinding implements Unbinder {
  private InfraredHolder target;

  public InfraredHolder_ViewBinding(InfraredHolder target, View source) {
    this.target = target;

    target.mInfraredButton = ViewFinder.findRequiredViewAsType(source, R.id.infrared_button, "field 'mInfraredButton'", Button.class);
    target.mInfraredTip = ViewFinder.findRequiredViewAsType(source, R.id.infrared_tip, "field 'mInfraredTip'", TextView.class);
  }

  @Override
  public void unbind() {
    InfraredHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw IllegalStateException instead
    // of repeating the work.
    this.target = null;

    target.mInfraredButton = null;
    target.mInfraredTip = null;
  }
}
