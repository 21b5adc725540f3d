/*
 * Pull-to-refresh for PinnedSectionListView. The inner list takes the XML attributes and the
 * standard list id, and the shared AbsListView tests decide when each end can be pulled.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.videogo.widget.PinnedSectionListView;

/** A PinnedSectionListView that can be pulled to refresh. */
public class PullToRefreshPinnedSectionListView extends PullToRefreshBase<PinnedSectionListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinnedSectionListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedSectionListView listView = new PinnedSectionListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        // The adapter is set on the inner list, not on this container.
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The list's first and last visible positions decide readiness, as for a plain ListView.
        return PullToRefreshListView.atStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshListView.atEnd(getRefreshableView());
    }
}
