/*
 * Answers a pull on the list: offline it goes to the activity's offline path, otherwise it asks
 * the helper for 10 messages unless a load is already running. The reply comes back to the
 * activity's handler as code 206, 207 or 232.
 */
package com.hikvision.hikconnect.leavemessage;

import android.widget.ListView;

import com.videogo.util.ConnectionDetector;
import com.videogo.widget.pulltorefresh.IPullToRefresh;

final class LeaveMessageActivityRefreshListener implements IPullToRefresh.OnRefreshListener<ListView> {
    final LeaveMessageActivity activity;

    LeaveMessageActivityRefreshListener(LeaveMessageActivity leavemessageactivity) {
        super();
        activity = leavemessageactivity;
    }

    @Override
    public final void onRefresh(boolean flag) {
        if (!ConnectionDetector.isNetworkAvailable(activity)) {
            LeaveMessageActivity.onRefreshOffline(activity);
        } else if (!activity.isLoading) {
            if (activity.adapter.getCount() > 0) {
                // The first row's create time is sent as the anchor; an empty list sends an empty
                // anchor.
                String s = activity.adapter.getItemAt(0).getCreateTime();
                // A null time sends nothing and leaves isLoading false.
                if (s != null) {
                    activity.leaveMessageHelper.getLeaveMessageListBySerial(activity.deviceSerial, s, 10, 0, activity.handler);
                    activity.isLoading = true;
                }
            } else {
                activity.leaveMessageHelper.getLeaveMessageListBySerial(activity.deviceSerial, "", 10, 0, activity.handler);
                activity.isLoading = true;
            }
        }
    }
}
