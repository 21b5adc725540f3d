/*
 * Slides the last child horizontally between 0 and minus the first child's width, uncovering the
 * first child behind it. A touch is intercepted only once a move passes the touch slop and is more
 * horizontal than vertical. onTouchEvent then follows the finger from the rest position, and on
 * release snaps the row open past half the menu width or closed otherwise. A static weak reference
 * records the single open row, so opening one row closes the previous one. A tap without a drag
 * closes an open row or calls onClick.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * A list row whose content (last child) slides left to show the menu behind it (first child). A tap on the
 * content goes to swipeListener.onClick, opening it to onOpen.
 */
public class SwipeDragLayout extends FrameLayout {

    public interface SwipeListener {
        void onClick();

        void onOpen();
    }

    /** The row that is open now: one row at a time, closed by reset. */
    private static WeakReference<SwipeDragLayout> openLayout;

    public SwipeListener swipeListener;
    private boolean swipeEnable = true;
    /**
     * Whether the content rests at the open position; a drag starts from that position.
     */
    private boolean open;
    /**
     * Set only in onInterceptTouchEvent on a down; onTouchEvent measures dx from these values.
     */
    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * The platform's distance in pixels a finger must move before a gesture counts as a drag.
     */
    private final int touchSlop;

    public SwipeDragLayout(Context context) {
        this(context, null);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Disabling the swipe snaps the row closed without animation.
            close(false);
        }
    }

    private View content() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        // Zero with a single child or before layout, so opening then leaves the content at 0.
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    private void moveTo(float x, boolean smooth) {
        View content = content();
        if (content == null) {
            return;
        }
        if (smooth) {
            content.animate().translationX(x).setDuration(200).start();
        } else {
            // Cancelling a running slide keeps it from overwriting this position afterwards.
            content.animate().cancel();
            content.setTranslationX(x);
        }
    }

    public void close(boolean smooth) {
        open = false;
        // The static entry is cleared only if it points at this row, so another open row stays
        // recorded.
        if (openLayout != null && openLayout.get() == this) {
            openLayout = null;
        }
        moveTo(0, smooth);
    }

    public void open(boolean smooth) {
        SwipeDragLayout other = openLayout == null ? null : openLayout.get();
        if (other != null && other != this) {
            // The previous row closes with the same smoothness this one opens with.
            other.close(smooth);
        }
        openLayout = new WeakReference<>(this);
        open = true;
        moveTo(-menuWidth(), smooth);
        // Fires on every open call, including a snap back to open after a drag on a row that was
        // already open.
        if (swipeListener != null) {
            swipeListener.onOpen();
        }
    }

    /** Closes the open row at once (when the screen under it changes). */
    public static void reset() {
        SwipeDragLayout layout = openLayout == null ? null : openLayout.get();
        if (layout != null) {
            layout.close(false);
        }
        openLayout = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // A down is never intercepted, so children still get their taps; each gesture
                // starts with dragging cleared.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // With a slop of 24 px, a move of dx 30 and dy 10 starts a drag, while dx 30 and
                // dy 40 does not. Once a drag starts, the parent is kept from taking the gesture.
                if (swipeEnable && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true hands the rest of the gesture to onTouchEvent, and the child that
                // had the touch gets a cancel.
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && swipeEnable && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // The drag starts from the rest position and is clamped: with a 200 px menu,
                    // an open row dragged 50 px right moves to -150, and the result is kept
                    // between -200 and 0.
                    float start = open ? -menuWidth() : 0;
                    moveTo(Math.max(-menuWidth(), Math.min(0, start + dx)), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // With a 200 px menu, a translation of -120 snaps open and -80 snaps closed.
                    if (-content.getTranslationX() > menuWidth() / 2f) {
                        open(true);
                    } else {
                        close(true);
                    }
                } else if (open) {
                    close(true);
                } else if (swipeListener != null) {
                    swipeListener.onClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture closes the row even if it was open.
                dragging = false;
                close(true);
                return true;
            default:
                return true;
        }
    }
}
