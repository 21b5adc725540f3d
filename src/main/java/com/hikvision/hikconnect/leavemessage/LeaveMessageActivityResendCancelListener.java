/*
 * Dialog listener that only dismisses the dialog. It keeps a reference to the activity but makes
 * no call on it, unlike the resend listener, which uploads the item again.
 */
package com.hikvision.hikconnect.leavemessage;

import android.content.DialogInterface;

final class LeaveMessageActivityResendCancelListener implements DialogInterface.OnClickListener {
    final LeaveMessageActivity activity;

    LeaveMessageActivityResendCancelListener(LeaveMessageActivity leavemessageactivity) {
        super();
        activity = leavemessageactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The failed message stays in the list as it is.
        dialog.dismiss();
    }
}
