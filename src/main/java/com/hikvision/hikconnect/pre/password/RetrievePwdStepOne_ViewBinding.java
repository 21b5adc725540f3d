/*
 * Binds and unbinds the four view fields of RetrievePwdStepOne. The constructor looks up each view
 * in source by its id through ViewFinder.findViewAsType, passing the field description and the
 * expected class. unbind nulls every field and drops the target, so a second call finds the target
 * already null and throws.
 */
package com.hikvision.hikconnect.pre.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class RetrievePwdStepOne_ViewBinding implements Unbinder {
    private RetrievePwdStepOne target;

    public RetrievePwdStepOne_ViewBinding(RetrievePwdStepOne target, View source) {
        this.target = target;

        target.mAccoutEt = ViewFinder.findViewAsType(source, R.id.user_name_et, "field 'mAccoutEt'", EditText.class);
        target.mGetSmsVerifyCodeBtn = ViewFinder.findViewAsType(source, R.id.get_sms_verify_code_btn, "field 'mGetSmsVerifyCodeBtn'", Button.class);
        target.regonText = ViewFinder.findViewAsType(source, R.id.regon_text, "field 'regonText'", EditText.class);
        target.mTitleBar = ViewFinder.findViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        RetrievePwdStepOne target = this.target;
        // Catches a repeated unbind, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAccoutEt = null;
        target.mGetSmsVerifyCodeBtn = null;
        target.regonText = null;
        target.mTitleBar = null;
    }
}
