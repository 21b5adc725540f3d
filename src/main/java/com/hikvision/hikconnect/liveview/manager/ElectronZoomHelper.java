/*
 * Turns touch events into pan and pinch-zoom changes of displayRect, and into tap callbacks.
 * setViewSize must run before any touches, because it sets both rects to the view size and resets
 * scale. onTouchEvent then dispatches on the action. Down starts drag mode, and a second finger
 * more than 10 px away starts pinch mode. Each accepted move resizes or shifts displayRect, runs
 * it through clampRect and reports it to listener. lastPoint, lastSpan, pivotX/pivotY and scale
 * carry over from one event to the next, so the events of one gesture must arrive in order.
 */
package com.hikvision.hikconnect.liveview.manager;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.videogo.widget.CustomRect;

import unnamed.ElectronZoomCallback;

/**
 * Handles one-finger drag (touchMode 1) and two-finger pinch (touchMode 2) over displayRect, which
 * is kept covering baseRect. Changes go to listener.onZoomChange. Releases near the last point
 * become single or double taps.
 */
public class ElectronZoomHelper
{
    /**
     * Reference point for drag deltas and for tap detection. It is set on down, advanced on each
     * accepted drag move, and moved to the remaining finger on pointer-up.
     */
    private PointF lastPoint = new PointF();
    /**
     * 0 means idle. Down sets 1, pointer-down sets 2 only if the fingers are far enough apart, and
     * pointer-up, up and cancel all reset it to 0.
     */
    private int touchMode = 0;
    private long lastEventTime = 0L;
    /**
     * True from a first tap until either singleTapTask fires or a second tap turns the pair into a
     * double click.
     */
    private boolean tapPending = false;
    /**
     * Upper bound for scale during a pinch. The lower bound is 1, so displayRect is never smaller
     * than baseRect.
     */
    private float maxScale = 8.0F;
    /**
     * Position of the pinch midpoint as a fraction of displayRect's width (pivotX) and height
     * (pivotY), written by updateZoomCenter. setViewSize resets both to the bottom-right corner.
     */
    private float pivotX = 1.0F;
    private float pivotY = 1.0F;
    /**
     * Id of the pointer whose coordinates move the picture while dragging; -1 until the first
     * down.
     */
    private int activePointerId = -1;
    public ElectronZoomCallback listener;
    /**
     * Finger spacing at the last applied zoom step. Each move compares the current spacing with
     * it.
     */
    private float lastSpan = 0.0F;
    /**
     * Ratio of displayRect's size to baseRect's size, kept between 1 and maxScale.
     */
    public float scale = 1.0F;
    public final CustomRect baseRect = new CustomRect();
    public final CustomRect displayRect = new CustomRect();
    // angle covered by one of the eight drag directions
    private static final double Template_SectorScale = 6.283185307179586D / 8.0D;
    /**
     * -1 means no drag direction has been seen yet in this gesture; down resets it.
     */
    private int lastSector = -1;
    private boolean sectorChanged = false;

    public boolean zoomEnabled = false;
    /**
     * Posted 300 ms after a first tap. It reports a single click only if no second tap has cleared
     * tapPending and removed it first.
     */
    private Runnable singleTapTask = new Runnable()
    {
        @Override
        public final void run()
        {
            if (tapPending)
            {
                tapPending = false;
                listener.onSingleClick();
            }
        }
    };
    /**
     * Main-looper handler, so the single-click callback always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sets both rects to (0,0,width,height), maxScale to 8 and scale to 1, and clears lastPoint,
     * lastSpan and the pivot. clampRect later uses baseRect as its bounds.
     */
    public final void setViewSize(int width, int height)
    {
    	baseRect.set(0.0F, 0.0F, width, height);
    	displayRect.set(0.0F, 0.0F, width, height);

        maxScale = 8.0F;

        lastPoint.x = 0.0F;
        lastPoint.y = 0.0F;
        lastSpan = 0.0F;
        pivotX = 1.0F;
        pivotY = 1.0F;
        scale = 1.0F;
    }

    public final void onTouchEvent(MotionEvent event)
    {
        // Masking with 0xFF drops the pointer index, so pointer-down and pointer-up match
        // whichever finger caused them.
        switch (event.getAction() & 0xFF)
        {
            case MotionEvent.ACTION_MOVE:
            	if (touchMode == 2)
                {
                    float span = getPointerSpacing(event);
                    // Zoom steps only when the spacing has changed by more than 1% since the last
                    // step and exactly two fingers are down. Smaller changes leave lastSpan
                    // untouched, so they add up until they pass the threshold.
                    if (((span / lastSpan > 1.01D) || (span / lastSpan < 0.99D)) && (event.getPointerCount() == 2)) {
                    	// Linear step of 0.003 scale per pixel of spacing change. Example: spacing
                    	// going from 200 to 300 px at scale 1 gives 1 + 100 * 0.003 = 1.3, which
                    	// is then clamped to [1, maxScale].
                    	float newScale = scale + (span - lastSpan) * 0.003F;
                        lastSpan = span;
                        if (newScale < 1.0F)
                            newScale = 1.0F;
                        if (newScale > maxScale)
                            newScale = maxScale;

                        // The size is derived from baseRect rather than the current rect, so scale
                        // is absolute rather than cumulative.
                        float newWidth = baseRect.width() * newScale;
                        float newHeight = baseRect.height() * newScale;

                        // keep the pinch center at the same relative position inside the rect
                        float newLeft = displayRect.left - pivotX * (newWidth - displayRect.width());
                        float newTop = displayRect.top - pivotY * (newHeight - displayRect.height());

                        displayRect.set(newLeft, newTop, newLeft + newWidth, newTop + newHeight);

                        // Pulls the resized rect back so it still covers baseRect before the
                        // change is reported.
                        clampRect(baseRect, displayRect);
                        scale = newScale;
                        listener.onZoomChange(scale, baseRect, displayRect);
                        
                        // The pivot is recomputed against the new rect, so the next step zooms
                        // around the current finger midpoint.
                        updateZoomCenter(event);
                    }
                    return;
                }
            	if (touchMode == 1)
                {
                    // Moves of 5 px or less from lastPoint are ignored. That jitter neither pans
                    // nor shifts lastPoint, which tap detection on release relies on.
                    if (5.0F < getDistanceFrom(event, lastPoint))
                    {
                        Math.abs(event.getX() - lastPoint.x);
                        Math.abs(event.getY() - lastPoint.y);

                        // -1 when no pointer has gone down yet or the active pointer is not in
                        // this event.
                        int pointerIndex = this.activePointerId >= 0 ? event.findPointerIndex(this.activePointerId) : -1;

                        PointF last = lastPoint;
                        float[] start = {last.x, last.y};
                        float[] end = {event.getX(), event.getY()};

                        float dx = start[0] - end[0];
                        float dy = start[1] - end[1];

                        float distance = (float) Math.sqrt(dx * dx + dy * dy);

                        // direction of the drag, measured from the positive x axis
                        double angle = Math.asin((double) Math.abs(end[1] - start[1]) / distance);
                        // asin only yields 0..π/2, so these branches place the angle in its
                        // quadrant using the signs of the deltas. distance is above 5 here, so it
                        // is never zero. Screen y grows downward, so a larger angle turns
                        // clockwise on screen.
                        if ((end[0] > start[0]) && (end[1] >= start[1])) {
                        } else if ((end[0] <= start[0]) && (end[1] > start[1])) {
                            angle = 3.141592653589793D - angle;
                        } else if ((end[0] < start[0]) && (end[1] <= start[1])) {
                            angle += 3.141592653589793D;
                        } else if ((end[0] >= start[0]) && (end[1] < start[1])) {
                            angle = 6.283185307179586D - angle;
                        }
                        // Adding half a sector before dividing centres each of the eight sectors
                        // on its direction, so sector 0 spans ±22.5° around a rightward drag.
                        // Example: angle π/2 (straight down on screen) gives (π/2 + π/8) / (π/4) =
                        // 2.5, which is sector 2.
                        int sector = (int)(((angle + Template_SectorScale / 2.0F) % 6.283185307179586D) / Template_SectorScale);

                        if (this.lastSector == sector)
                        	;
                        else {
                            // A change of drag direction within the gesture is recorded in
                            // sectorChanged.
                            this.lastSector = sector;
                            sectorChanged = true;
                        }

                        if (pointerIndex >= 0)
                        {
                            float x = event.getX(pointerIndex);
                            float y = event.getY(pointerIndex);
                            if (sector != -1)
                            {
                                // The threshold and direction use the first pointer's coordinates,
                                // while the shift itself follows the active pointer.
                                float moveX = x - lastPoint.x;
                                float moveY = y - lastPoint.y;

                                float left = displayRect.left;
                                float top = displayRect.top;
                                float right = displayRect.right;
                                float bottom = displayRect.bottom;
                                // Translating all four edges by the same delta keeps the size, and
                                // with it scale, unchanged.
                                displayRect.set(left + moveX, top + moveY, right + moveX, bottom + moveY);

                                clampRect(baseRect, displayRect);

                                listener.onZoomChange(scale, baseRect, displayRect);
                            }
                            // lastPoint follows each applied move, so the next delta is relative
                            // to it.
                            lastPoint.x = x;
                            lastPoint.y = y;
                        }
                        else
                        {
                            // Without an active pointer, lastPoint is only resynced and the
                            // picture does not move.
                            lastPoint.x = event.getX();
                            lastPoint.y = event.getY();
                        }
                        lastEventTime = event.getEventTime();
                    }
                }
                return;
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                activePointerId = event.getPointerId(0);
                lastPoint.x = event.getX();
                lastPoint.y = event.getY();
                lastEventTime = event.getEventTime();
                lastSector = -1;
                return;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinch starts only when the fingers are more than 10 px apart. Otherwise the
                // gesture stays in drag mode.
                lastSpan = getPointerSpacing(event);
                if (lastSpan > 10.0F)
                {
                    touchMode = 2;
                    updateZoomCenter(event);
                }
                return;
            case MotionEvent.ACTION_POINTER_UP:
                // Bits 8–15 of the action hold the index of the finger that lifted.
                int actionIndex = (0xFF00 & event.getAction()) >> 8;

                int pointerId = event.getPointerId(actionIndex);
                // continue with the pointer that is still down
                int otherIndex = actionIndex == 0 ? 1 : 0;
                lastPoint.x = event.getX(otherIndex);
                lastPoint.y = event.getY(otherIndex);
                // If the driving finger lifted, the drag hands over to the finger that remains.
                if (pointerId == activePointerId)
                    activePointerId = event.getPointerId(otherIndex);
                // Returning to idle means the remaining finger neither drags nor zooms until the
                // next down.
                touchMode = 0;
                return;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the gesture.
                touchMode = 0;

                // a release near the last point is a tap; a second tap within 300 ms is a double tap
                if (!(5.0F < getDistanceFrom(event, lastPoint)))
                {
                    if (tapPending) {
                        listener.onDoubleClick();
                        tapPending = false;
                        // The pending single click is withdrawn, so a double tap reports only
                        // onDoubleClick.
                        handler.removeCallbacks(singleTapTask);
                    } else {
                        tapPending = true;
                        handler.postDelayed(singleTapTask, 300L);
                    }
                }

                System.currentTimeMillis();
                // sectorChanged is cleared on release only while zoomEnabled is true.
                if ((sectorChanged) && (zoomEnabled))
                	sectorChanged = false;
                return;
            default:
                return;
        }
    }

    /**
     * Straight-line distance between pointers 0 and 1; for example, offsets 30 and 40 give 50.
     * Returns 0 when the event has no second pointer.
     */
    private static float getPointerSpacing(MotionEvent event)
    {
        try
        {
        	float x_offset = event.getX(0) - event.getX(1);
            if (x_offset < 0.0F)
                x_offset = -x_offset;

            float y_offset = event.getY(0) - event.getY(1);
            if (y_offset < 0.0F)
                y_offset = -y_offset;

            double offset = Math.sqrt(x_offset * x_offset + y_offset * y_offset);
            return (float)offset;
        }
        catch (IllegalArgumentException e)
        {
            // second pointer not available
        }
        return 0.0F;
    }

    /**
     * Straight-line distance from the event's first pointer to point.
     */
    private static float getDistanceFrom(MotionEvent event, PointF point)
    {
    	float dx = point.x - event.getX();
        if (dx < 0.0F)
            dx = -dx;

        float dy = point.y - event.getY();
        if (dy < 0.0F)
            dy = -dy;

        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Stores the two-finger midpoint as a fraction of displayRect. Example: rect left 0 and 1000
     * wide, fingers at x 200 and 400, gives midpoint 300 and pivotX 0.3.
     */
    private void updateZoomCenter(MotionEvent event)
    {
    	float sumX = 0.0F;
    	float sumY = 0.0F;
        try
        {
        	float x0 = event.getX(0);
            float x1 = event.getX(1);
            float y0 = event.getY(0);
            float y1 = event.getY(1);
            sumY = y0 + y1;
            sumX = x0 + x1;
        }
        catch (IllegalArgumentException e)
        {
            // second pointer not available, fall back to the origin
        }
        pivotX = (sumX * 0.5F - displayRect.left) / displayRect.width();
        pivotY = (sumY * 0.5F - displayRect.top) / displayRect.height();
    }

    // moves rect so that it still covers bounds
    public static void clampRect(CustomRect bounds, CustomRect rect)
    {
    	// Keeps rect's size and only moves it. First left/top are capped at the bounds' left/top,
    	// then right/bottom are pushed out to at least the bounds' right/bottom. Example: bounds
    	// 0..1000, rect left -400 and 1300 wide gives right 900, which is pushed to 1000, so left
    	// becomes -300.
    	float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;

        float rectLeft = rect.left;
        float rectTop = rect.top;
        float width = rect.width();
        float height = rect.height();

        if (!(rectLeft > left)) {
            left = rectLeft;
        }

        float newRight = left + width;

        if (!(rectTop > top)) {
            top = rectTop;
        }

        float newBottom = top + height;

        if (newRight < right) {
            newRight = right;
            left = right - width;
        }

        if (newBottom < bottom) {
            newBottom = bottom;
            top = bottom - height;
        }

        // Every call logs the resulting edges.
        Log.i("move", "scale 1 move:  newL: " + left + " newT: " + top + " newR: " + newRight + " newB: " + newBottom);
        rect.set(left, top, newRight, newBottom);
    }
}
