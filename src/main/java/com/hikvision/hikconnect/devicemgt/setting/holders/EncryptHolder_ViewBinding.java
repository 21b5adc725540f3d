/*
 * Binds the encryption row's switch, password row and hint text into the holder by id and expected
 * type, and nulls them on unbind.
 */
package com.hikvision.hikconnect.devicemgt.setting.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class EncryptHolder_ViewBinding implements Unbinder {
  private EncryptHolder target;

  public EncryptHolder_ViewBinding(EncryptHolder target, View source) {
    this.target = target;

    target.mEncryptButton = ViewFinder.findRequiredViewAsType(source, R.id.encrypt_button, "field 'mEncryptButton'", ImageButton.class);
    target.mModifyPasswordLayout = ViewFinder.findRequiredViewAsType(source, R.id.modify_password_layout, "field 'mModifyPasswordLayout'", LinearLayout.class);
    target.mEnctyptHintTv = ViewFinder.findRequiredViewAsType(source, R.id.enctypt_hint_tv, "field 'mEnctyptHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    EncryptHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind throws IllegalStateException rather than
    // clearing the fields twice.
    this.target = null;

    target.mEncryptButton = null;
    target.mModifyPasswordLayout = null;
    target.mEnctyptHintTv = null;
  }
}
