/*
 * Pans the first child both ways as the finger drags, keeping its edges from entering the frame.
 * Each move scrolls by the finger's travel since the previous event and then stores the new
 * position.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A frame whose content, larger than the frame, is dragged both ways (the zoomed play view). */
public class HVScrollView extends FrameLayout {

    private float lastX;
    private float lastY;

    public HVScrollView(Context context) {
        super(context);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The range is how far the child overhangs the frame, never negative: a 1200 px
                // wide child in an 800 px frame allows 0 to 400, and a narrower child allows none.
                int maxX = Math.max(0, getChildAt(0).getWidth() - getWidth());
                int maxY = Math.max(0, getChildAt(0).getHeight() - getHeight());
                // A finger moving left lowers x, which raises scrollX, so the content follows the
                // finger.
                int x = (int) Math.max(0, Math.min(maxX, getScrollX() + lastX - event.getX()));
                int y = (int) Math.max(0, Math.min(maxY, getScrollY() + lastY - event.getY()));
                scrollTo(x, y);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            // super.onTouchEvent is skipped while a child exists, so click listeners on this frame
            // itself never fire.
            default:
                return true;
        }
    }
}
