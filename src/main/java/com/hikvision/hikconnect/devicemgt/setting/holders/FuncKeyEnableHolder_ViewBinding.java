/*
 * Binds the function-key button into the holder from the source view and clears it on unbind.
 * Because target is nulled first, a second unbind throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class FuncKeyEnableHolder_ViewBinding implements Unbinder {
  private FuncKeyEnableHolder target;

  public FuncKeyEnableHolder_ViewBinding(FuncKeyEnableHolder target, View source) {
    this.target = target;

    target.mFunKeyEnableBtn = ViewFinder.findRequiredViewAsType(source, R.id.function_key_enable_button, "field 'mFunKeyEnableBtn'", Button.class);
  }

  @Override
  public void unbind() {
    FuncKeyEnableHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFunKeyEnableBtn = null;
  }
}
