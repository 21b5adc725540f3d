/*
 * Draws the adapter's item at currentItem in the middle third and its neighbours in the outer
 * thirds. Gestures become one-item moves through step, which wraps or stops at the ends and then
 * calls setCurrentItem. setCurrentItem is where the index changes: it redraws and notifies the
 * listeners. It does this only for an in-range index that differs from the current one.
 */
package com.elvoro.iVMS.ui.component.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.WheelAdapter;
import unnamed.WheelChangeListener;

/**
 * Horizontal wheel: shows the current item in the middle and its neighbours faded at the sides.
 * A swipe or a tap on a side moves one item; change listeners hear each new current item.
 */
public class HorizontalNumberPicker extends View {

    private final List<WheelChangeListener> changeListeners = new ArrayList<WheelChangeListener>();

    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final GestureDetector gestureDetector;

    private WheelAdapter<?> adapter;

    private boolean cyclic;

    private int currentItem;

    public HorizontalNumberPicker(Context context) {
        this(context, null);
    }

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        currentPaint.setTextSize(textSize);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(0xFF333333);
        sidePaint.setTextSize(textSize * 0.8f);
        sidePaint.setTextAlign(Paint.Align.CENTER);
        sidePaint.setColor(0xFFAAAAAA);
        // onDown must return true, or the detector gets no later events of the gesture and neither
        // fling nor tap fires.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward fling (negative velocity) brings in the next item, and any other
                // fling goes back one, whatever its speed.
                step(velocityX < 0 ? 1 : -1);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps in the left third go back, taps in the right third go forward, and taps in
                // the middle do nothing.
                if (e.getX() < getWidth() / 3f) {
                    step(-1);
                } else if (e.getX() > getWidth() * 2 / 3f) {
                    step(1);
                }
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Resetting to 0 keeps the index inside the new adapter, and listeners are not told.
        currentItem = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is not used, and the change is drawn at once.
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        currentItem = index;
        invalidate();
        for (WheelChangeListener listener : changeListeners) {
            listener.onChanged();
        }
    }

    public void addChangeListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    /** Moves by delta items, wrapping around when cyclic and stopping at the ends otherwise. */
    private void step(int delta) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int next = currentItem + delta;
        if (cyclic) {
            // The double modulo also wraps negatives: with 5 items, 0 minus 1 gives (-1 % 5 + 5) %
            // 5 = 4.
            next = (next % count + count) % count;
        } else if (next < 0 || next >= count) {
            return;
        }
        setCurrentItem(next, true);
    }

    private String itemText(int index) {
        int count = adapter.getItemsCount();
        // Wraps as step does; when not cyclic, the slots before the first item and after the last
        // one stay blank.
        if (cyclic) {
            index = (index % count + count) % count;
        } else if (index < 0 || index >= count) {
            return "";
        }
        return String.valueOf(adapter.getItem(index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This check also keeps itemText from taking a modulo by zero.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Shifting by half of ascent plus descent (ascent is negative) centres the glyphs
        // vertically in the view.
        float y = getHeight() / 2f - (currentPaint.descent() + currentPaint.ascent()) / 2f;
        // Side items sit at the middle of the outer thirds, the same zones that taps use.
        canvas.drawText(itemText(currentItem - 1), getWidth() / 6f, y, sidePaint);
        canvas.drawText(itemText(currentItem), getWidth() / 2f, y, currentPaint);
        canvas.drawText(itemText(currentItem + 1), getWidth() * 5 / 6f, y, sidePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
