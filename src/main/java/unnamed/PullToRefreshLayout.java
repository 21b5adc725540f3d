package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Header or footer of a pull-to-refresh list: the pull-to-refresh widget moves it through its states
 * while the user pulls, and sizes the pull by its content size.
 */
public abstract class PullToRefreshLayout extends FrameLayout {

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    /** Height (or width, for a horizontal list) the layout needs to show fully. */
    public abstract int getContentSize();

    /** How far the user has pulled, 0 to 1 and more past the refresh point. */
    public abstract void onPull(float scale);

    /** Pulled, but not far enough to refresh on release. */
    public abstract void pullToRefresh();

    /** Pulled far enough: releasing starts a refresh. */
    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();
}
