/*
 * Reports touch-driven horizontal scrolling to one listener: onScrollStart on finger down,
 * onScrollChanged with each new x offset, and onScrollStop once the finger is up and the scroll
 * position is the same on two checks 100 ms apart. The touching flag and lastScrollX are shared
 * between onTouchEvent and the stopCheck runnable. The runnable keeps reposting itself while a
 * fling is still moving the view.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 回放时间条的横向滚动容器：手指按下时开始，滚动中报告位置，手指抬起且惯性滚动停下后结束
 */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    public interface TimeScrollBarScrollListener {
        void onScrollChanged(int xOffset);

        void onScrollStart();

        void onScrollStop();
    }

    /**
     * Milliseconds between two checks of the scroll position after the finger leaves the screen.
     */
    private static final long STOP_CHECK_DELAY = 100;

    private TimeScrollBarScrollListener listener;
    private boolean touching;
    private int lastScrollX;

    /**
     * Example: the finger lifts at scrollX 300 and after 100 ms the view is at 420, so 420 is
     * saved and the check runs again; the next check also sees 420 and reports the stop. A new
     * touch stops the polling through the touching flag.
     */
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (touching) {
                return;
            }
            if (getScrollX() == lastScrollX) {
                if (listener != null) {
                    listener.onScrollStop();
                }
            } else {
                lastScrollX = getScrollX();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeScrollBarScrollListener(TimeScrollBarScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Drops a check still pending from the previous gesture, so it cannot report a
                // stop in the middle of the new drag.
                removeCallbacks(stopCheck);
                if (listener != null) {
                    listener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Baseline for the first check; without it the first comparison would use a
                // position from an earlier gesture.
                lastScrollX = getScrollX();
                postDelayed(stopCheck, STOP_CHECK_DELAY);
                break;
            default:
                break;
        }
        // The event still goes to HorizontalScrollView, so dragging and flinging work as usual.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Runs for every change of the scroll position, including fling frames, not only while
            // the finger is down.
            listener.onScrollChanged(l);
        }
    }
}
