/*
 * Connects ActivateActivity's annotated fields to the views of its activation screen, resolving
 * each one by id as its declared class and storing it on the activity. The ids cover a
 * pre-activation block with a password field, an activating block, a service agreement block with
 * a check box, a device password verification block and a video encryption password block. unbind
 * detaches from the activity and nulls the same fields. No click listeners are set in this class.
 */
package com.hikvision.hikconnect.devicelist.active;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hikvision.hikconnect.R;

import unnamed.ViewFinder;

public class ActivateActivity_ViewBinding implements Unbinder {
    private ActivateActivity target;

    /**
     * Each lookup is a required one, so the layout passed as source is expected to hold every id
     * below with a view of the listed class.
     */
    public ActivateActivity_ViewBinding(final ActivateActivity target, View source) {
        this.target = target;

        // Each lookup is independent of the others, so the order of these assignments does not
        // matter.
        target.mActivate_before_layout = ViewFinder.findRequiredViewAsType(source, R.id.ll_activate_before,
                "field 'mActivate_before_layout'", LinearLayout.class);
        target.mActivateNextBtn = ViewFinder.findRequiredViewAsType(source, R.id.activateNext, "field 'mActivateNextBtn'", Button.class);
        target.mActivating_layout = ViewFinder.findRequiredViewAsType(source, R.id.activateing_layout,
                "field 'mActivating_layout'", LinearLayout.class);
        target.mDevice_password_et = ViewFinder.findRequiredViewAsType(source, R.id.passwordETV, "field 'mDevice_password_et'",
                EditText.class);
        target.mActivateBtn = ViewFinder.findRequiredViewAsType(source, R.id.activateBtn, "field 'mActivateBtn'", Button.class);
        target.mOpen_server_deal_layout = ViewFinder.findRequiredViewAsType(source, R.id.ll_open_server_deal,
                "field 'mOpen_server_deal_layout'", LinearLayout.class);
        target.mAgreeDealCb = ViewFinder.findRequiredViewAsType(source, R.id.agree_deal_cb, "field 'mAgreeDealCb'", CheckBox.class);
        target.mTvDeal = ViewFinder.findRequiredViewAsType(source, R.id.view_deal, "field 'mTvDeal'", TextView.class);
        target.mServiceLayout = ViewFinder.findRequiredViewAsType(source, R.id.service_ll, "field 'mServiceLayout'", LinearLayout.class);
        target.mView_deal_layout = ViewFinder.findRequiredViewAsType(source, R.id.view_deal_layout, "field 'mView_deal_layout'",
                LinearLayout.class);
        target.mOpenHCNextBtn = ViewFinder.findRequiredViewAsType(source, R.id.openHCNextBtn, "field 'mOpenHCNextBtn'", Button.class);
        target.mVerify_device_pwd_layout = ViewFinder.findRequiredViewAsType(source, R.id.verify_device_pwd_layout,
                "field 'mVerify_device_pwd_layout'", LinearLayout.class);
        target.mVerifyDevicePwdEt = ViewFinder.findRequiredViewAsType(source, R.id.et_openHCServer, "field 'mVerifyDevicePwdEt'",
                EditText.class);
        target.mDevicePwdVerifyBtn = ViewFinder.findRequiredViewAsType(source,
                R.id.device_pwd_verify_Btn, "field 'mDevicePwdVerifyBtn'", Button.class);
        target.mSettingVideoPwd = ViewFinder.findRequiredViewAsType(source, R.id.ll_set_video_password,
                "field 'mSettingVideoPwd'", LinearLayout.class);
        target.mVideoEncryptionPwdEt = ViewFinder.findRequiredViewAsType(source, R.id.et_video_encryption_password,
                "field 'mVideoEncryptionPwdEt'", EditText.class);
        target.mSettingVideoEncryptionBtn =
                ViewFinder.findRequiredViewAsType(source, R.id.setVideoEncryptionPwdBtn, "field 'mSettingVideoEncryptionBtn'",
                        Button.class);
    }

    @Override
    public void unbind() {
        // Copying target to a local lets the method clear the field first and still reach the
        // activity to null its views.
        ActivateActivity target = this.target;
        // This throws on a second call, because the first call has already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field set in the constructor is cleared here. A field added there needs a matching
        // line here so that the activity does not keep the old views.
        target.mActivate_before_layout = null;
        target.mActivateNextBtn = null;
        target.mActivating_layout = null;
        target.mDevice_password_et = null;
        target.mActivateBtn = null;
        target.mOpen_server_deal_layout = null;
        target.mAgreeDealCb = null;
        target.mTvDeal = null;
        target.mServiceLayout = null;
        target.mView_deal_layout = null;
        target.mOpenHCNextBtn = null;
        target.mVerify_device_pwd_layout = null;
        target.mVerifyDevicePwdEt = null;
        target.mDevicePwdVerifyBtn = null;
        target.mSettingVideoPwd = null;
        target.mVideoEncryptionPwdEt = null;
        target.mSettingVideoEncryptionBtn = null;
    }
}
