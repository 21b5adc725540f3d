package com.hikvision.hikconnect.password;

import android.view.View;

/**
 * The title bar's back arrow: like the back key, it asks before leaving the reset.
 */
final class BackClickListener implements View.OnClickListener {
	final RetrievePwdStepOne activity;

	BackClickListener(RetrievePwdStepOne activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showAbortDialog();
	}

}
