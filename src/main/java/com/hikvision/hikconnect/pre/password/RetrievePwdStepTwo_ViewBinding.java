/*
 * Connects RetrievePwdStepTwo's view fields to the inflated layout and later disconnects them, in
 * the form that ButterKnife's bind call uses: the constructor fills six fields from the given root
 * view, and unbind nulls them again.
 */
package com.hikvision.hikconnect.pre.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class RetrievePwdStepTwo_ViewBinding
    implements Unbinder
{

    private RetrievePwdStepTwo target;

    public RetrievePwdStepTwo_ViewBinding(RetrievePwdStepTwo retrievepwdsteptwo, View view)
    {
        target = retrievepwdsteptwo;
        // The code input field comes from the id phone_no_et; the string passed with each lookup
        // names the field being filled.
        retrievepwdsteptwo.mSmsCodeEt = ViewFinder.findRequiredViewAsType(view, R.id.phone_no_et, "field 'mSmsCodeEt'", EditText.class);
        retrievepwdsteptwo.mCancel = ViewFinder.findRequiredViewAsType(view, R.id.cancel_btn, "field 'mCancel'", Button.class);
        retrievepwdsteptwo.mPreButton = ViewFinder.findRequiredViewAsType(view, R.id.previous_btn, "field 'mPreButton'", Button.class);
        retrievepwdsteptwo.mNextButton = ViewFinder.findRequiredViewAsType(view, R.id.next_btn, "field 'mNextButton'", Button.class);
        retrievepwdsteptwo.mCheckCode = ViewFinder.findRequiredViewAsType(view, R.id.sms_verify_tv, "field 'mCheckCode'", TextView.class);
        retrievepwdsteptwo.mTip = ViewFinder.findRequiredViewAsType(view, R.id.register_tip, "field 'mTip'", TextView.class);
    }

    @Override
    public void unbind()
    {
        RetrievePwdStepTwo retrievepwdsteptwo = target;
        if(retrievepwdsteptwo == null)
        {
            // A second unbind fails because target is cleared the first time; on the first call
            // target is nulled before the six fields.
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            target = null;
            retrievepwdsteptwo.mSmsCodeEt = null;
            retrievepwdsteptwo.mCancel = null;
            retrievepwdsteptwo.mPreButton = null;
            retrievepwdsteptwo.mNextButton = null;
            retrievepwdsteptwo.mCheckCode = null;
            retrievepwdsteptwo.mTip = null;
            return;
        }
    }
}
