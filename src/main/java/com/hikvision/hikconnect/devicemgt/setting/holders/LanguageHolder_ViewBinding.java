/*
 * Binds the language text view into the holder and clears it on unbind. Target is nulled first, so
 * unbinding twice throws IllegalStateException.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class LanguageHolder_ViewBinding implements Unbinder {
  private LanguageHolder target;

  public LanguageHolder_ViewBinding(LanguageHolder target, View source) {
    this.target = target;

    target.mDeviceLanguage = ViewFinder.findRequiredViewAsType(source, R.id.deviceLanguage, "field 'mDeviceLanguage'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceLanguage = null;
  }
}
