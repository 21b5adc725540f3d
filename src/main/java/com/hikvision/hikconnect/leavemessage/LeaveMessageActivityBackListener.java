/*
 * Click listener that finishes the LeaveMessageActivity it was built with, whichever view it is
 * attached to.
 */
package com.hikvision.hikconnect.leavemessage;

import android.view.View;

final class LeaveMessageActivityBackListener implements View.OnClickListener {
    final LeaveMessageActivity activity;

    LeaveMessageActivityBackListener(LeaveMessageActivity leavemessageactivity) {
        super();
        activity = leavemessageactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
