/*
 * Gives the list a MORE-style PullToRefreshHeader when flag is true and no layout when it is
 * false.
 */
package com.hikvision.hikconnect.leavemessage;

import android.content.Context;

import com.videogo.widget.PullToRefreshHeader;
import com.videogo.widget.pulltorefresh.PullToRefreshBase;

import unnamed.PullToRefreshLayout;

final class LeaveMessageActivityLoadingLayoutCreator extends PullToRefreshBase.LoadingLayoutCreator {
    final LeaveMessageActivity activity;

    LeaveMessageActivityLoadingLayoutCreator(LeaveMessageActivity leavemessageactivity) {
        super();
        activity = leavemessageactivity;
    }

    @Override
    public final PullToRefreshLayout create(Context context, boolean flag) {
        if (flag)
            return new PullToRefreshHeader(context, PullToRefreshHeader.Style.MORE);
        else
            return null;
    }
}
