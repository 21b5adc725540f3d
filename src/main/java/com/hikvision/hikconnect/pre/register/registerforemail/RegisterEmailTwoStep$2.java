package com.hikvision.hikconnect.pre.register.registerforemail;

import android.content.DialogInterface;

/**
 * The code has to be requested again: the dialog closes and the screen goes back to the step that sends it.
 */
final class RegisterEmailTwoStep$2 implements DialogInterface.OnClickListener {
    final RegisterEmailTwoStep activity;

    RegisterEmailTwoStep$2(RegisterEmailTwoStep activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (!this.activity.isFinishing()) {
            dialog.dismiss();
        }
        this.activity.finish();
    }
}
