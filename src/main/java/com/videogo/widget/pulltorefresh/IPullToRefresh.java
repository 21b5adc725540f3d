package com.videogo.widget.pulltorefresh;

import android.view.View;

/** A view that the user pulls at its start or end to refresh it. */
public interface IPullToRefresh<T extends View> {

    /** Which ends may be pulled. */
    enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a pull starts a refresh: header true for the start, false for the end. */
    interface OnRefreshListener<V extends View> {
        void onRefresh(boolean header);
    }

    T getRefreshableView();

    Mode getMode();

    void setMode(Mode mode);

    boolean isRefreshing();

    void setRefreshing(boolean header);

    void onRefreshComplete();

    void setOnRefreshListener(OnRefreshListener<T> listener);
}
