/*
 * Toggles whether the reset screen's password field shows its text; the button's selected state is
 * the only record of which mode is on.
 */
package com.hikvision.hikconnect.password;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows or hides the new password; the button is selected while the password is shown.
 */
final class PwdStatusClickListener implements View.OnClickListener {

	final ResetPassWordActivity activity;

	PwdStatusClickListener(ResetPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The new mode is the opposite of the button's current selected state, so the button and
		// the field flip together.
		boolean show = !activity.statusButton.isSelected();
		activity.statusButton.setSelected(show);
		activity.passwordEdit.setTransformationMethod(show
				? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
		// Swapping the transformation method can move the cursor, so it is put back after the last
		// character.
		activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
	}
}
