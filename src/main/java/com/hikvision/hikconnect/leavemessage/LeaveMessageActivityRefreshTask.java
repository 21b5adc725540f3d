package com.hikvision.hikconnect.leavemessage;

import java.util.TimerTask;

final class LeaveMessageActivityRefreshTask extends TimerTask {
    final LeaveMessageActivity this$0;

    LeaveMessageActivityRefreshTask(LeaveMessageActivity leavemessageactivity) {
        super();
        this$0 = leavemessageactivity;
    }

    @Override
    public final void run() {
        // Leave type 1 comes back in arg2, so the newest page is merged in refresh mode: items
        // already listed or older than the last one are skipped.
        this$0.leaveMessageHelper.getLeaveMessageListBySerial(this$0.deviceSerial, "", 10, 1, this$0.handler);
    }
}
