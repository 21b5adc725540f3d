/*
 * Negative-button handler for step three's abort dialog: it dismisses the dialog, skipping that if
 * the activity is already finishing, so the user stays on the screen.
 */
package com.hikvision.hikconnect.password;

import android.content.DialogInterface;

final class AbortDialogCancelListener implements DialogInterface.OnClickListener {
	final RetrievePwdStepThree activity;

	AbortDialogCancelListener(RetrievePwdStepThree activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!activity.isFinishing())
			dialog.dismiss();
	}
}
