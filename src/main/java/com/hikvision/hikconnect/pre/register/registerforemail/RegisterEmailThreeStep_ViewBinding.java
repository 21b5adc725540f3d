/*
 * Binds the step-three activity's six views. The constructor looks up each id in the source view
 * and assigns the view to the matching package-private field of RegisterEmailThreeStep, and unbind
 * sets those fields back to null. Only one unbind is allowed: the target reference is cleared
 * first, so a later call finds it null and throws IllegalStateException.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class RegisterEmailThreeStep_ViewBinding implements Unbinder {
  private RegisterEmailThreeStep target;

  public RegisterEmailThreeStep_ViewBinding(RegisterEmailThreeStep target, View source) {
    this.target = target;

    // Each lookup names the field it fills and the widget class expected at that id.
    target.mCancelBtn = ViewFinder.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
    target.mUserName = ViewFinder.findRequiredViewAsType(source, R.id.username_et, "field 'mUserName'", EditText.class);
    target.mPwd = ViewFinder.findRequiredViewAsType(source, R.id.password_et, "field 'mPwd'", EditText.class);
    target.mRePwd = ViewFinder.findRequiredViewAsType(source, R.id.confirmpsw_et, "field 'mRePwd'", EditText.class);
    target.mComplete = ViewFinder.findRequiredViewAsType(source, R.id.complete_btn, "field 'mComplete'", Button.class);
    target.mAreaId = ViewFinder.findRequiredViewAsType(source, R.id.area_edit, "field 'mAreaId'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterEmailThreeStep target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mUserName = null;
    target.mPwd = null;
    target.mRePwd = null;
    target.mComplete = null;
    target.mAreaId = null;
  }
}
