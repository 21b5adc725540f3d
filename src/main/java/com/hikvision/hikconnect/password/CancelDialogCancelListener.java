/*
 * Negative-button handler for step two's cancel dialog; its onClick body is empty, so choosing it
 * keeps the user on step two.
 */
package com.hikvision.hikconnect.password;

import android.content.DialogInterface;

final class CancelDialogCancelListener implements DialogInterface.OnClickListener {
	final RetrievePwdStepTwo activity;

	CancelDialogCancelListener(RetrievePwdStepTwo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
