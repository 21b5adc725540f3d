/*
 * Binds the six annotated view fields of RegisterEmailTwoStep by id from a source view, and sets
 * them back to null on unbind.
 */
package com.hikvision.hikconnect.pre.register.registerforemail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class RegisterEmailTwoStep_ViewBinding implements Unbinder {
    private RegisterEmailTwoStep target;

    public RegisterEmailTwoStep_ViewBinding(RegisterEmailTwoStep target, View source) {
        this.target = target;
        // Each lookup takes the view id, a text naming the field and the expected class, and the
        // result is stored straight into the activity's field.
        target.mSmsCodeEt = ViewFinder.findViewAsType(source, R.id.phone_no_et, "field 'mSmsCodeEt'", EditText.class);
        target.mCancel = ViewFinder.findViewAsType(source, R.id.cancel_btn, "field 'mCancel'", Button.class);
        target.mPreButton = ViewFinder.findViewAsType(source, R.id.previous_btn, "field 'mPreButton'", Button.class);
        target.mNextButton = ViewFinder.findViewAsType(source, R.id.next_btn, "field 'mNextButton'", Button.class);
        target.mCheckCode = ViewFinder.findViewAsType(source, R.id.sms_verify_tv, "field 'mCheckCode'", TextView.class);
        target.mTip = ViewFinder.findViewAsType(source, R.id.register_tip, "field 'mTip'", TextView.class);
    }

    public void unbind() {
        RegisterEmailTwoStep target = this.target;
        // A second unbind finds target null and throws, so a binding can be cleared only once.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped first, then every bound field is set to null.
            this.target = null;
            target.mSmsCodeEt = null;
            target.mCancel = null;
            target.mPreButton = null;
            target.mNextButton = null;
            target.mCheckCode = null;
            target.mTip = null;
        }
    }
}
