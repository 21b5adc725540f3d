/*
 * Creates its four PlayBackScreenFrameLayout children itself and places them in half-width,
 * half-height cells by index, or stretches the only visible child over the whole area. While more
 * than one screen shows, touches pass through watch, which feeds a gesture detector for taps and
 * long presses and turns a move past the touch slop into a drag of the screen under the finger.
 * onTouchEvent then moves that screen by translation and calls endDrag on release or cancel. Drag
 * state lives in dragScreen, dragging, overDelete and the down point, set again on each down or
 * drag start.
 */
package com.hikvision.hikconnect.widget.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.widget.realplay.PlayBackScreenFrameLayout;

/**
 * The split screen of playback: SCREEN_COUNT screens in a 2x2 grid, or the one screen left visible
 * filling it all. In portrait it is 16:9. It marks the selected screen, reports taps and long
 * presses on a screen, and lets a screen be dragged out of the grid: dragged above the top edge it
 * is over the delete area, and dropped there it is reported to onDeleteDrop.
 */
public class PlayBackFrameLayout extends ViewGroup {

    /**
     * Layout puts index i at column i % 2 and row i / 2, which fits at most four children.
     */
    public static final int SCREEN_COUNT = 4;

    public interface OnScreenDragListener {
        void showDeleteArea();

        void hideDeleteArea();

        void onDeleteDrop(PlayBackScreenFrameLayout screenFrameLayout);

        void onDragEnterDelete();

        void onDragExitDelete();

        void onScreenClicked(PlayBackScreenFrameLayout screenFrameLayout);

        void onScreenLongClicked(PlayBackScreenFrameLayout screenFrameLayout);
    }

    /**
     * Optional; every callback site checks it for null.
     */
    private OnScreenDragListener dragListener;
    /**
     * Not range-checked: an index outside 0 to 3 makes getChildAt return null, so no frame is
     * drawn and getScreenLayoutIndex returns null.
     */
    private int selectedIndex = 0;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private final Paint selectPaint = new Paint();
    private final GestureDetector gestureDetector;
    /**
     * Movement in pixels, on either axis, that a press on a screen must exceed before it becomes a
     * drag.
     */
    private final int touchSlop;

    private PlayBackScreenFrameLayout dragScreen;
    private boolean dragging;
    private boolean overDelete;
    private float downX;
    private float downY;

    public PlayBackFrameLayout(Context context) {
        this(context, null);
    }

    public PlayBackFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Read once from the current configuration; setmOrientation updates it later.
        orientation = context.getResources().getConfiguration().orientation;
        selectPaint.setStyle(Paint.Style.STROKE);
        // A stroke of 2dp converted to pixels.
        selectPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        selectPaint.setColor(Color.rgb(0x34, 0x98, 0xdb));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The children exist from construction, so getChildAt with 0 to 3 is valid right away.
        for (int i = 0; i < SCREEN_COUNT; i++) {
            addView(new PlayBackScreenFrameLayout(context));
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PlayBackScreenFrameLayout screen = findScreen(e.getX(), e.getY());
                // a screen still showing its status button handles the tap itself
                if (screen != null && dragListener != null && !isStatusShown(screen)) {
                    dragListener.onScreenClicked(screen);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PlayBackScreenFrameLayout screen = findScreen(e.getX(), e.getY());
                // No long click once a drag has started, so a press that turned into a drag is not
                // also reported as a long press.
                if (screen != null && dragListener != null && !dragging) {
                    dragListener.onScreenLongClicked(screen);
                }
            }
        });
    }

    public void setDragListener(OnScreenDragListener dragListener) {
        this.dragListener = dragListener;
    }

    /** Selects the screen with this index. */
    public void setSelectView(int index) {
        selectedIndex = index;
        invalidate();
    }

    /** The index of the selected screen. */
    public int getScreenIndex() {
        return selectedIndex;
    }

    /** The selected screen. */
    public PlayBackScreenFrameLayout getScreenLayoutIndex() {
        return (PlayBackScreenFrameLayout) getChildAt(selectedIndex);
    }

    /**
     * requestLayout is needed because onMeasure derives the height from the orientation.
     */
    public void setmOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    /** How many screens are shown: 1 when one screen fills the layout. */
    public int getWindowMode() {
        return getVisibleCount();
    }

    /**
     * Counts children that are not GONE; INVISIBLE ones still count and keep their cell.
     */
    private int getVisibleCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Portrait, or a parent that sets no height, forces 16:9 from the width: width 1080 gives
        // 1080 * 9 / 16 = 607 in integer division. In landscape the given height is used as it is.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width * 9 / 16;
        }
        setMeasuredDimension(width, height);
        // With one visible screen it gets the full size; otherwise each side is halved and rounded
        // down, so an odd width leaves a one-pixel strip on the right.
        boolean single = getVisibleCount() == 1;
        int cellWidth = single ? width : width / 2;
        int cellHeight = single ? height : height / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean single = getVisibleCount() == 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Position comes from the child's index, not from how many are visible: with children
            // 1 and 3 hidden, 0 sits top left and 2 bottom left, and the right column stays empty.
            int left = single ? 0 : (i % 2) * child.getMeasuredWidth();
            int top = single ? 0 : (i / 2) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = getChildAt(selectedIndex);
        // The frame is drawn only while more than one screen shows, and only around a VISIBLE
        // screen.
        if (selected != null && selected.getVisibility() == View.VISIBLE && getVisibleCount() > 1) {
            // Inset by half the stroke so the full stroke width falls inside the screen's bounds.
            float half = selectPaint.getStrokeWidth() / 2;
            canvas.drawRect(selected.getLeft() + half, selected.getTop() + half,
                    selected.getRight() - half, selected.getBottom() - half, selectPaint);
        }
    }

    /** Taps and drags belong to the layout only while it shows more than one screen; one screen handles its own zoom touches. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getVisibleCount() <= 1) {
            return false;
        }
        return watch(ev);
    }

    /** Feeds the tap detector and starts a drag once the finger moved past the slop; true while dragging. */
    private boolean watch(MotionEvent ev) {
        // Every event reaches the detector first, so taps and long presses are recognised even
        // while a child is receiving the same events.
        gestureDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A down outside every visible screen leaves dragScreen null, so that gesture can
                // never start a drag.
                dragScreen = findScreen(downX, downY);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Slop is checked per axis, not as a distance: with a slop of 16, a move of 10
                // pixels on both axes does not start a drag.
                if (dragScreen != null && !dragging
                        && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    startDrag();
                    // Returning true makes this layout take over the gesture: the child gets
                    // ACTION_CANCEL and later events come to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getVisibleCount() <= 1) {
            return false;
        }
        if (!dragging) {
            // no screen took the touch: the layout follows it for taps and drags
            watch(event);
            // Returning true keeps the rest of this gesture coming here, so a later move can still
            // start a drag.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Translation follows the finger from the down point; the laid-out position never
                // changes, so endDrag only has to reset translation.
                dragScreen.setTranslationX(event.getX() - downX);
                dragScreen.setTranslationY(event.getY() - downY);
                // Event y is relative to this layout, so a negative value means the finger is
                // above its top edge, over the delete area.
                boolean over = event.getY() < 0;
                // Enter and exit are reported only when the state flips, not on every move.
                if (over != overDelete) {
                    overDelete = over;
                    if (dragListener != null) {
                        if (over) {
                            dragListener.onDragEnterDelete();
                        } else {
                            dragListener.onDragExitDelete();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release above the top edge counts as a drop; a cancel always returns the
                // screen to its cell.
                endDrag(event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() < 0);
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        overDelete = false;
        // Raises the dragged screen above its siblings so it is drawn on top while it moves.
        dragScreen.setTranslationZ(1);
        if (dragListener != null) {
            dragListener.showDeleteArea();
        }
    }

    /**
     * Resets the screen and the drag state before calling the listener, so the listener sees the
     * screen back in its cell; on a drop only onDeleteDrop is called, not hideDeleteArea.
     */
    private void endDrag(boolean dropOnDelete) {
        PlayBackScreenFrameLayout screen = dragScreen;
        dragging = false;
        dragScreen = null;
        screen.setTranslationX(0);
        screen.setTranslationY(0);
        screen.setTranslationZ(0);
        if (dragListener != null) {
            if (dropOnDelete) {
                dragListener.onDeleteDrop(screen);
            } else {
                dragListener.hideDeleteArea();
            }
        }
    }

    /**
     * Hit test in this layout's coordinates against each visible screen's laid-out bounds,
     * ignoring translation; the first match in child order wins.
     */
    private PlayBackScreenFrameLayout findScreen(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof PlayBackScreenFrameLayout
                    && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return (PlayBackScreenFrameLayout) child;
            }
        }
        return null;
    }

    /**
     * True when the screen's control_status_tv view exists and is VISIBLE; taps on such a screen
     * are left to it.
     */
    private static boolean isStatusShown(PlayBackScreenFrameLayout screen) {
        View status = screen.findViewById(R.id.control_status_tv);
        return status != null && status.getVisibility() == View.VISIBLE;
    }
}
