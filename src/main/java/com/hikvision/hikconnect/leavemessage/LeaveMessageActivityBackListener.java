package com.hikvision.hikconnect.leavemessage;

import android.view.View;

final class LeaveMessageActivityBackListener implements View.OnClickListener {
    final LeaveMessageActivity this$0;

    LeaveMessageActivityBackListener(LeaveMessageActivity leavemessageactivity) {
        super();
        this$0 = leavemessageactivity;
    }

    @Override
    public final void onClick(View view) {
        this$0.finish();
    }
}
