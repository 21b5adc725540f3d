package com.hikvision.hikconnect.leavemessage;

import android.content.DialogInterface;

import com.videogo.leavemessage.LeaveMessageItem;

final class LeaveMessageActivityResendListener implements DialogInterface.OnClickListener {
    final LeaveMessageActivity activity;
    final LeaveMessageItem item;

    LeaveMessageActivityResendListener(LeaveMessageActivity leavemessageactivity, LeaveMessageItem item) {
        super();
        activity = leavemessageactivity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sends the recorded reply again; the upload reports through the activity's handler as
        // the first send did.
        activity.leaveMessageHelper.uploadLeaveMessage(item, activity.handler);
    }
}
