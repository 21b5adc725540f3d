package com.hikvision.hikconnect.pre.register.registerforemail;

import android.content.DialogInterface;

/**
 * Cancel of the abort dialog: only the dialog closes and the registration goes on.
 */
final class RegisterEmailTwoStep$4 implements DialogInterface.OnClickListener {
    final RegisterEmailTwoStep activity;

    RegisterEmailTwoStep$4(RegisterEmailTwoStep activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (!this.activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
