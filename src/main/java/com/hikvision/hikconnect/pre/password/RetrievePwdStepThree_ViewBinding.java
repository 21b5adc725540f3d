/*
 * Binds and unbinds the four view fields of RetrievePwdStepThree. The constructor looks up each
 * view in source by its layout id through ViewFinder.findViewAsType, with a field description and
 * the expected class. unbind clears every field and the target reference, so calling it twice
 * throws IllegalStateException.
 */
package com.hikvision.hikconnect.pre.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class RetrievePwdStepThree_ViewBinding implements Unbinder {
    private RetrievePwdStepThree target;

    public RetrievePwdStepThree_ViewBinding(RetrievePwdStepThree target, View source) {
        this.target = target;

        target.mCancel = ViewFinder.findViewAsType(source, R.id.cancel_btn, "field 'mCancel'", Button.class);
        target.mNewPwd = ViewFinder.findViewAsType(source, R.id.new_pwd, "field 'mNewPwd'", EditText.class);
        target.mReNewPwd = ViewFinder.findViewAsType(source, R.id.confirmpsw_et, "field 'mReNewPwd'", EditText.class);
        target.mCommitBtn = ViewFinder.findViewAsType(source, R.id.get_sms_verify_code_btn, "field 'mCommitBtn'", Button.class);
    }

    @Override
    public void unbind() {
        RetrievePwdStepThree target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancel = null;
        target.mNewPwd = null;
        target.mReNewPwd = null;
        target.mCommitBtn = null;
    }
}
