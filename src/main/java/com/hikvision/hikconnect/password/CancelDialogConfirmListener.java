/*
 * Positive-button handler for step two's cancel dialog: it dismisses the dialog unless the
 * activity is finishing, then always opens the login screen through ActivityUtils.openLogin, which
 * leaves the retrieval flow.
 */
package com.hikvision.hikconnect.password;

import android.app.Activity;
import android.content.DialogInterface;

import com.hikvision.hikconnect.util.ActivityUtils;

final class CancelDialogConfirmListener implements DialogInterface.OnClickListener {
	final RetrievePwdStepTwo activity;

	CancelDialogConfirmListener(RetrievePwdStepTwo activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!activity.isFinishing())
			dialog.dismiss();
		ActivityUtils.openLogin((Activity) activity);
	}
}
