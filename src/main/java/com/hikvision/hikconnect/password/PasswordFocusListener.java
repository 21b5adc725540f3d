/*
 * Focus-change listener attached to step three's password field; onFocusChange has an empty body,
 * so focus changes trigger nothing.
 */
package com.hikvision.hikconnect.password;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {

	final RetrievePwdStepThree activity;

	PasswordFocusListener(RetrievePwdStepThree activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
	}
}
