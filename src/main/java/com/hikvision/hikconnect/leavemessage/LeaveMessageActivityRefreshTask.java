package com.hikvision.hikconnect.leavemessage;

import java.util.TimerTask;

final class LeaveMessageActivityRefreshTask extends TimerTask {
    final LeaveMessageActivity activity;

    LeaveMessageActivityRefreshTask(LeaveMessageActivity leavemessageactivity) {
        super();
        activity = leavemessageactivity;
    }

    @Override
    public final void run() {
        // Leave type 1 comes back in arg2, so the newest page is merged in refresh mode: items
        // already listed or older than the last one are skipped.
        activity.leaveMessageHelper.getLeaveMessageListBySerial(activity.deviceSerial, "", 10, 1, activity.handler);
    }
}
