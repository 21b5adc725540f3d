package com.hikvision.hikconnect.pre.register.registerforphone;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.hikvision.hikconnect.R;
import com.videogo.register.onestep.PhoneNoUtil;
import com.videogo.util.LogUtil;

/**
 * Keeps the delete button and the verify button in step with the phone field on every edit.
 */
final class RegisterPhoneOneStep$1 implements TextWatcher {
    final RegisterPhoneOneStep activity;

    RegisterPhoneOneStep$1(RegisterPhoneOneStep activity) {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Empty text hides delete and disables verify. Non-empty text whose normalized form is empty
     * also disables verify. A non-empty normalized number enables verify only when the agreement
     * is checked; no length rule applies here.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        if (!TextUtils.isEmpty(str)) {
            this.activity.delPhoneButton.setVisibility(View.VISIBLE);
            String real = PhoneNoUtil.toRealPhoneNo(str);
            LogUtil.debug("RegisterPhoneStep", "real:" + real + " len:" + real.length());
            if (!TextUtils.isEmpty(real)) {
                if (this.activity.agreeCheckBox.isChecked()) {
                    this.activity.verifyButton.setClickable(true);
                    this.activity.verifyButton.setBackgroundResource(R.drawable.redbtn_register);
                    this.activity.verifyButton.setTextColor(this.activity.getResources().getColor(R.color.white));
                } else {
                    this.activity.verifyButton.setBackgroundResource(R.drawable.button_dis);
                    this.activity.verifyButton.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
                    this.activity.verifyButton.setClickable(false);
                }
                return;
            }
            this.activity.verifyButton.setBackgroundResource(R.drawable.button_dis);
            this.activity.verifyButton.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
            this.activity.verifyButton.setClickable(false);
            return;
        }
        this.activity.delPhoneButton.setVisibility(View.GONE);
        this.activity.verifyButton.setBackgroundResource(R.drawable.button_dis);
        this.activity.verifyButton.setTextColor(this.activity.getResources().getColor(R.color.gray_text));
        this.activity.verifyButton.setClickable(false);
    }
}
