package com.hikvision.hikconnect.leavemessage;

import android.widget.AbsListView;

final class LeaveMessageActivityScrollListener
    implements android.widget.AbsListView.OnScrollListener {
    int scrollState;
    final LeaveMessageActivity this$0;

    LeaveMessageActivityScrollListener(LeaveMessageActivity leavemessageactivity) {
        super();
        this$0 = leavemessageactivity;
    }

    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this$0.currentItem != null && this$0.currentItem.playState != 0) {
            // Adding one moves the adapter index one row before it is compared with the visible
            // range. Example: index 4 becomes 5, and a first visible row of 6 stops the playing
            // item.
            int position = this$0.adapter.findPositionByMessageId(this$0.currentItem.getMessageId()) + 1;
            if (firstVisibleItem > position || firstVisibleItem + visibleItemCount <= position)
                LeaveMessageActivity.stopPlayingItem(this$0, this$0.currentItem);
        }
    }

    public final void onScrollStateChanged(AbsListView abslistview, int state) {
        scrollState = state;
    }
}
