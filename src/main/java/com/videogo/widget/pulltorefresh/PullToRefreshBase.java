/*
 * A vertical LinearLayout that holds an optional header, the refreshable view and an optional
 * footer. The header and footer have height 0 until pulled. onInterceptTouchEvent starts a drag
 * once the finger passes the touch slop toward an end that the mode, the enabled flags and the
 * view's readiness allow. onTouchEvent then sets that layout's height to half the finger distance.
 * Releasing at or beyond the layout's content size calls setRefreshing, which holds it open until
 * onRefreshComplete collapses it. No pull can start before setLoadingLayoutCreator has supplied a
 * header or footer.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.PullToRefreshLayout;

/**
 * A vertical pull-to-refresh container: a header above the refreshable view and a footer below it grow as
 * the user pulls past the start or the end; released beyond their content size they start a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

    /** Makes the header (true) and the footer (false) layouts. */
    public abstract static class LoadingLayoutCreator {
        /**
         * May return null, and then that end cannot be pulled.
         */
        public abstract PullToRefreshLayout create(Context context, boolean header);
    }

    /** The header and footer layouts, for callers that update them all (for example the refresh time). */
    public static class LoadingLayoutProxy {
        /**
         * Holds the layouts now installed; onRefreshComplete collapses every one of them.
         */
        public final List<PullToRefreshLayout> loadingLayouts = new ArrayList<PullToRefreshLayout>();

        public List<PullToRefreshLayout> getViews() {
            return loadingLayouts;
        }
    }

    /** Pull distance per finger distance. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final LoadingLayoutProxy proxy = new LoadingLayoutProxy();
    /**
     * Pixels the finger must move before the view counts it as a pull rather than a tap or list
     * scroll.
     */
    private final int touchSlop;
    private PullToRefreshLayout header;
    private PullToRefreshLayout footer;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean headerEnabled = true;
    private boolean footerEnabled = true;
    private OnRefreshListener<T> listener;
    /**
     * While true, no touch is intercepted, so a new pull cannot start during a refresh.
     */
    private boolean refreshing;
    /**
     * Set in onInterceptTouchEvent and read in onTouchEvent; pullingStart picks header (true) or
     * footer.
     */
    private boolean dragging;
    private boolean pullingStart;
    /**
     * The y of ACTION_DOWN, the origin for both the slop test and the pull distance.
     */
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This runs before the subclass constructor body, so createRefreshableView must not rely
        // on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the view all the height the header and footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** The view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    @Override
    public T getRefreshableView() {
        return refreshableView;
    }

    public void setLoadingLayoutCreator(LoadingLayoutCreator creator) {
        if (header != null) {
            removeView(header);
        }
        if (footer != null) {
            removeView(footer);
        }
        // Old layouts are removed first, so repeated calls replace them instead of stacking new
        // ones.
        proxy.loadingLayouts.clear();
        header = creator.create(getContext(), true);
        footer = creator.create(getContext(), false);
        if (header != null) {
            // Index 0 puts the header above the refreshable view; the footer is appended after it.
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            proxy.loadingLayouts.add(header);
        }
        if (footer != null) {
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            proxy.loadingLayouts.add(footer);
        }
    }

    /** The header layout alone: every caller sets the last refresh time on each entry as a header. */
    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, false);
    }

    /** The header and/or footer layouts. */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeHeader, boolean includeFooter) {
        // Builds a new list each time, so changing it does not change which layouts
        // onRefreshComplete resets.
        LoadingLayoutProxy selected = new LoadingLayoutProxy();
        if (includeHeader && header != null) {
            selected.loadingLayouts.add(header);
        }
        if (includeFooter && footer != null) {
            selected.loadingLayouts.add(footer);
        }
        return selected;
    }

    /** The header layouts alone: the screens set the last refresh time on each as a header. */
    public LoadingLayoutProxy getLoadingLayoutProxyInternal() {
        return getLoadingLayoutProxy(true, false);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Mode mode) {
        // Read when a gesture is intercepted; DISABLED stops any new pull.
        this.mode = mode;
    }

    public void setHeaderRefreshEnabled(boolean enabled) {
        // Checked only when a drag starts, not during one already going.
        headerEnabled = enabled;
    }

    public void setFooterRefreshEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refresh of the start (header true) or end as if the user had pulled, and tells the listener. */
    @Override
    public void setRefreshing(boolean headerRefresh) {
        // With no layout for that end, only the flag and the listener are updated.
        PullToRefreshLayout layout = headerRefresh ? header : footer;
        refreshing = true;
        if (layout != null) {
            setLayoutHeight(layout, layout.getContentSize());
            layout.refreshing();
        }
        if (listener != null) {
            // Also called when the refresh is started from code rather than by a pull.
            listener.onRefresh(headerRefresh);
        }
    }

    /** Shows the header refresh, as if the user had pulled down. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    @Override
    public void onRefreshComplete() {
        refreshing = false;
        // Both header and footer are collapsed, whichever end refreshed.
        for (PullToRefreshLayout layout : proxy.loadingLayouts) {
            setLayoutHeight(layout, 0);
            layout.reset();
        }
    }

    private static void setLayoutHeight(View view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // Skips an unchanged height, so MOVE events with the same distance do not request a new
        // layout.
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private boolean canPullStart() {
        return header != null && headerEnabled && mode.allowsStart() && isReadyForPullStart();
    }

    private boolean canPullEnd() {
        return footer != null && footerEnabled && mode.allowsEnd() && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Leaves every event to the child while a refresh runs or pulling is off.
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy is a downward move. Example with slop 8: dy 10 with the list at its
                // top starts a header pull, and dy -10 at its bottom starts a footer pull.
                float dy = event.getY() - downY;
                if (dy > touchSlop && canPullStart()) {
                    dragging = true;
                    pullingStart = true;
                } else if (dy < -touchSlop && canPullEnd()) {
                    dragging = true;
                    pullingStart = false;
                }
                break;
            default:
                // Up, cancel and other actions end any pending drag decision.
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child, so later moves reach
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        PullToRefreshLayout layout = pullingStart ? header : footer;
        // At least 1, so the scale below never divides by zero and a pull needs at least one
        // pixel.
        int contentSize = Math.max(1, layout.getContentSize());
        // Example: the finger 200 px from downY gives a distance of 100; with a content size of 80
        // the scale is 1.25, which shows release-to-refresh, and lifting then starts the refresh.
        int distance = (int) (Math.abs(event.getY() - downY) / FRICTION);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setLayoutHeight(layout, distance);
                float scale = distance / (float) contentSize;
                layout.onPull(scale);
                if (scale >= 1f) {
                    layout.releaseToRefresh();
                } else {
                    layout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (distance >= contentSize) {
                    setRefreshing(pullingStart);
                } else {
                    // A pull that falls short collapses the layout without telling the listener.
                    setLayoutHeight(layout, 0);
                    layout.reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setLayoutHeight(layout, 0);
                layout.reset();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed during a drag.
                return true;
        }
    }
}
