/*
 * Sets VerifyUserOneActivity's five view fields from the given root view, and unbind sets them
 * back to null. The title bar is looked up by a numeric resource id, the other four by R.id
 * constants. target is the only state: set in the constructor and cleared by unbind.
 */
package com.hikvision.hikconnect.pyronix;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.videogo.widget.CommonEditText;
import com.videogo.widget.TitleBar;

import unnamed.ViewFinder;

public class VerifyUserOneActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and also marks whether unbind has already run.
     */
    private VerifyUserOneActivity target;

    public VerifyUserOneActivity_ViewBinding(VerifyUserOneActivity verifyUserOneActivity, View source) {
        target = verifyUserOneActivity;

        verifyUserOneActivity.mTitleBar = ViewFinder.findRequiredViewAsType(source, 2131298938, "field 'mTitleBar'", TitleBar.class);
        verifyUserOneActivity.mTvUsercodeHint = ViewFinder.findRequiredViewAsType(source, R.id.tv_usercode_hint, "field 'mTvUsercodeHint'", TextView.class);
        verifyUserOneActivity.mUsercodeNameEt = ViewFinder.findRequiredViewAsType(source, R.id.usercode_name_et, "field 'mUsercodeNameEt'", CommonEditText.class);
        verifyUserOneActivity.mPwdHintTv = ViewFinder.findRequiredViewAsType(source, R.id.pwd_hint_tv, "field 'mPwdHintTv'", TextView.class);
        verifyUserOneActivity.mPwdNameEt = ViewFinder.findRequiredViewAsType(source, R.id.pwd_name_et, "field 'mPwdNameEt'", CommonEditText.class);
    }

    @Override
    public void unbind() {
        VerifyUserOneActivity verifyUserOneActivity = target;
        // A second unbind throws rather than clearing fields again.
        if (verifyUserOneActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so this binding is already marked as released.
            target = null;

            verifyUserOneActivity.mTitleBar = null;
            verifyUserOneActivity.mTvUsercodeHint = null;
            verifyUserOneActivity.mUsercodeNameEt = null;
            verifyUserOneActivity.mPwdHintTv = null;
            verifyUserOneActivity.mPwdNameEt = null;
        }
    }
}
