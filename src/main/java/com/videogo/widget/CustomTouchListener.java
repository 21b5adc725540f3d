package com.videogo.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of a play view: single and double tap, pinch to zoom (1 to MAX_SCALE times) and,
 * while zoomed, dragging the zoomed picture; a drag on an unzoomed view is reported as a direction.
 * c is the view's rectangle and d the rectangle the whole picture takes at scale b; a zoom or pan
 * reports b, c and d to onZoomChange.
 */
public abstract class CustomTouchListener implements View.OnTouchListener {

    public static final float MAX_SCALE = 8.0F;

    /** Directions that onDrag and onEnd report. */
    public static final int DRAG_LEFT = 0;
    public static final int DRAG_RIGHT = 1;
    public static final int DRAG_UP = 2;
    public static final int DRAG_DOWN = 3;

    /** Distance in pixels a finger moves before a drag counts. */
    private static final float DRAG_SLOP = 20.0F;

    public float b = 1.0F;
    public CustomRect c = new CustomRect();
    public CustomRect d = new CustomRect();

    private GestureDetector gestureDetector;
    private float pinchStartDistance;
    private float pinchStartScale;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean pinching;
    private int dragDirection = -1;

    public abstract boolean canZoom();

    public abstract boolean canDrag();

    public abstract void onSingleClick();

    public abstract void onDoubleClick();

    public abstract void onZoomChange(float scale, CustomRect viewRect, CustomRect pictureRect);

    public abstract void onDrag(int direction);

    public abstract void onEnd(int direction);

    /** Sets the size of the view; a new size drops the zoom. */
    public void setViewSize(int width, int height) {
        if (c.getWidth() == width && c.getHeight() == height) {
            return;
        }
        c.set(0, 0, width, height);
        d.set(0, 0, width, height);
        b = 1.0F;
    }

    /** Moves pictureRect so that it covers viewRect wherever it can (a zoomed picture leaves no empty border). */
    public static void fitToView(CustomRect viewRect, CustomRect pictureRect) {
        float width = pictureRect.getWidth();
        float height = pictureRect.getHeight();
        float left = pictureRect.a;
        float top = pictureRect.b;
        if (width <= viewRect.getWidth()) {
            left = viewRect.a;
        } else if (left > viewRect.a) {
            left = viewRect.a;
        } else if (left + width < viewRect.c) {
            left = viewRect.c - width;
        }
        if (height <= viewRect.getHeight()) {
            top = viewRect.b;
        } else if (top > viewRect.b) {
            top = viewRect.b;
        } else if (top + height < viewRect.d) {
            top = viewRect.d - height;
        }
        pictureRect.set(left, top, left + width, top + height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onSingleClick();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    onDoubleClick();
                    return true;
                }
            });
        }
        if (c.getWidth() == 0 || c.getHeight() == 0) {
            setViewSize(v.getWidth(), v.getHeight());
        }
        if (!pinching) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragDirection = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && canZoom()) {
                    pinching = true;
                    pinchStartDistance = distance(event);
                    pinchStartScale = b;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    zoom(event);
                } else if (!pinching) {
                    move(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (pinching && event.getPointerCount() <= 2) {
                    pinching = false;
                    // the finger left on the screen goes on from where it is
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                if (dragDirection != -1) {
                    onEnd(dragDirection);
                    dragDirection = -1;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void zoom(MotionEvent event) {
        if (pinchStartDistance <= 0) {
            return;
        }
        float scale = pinchStartScale * distance(event) / pinchStartDistance;
        scale = Math.max(1.0F, Math.min(MAX_SCALE, scale));
        // the point between the two fingers stays where it is on the picture
        float focusX = (event.getX(0) + event.getX(1)) / 2;
        float focusY = (event.getY(0) + event.getY(1)) / 2;
        float ratio = scale / b;
        float left = focusX - (focusX - d.a) * ratio;
        float top = focusY - (focusY - d.b) * ratio;
        d.set(left, top, left + c.getWidth() * scale, top + c.getHeight() * scale);
        fitToView(c, d);
        b = scale;
        onZoomChange(b, c, d);
    }

    private void move(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (canDrag()) {
            float dx = x - lastX;
            float dy = y - lastY;
            d.set(d.a + dx, d.b + dy, d.c + dx, d.d + dy);
            fitToView(c, d);
            onZoomChange(b, c, d);
        } else {
            float dx = x - downX;
            float dy = y - downY;
            if (Math.abs(dx) > DRAG_SLOP || Math.abs(dy) > DRAG_SLOP) {
                int direction;
                if (Math.abs(dx) >= Math.abs(dy)) {
                    direction = dx < 0 ? DRAG_LEFT : DRAG_RIGHT;
                } else {
                    direction = dy < 0 ? DRAG_UP : DRAG_DOWN;
                }
                if (direction != dragDirection) {
                    dragDirection = direction;
                    onDrag(direction);
                }
            }
        }
        lastX = x;
        lastY = y;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
