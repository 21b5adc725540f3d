/*
 * Positive-button handler for step three's abort dialog: it dismisses the dialog unless the
 * activity is finishing, then always opens the login screen through ActivityUtils.openLogin, which
 * abandons the reset.
 */
package com.hikvision.hikconnect.password;

import android.app.Activity;
import android.content.DialogInterface;

import com.hikvision.hikconnect.util.ActivityUtils;

final class AbortDialogConfirmListener implements DialogInterface.OnClickListener {

	final RetrievePwdStepThree activity;

	AbortDialogConfirmListener(RetrievePwdStepThree activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!activity.isFinishing())
			dialog.dismiss();
		ActivityUtils.openLogin((Activity) activity);
	}
}
