/*
 * Fills the six @BindView fields of RegisterPhoneThreeStep from a root view and clears them again.
 * The constructor looks up each id with ViewFinder.findRequiredView, giving a field description
 * and the expected type. unbind may run only once, because a second call finds target already null
 * and throws.
 */
package com.hikvision.hikconnect.pre.register.registerforphone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class RegisterPhoneThreeStep_ViewBinding implements Unbinder {
  private RegisterPhoneThreeStep target;

  public RegisterPhoneThreeStep_ViewBinding(RegisterPhoneThreeStep target, View source) {
    this.target = target;

    target.mCancelBtn = ViewFinder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
    target.mUserName = ViewFinder.findRequiredView(source, R.id.username_et, "field 'mUserName'", EditText.class);
    target.mPwd = ViewFinder.findRequiredView(source, R.id.pwd1_et, "field 'mPwd'", EditText.class);
    target.mRePwd = ViewFinder.findRequiredView(source, R.id.confirmpsw_et, "field 'mRePwd'", EditText.class);
    target.mAreaId = ViewFinder.findRequiredView(source, R.id.area_edit, "field 'mAreaId'", TextView.class);
    target.mComplete = ViewFinder.findRequiredView(source, R.id.complete_btn, "field 'mComplete'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is copied before the field is set to null, so its views can still be cleared
    // after this binding is marked unbound.
    RegisterPhoneThreeStep target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mUserName = null;
    target.mPwd = null;
    target.mRePwd = null;
    target.mAreaId = null;
    target.mComplete = null;
  }
}
