package com.hikvision.hikconnect.leavemessage;

import android.widget.ListView;

import com.videogo.util.ConnectionDetector;
import com.videogo.widget.pulltorefresh.IPullToRefresh;

final class LeaveMessageActivityRefreshListener implements IPullToRefresh.OnRefreshListener<ListView> {
    final LeaveMessageActivity this$0;

    LeaveMessageActivityRefreshListener(LeaveMessageActivity leavemessageactivity) {
        super();
        this$0 = leavemessageactivity;
    }

    @Override
    public final void onRefresh(boolean flag) {
        // Offline pulls go to the offline error path. isLoading prevents overlapping requests
        // until 206/207/232 clear it.
        if (!ConnectionDetector.isNetworkAvailable(this$0)) {
            LeaveMessageActivity.onRefreshOffline(this$0);
        } else if (!this$0.isLoading) {
            if (this$0.adapter.getCount() > 0) {
                // The first item's create time is the anchor for the next page of 10. An empty
                // list sends "". A null create time sends nothing.
                String s = this$0.adapter.getItemAt(0).getCreateTime();
                if (s != null) {
                    this$0.leaveMessageHelper.getLeaveMessageListBySerial(this$0.deviceSerial, s, 10, 0, this$0.handler);
                    this$0.isLoading = true;
                }
            } else {
                this$0.leaveMessageHelper.getLeaveMessageListBySerial(this$0.deviceSerial, "", 10, 0, this$0.handler);
                this$0.isLoading = true;
            }
        }
    }
}
