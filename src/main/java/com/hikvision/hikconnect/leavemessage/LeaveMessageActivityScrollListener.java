/*
 * Stops the current item once its row leaves the visible range of the list, and keeps the last
 * scroll state.
 */
package com.hikvision.hikconnect.leavemessage;

import android.widget.AbsListView;

final class LeaveMessageActivityScrollListener
    implements android.widget.AbsListView.OnScrollListener {
    int scrollState;
    final LeaveMessageActivity activity;

    LeaveMessageActivityScrollListener(LeaveMessageActivity leavemessageactivity) {
        super();
        activity = leavemessageactivity;
    }

    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.currentItem != null && activity.currentItem.playState != 0) {
            // One is added to the adapter position before comparing with list rows. Example:
            // position 3 becomes 4, and with firstVisibleItem 5 and visibleItemCount 4 the row is
            // off screen, so it stops.
            int position = activity.adapter.findPositionByMessageId(activity.currentItem.getMessageId()) + 1;
            if (firstVisibleItem > position || firstVisibleItem + visibleItemCount <= position)
                LeaveMessageActivity.stopPlayingItem(activity, activity.currentItem);
        }
    }

    public final void onScrollStateChanged(AbsListView abslistview, int state) {
        scrollState = state;
    }
}
