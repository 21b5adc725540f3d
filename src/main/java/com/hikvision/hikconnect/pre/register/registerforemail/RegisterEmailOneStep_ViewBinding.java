/*
 * Binds the step-one activity's six views. The constructor looks up each id in the source view and
 * stores the view in the matching package-private field of RegisterEmailOneStep, and unbind sets
 * those fields back to null. A binding can be cleared only once: the target reference is dropped
 * before the fields are reset, so a second unbind call finds it null and throws
 * IllegalStateException.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class RegisterEmailOneStep_ViewBinding implements Unbinder {
  private RegisterEmailOneStep target;

  public RegisterEmailOneStep_ViewBinding(RegisterEmailOneStep target, View source) {
    this.target = target;

    // Each lookup receives the name of the field it fills and the widget class expected at that
    // id.
    target.mCancel = ViewFinder.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancel'", Button.class);
    target.mRegisterManner = ViewFinder.findRequiredViewAsType(source, R.id.phone_no_tv, "field 'mRegisterManner'", TextView.class);
    target.mRegisterTitle = ViewFinder.findRequiredViewAsType(source, R.id.register_tv, "field 'mRegisterTitle'", TextView.class);
    target.mPhoneEt = ViewFinder.findRequiredViewAsType(source, R.id.phone_no_et, "field 'mPhoneEt'", EditText.class);
    target.mNextButton = ViewFinder.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextButton'", Button.class);
    target.mPreButton = ViewFinder.findRequiredViewAsType(source, R.id.previous_btn, "field 'mPreButton'", Button.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the target field be nulled first while the view fields are still
    // reset through the local.
    RegisterEmailOneStep target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancel = null;
    target.mRegisterManner = null;
    target.mRegisterTitle = null;
    target.mPhoneEt = null;
    target.mNextButton = null;
    target.mPreButton = null;
  }
}
