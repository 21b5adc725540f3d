/*
 * Handles the single neutral button of step two's dialog about fetching a new code by dismissing
 * it, which leaves the user on step two.
 */
package com.hikvision.hikconnect.password;

import android.content.DialogInterface;

final class RegetCodeDialogListener implements DialogInterface.OnClickListener {
	final RetrievePwdStepTwo activity;

	RegetCodeDialogListener(RetrievePwdStepTwo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
