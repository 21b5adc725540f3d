// Replacement for the picker library's wheel (no served artifact holds it): a vertical wheel of items that scrolls, flings and reports the item it settles on.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;



import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.OnItemSelectedListener;
import unnamed.WheelAdapter;
import unnamed.WheelGestureListener;
import unnamed.WheelMessageHandler;

public class WheelView extends View {
    /**
     * DAGGLE is what a finished drag passes to smoothScroll, which does not read its action
     * argument.
     */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /** Items shown at once, the centre one selected. */
    private static final int VISIBLE_ITEMS = 7;

    /** Handler of redraw (1000), settle (2000) and selected (3000) messages. */
    public final WheelMessageHandler handler;
    /** The listener told of the item the wheel settles on. */
    public OnItemSelectedListener onItemSelectedListener;
    /** Runs the fling and settle tasks; its thread ends after a second idle and starts again with the next task. */
    public final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    /** The running fling or settle task. */
    public ScheduledFuture<?> future;
    /** Height of one item, in pixels. */
    public float itemHeight;
    /** Whether the wheel wraps around. */
    public boolean isLoop = true;
    /** Scroll offset in pixels from the initial position. */
    public int totalScrollY;
    /** The item shown in the centre before any scroll. */
    public int initPosition;

    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelMessageHandler(this);
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        outerPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.BLACK);
        // Also sets itemHeight, which onMeasure and every scroll calculation divide by, so it must
        // run in the constructor before any layout.
        setTextSize(16f);
    }

    public final void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // The offset restarts so the new list opens with initPosition centred. initPosition is
        // clamped into the new range, and an empty adapter gives 0.
        totalScrollY = 0;
        if (initPosition >= getItemsCount()) {
            initPosition = Math.max(0, getItemsCount() - 1);
        }
        invalidate();
    }

    public final WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public final void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        // Row pitch is twice the text size: 16sp at scaled density 2 is 32px text and 64px rows.
        itemHeight = px * 2f;
        requestLayout();
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public final void setCurrentItem(int index) {
        // Stops a running fling or settle so it can't carry the wheel away from the new item.
        cancelFuture();
        // Clamps into 0..count-1: index 9 with 5 items gives 4, and any index with no items gives
        // 0.
        initPosition = Math.max(0, Math.min(index, Math.max(0, getItemsCount() - 1)));
        totalScrollY = 0;
        invalidate();
    }

    public final int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The item in the centre now. */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds the offset to the nearest row: initPosition 2, itemHeight 40 and totalScrollY 70
        // give 2 + round(1.75) = 4.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        // Looping wraps negatives too: with 5 items, index -1 gives ((-1 % 5) + 5) % 5 = 4.
        // Otherwise the index is clamped to 0..count-1.
        return isLoop ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    /** Stops the running fling or settle task. */
    public final void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // The field is cleared so later calls see no task running.
            future.cancel(true);
            future = null;
        }
    }

    /** Moves the wheel so that an item sits exactly in the centre, then reports it. */
    public final void smoothScroll(ACTION action) {
        cancelFuture();
        // The offset's remainder within one row, kept in 0..itemHeight even when the scroll is
        // negative: with itemHeight 40, totalScrollY -10 gives 30.
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        // Heads for the nearer row edge: offset 30 of 40 is past half, so remaining is +10; offset
        // 15 gives -15. It is a one-element array because the lambda cannot reassign a local int.
        final int[] remaining = {(int) (offset > itemHeight / 2 ? itemHeight - offset : -offset)};
        // Runs on the executor's thread every 10 ms, starting at once. Each step asks the handler
        // for a redraw (1000), and the run that finds nothing left sends 3000.
        future = executor.scheduleWithFixedDelay(() -> {
            if (remaining[0] == 0) {
                cancelFuture();
                handler.sendEmptyMessage(3000);
                return;
            }
            // Eases out by a tenth of what is left, at least one pixel per run. Remaining 30 moves
            // 3, then 2 of the 27 left, and from below 10 one pixel per run, so it always lands
            // exactly on zero.
            int step = (int) (remaining[0] * 0.1f);
            if (step == 0) {
                step = remaining[0] < 0 ? -1 : 1;
            }
            totalScrollY += step;
            remaining[0] -= step;
            handler.sendEmptyMessage(1000);
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows of height. resolveSize lets an exact or smaller parent limit win.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centreY = getHeight() / 2f;
        // The first row drawn sits one above the visible seven. With initPosition 3 and
        // totalScrollY 0 it is 3 + 0 - 3 - 1 = -1, and the loop draws nine rows (-1..7), so partly
        // scrolled rows at both edges are filled.
        int first = initPosition + (int) Math.floor(totalScrollY / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = 0; i <= VISIBLE_ITEMS + 1; i++) {
            int index = first + i;
            if (isLoop) {
                // The wrapped index picks the item. The unwrapped first + i still sets the
                // position below, so rows repeat without a gap.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Rows are placed by their distance from initPosition minus the scroll, so the item at
            // initPosition sits at centreY when totalScrollY is 0.
            float y = centreY + (first + i - initPosition) * itemHeight - totalScrollY;
            Object item = adapter.getItem(index);
            String text = item == null ? "" : item.toString();
            // Only the row within half a row of centre gets the centre paint.
            Paint paint = Math.abs(y - centreY) < itemHeight / 2 ? centerPaint : outerPaint;
            float x = (getWidth() - paint.measureText(text)) / 2f;
            // drawText takes the baseline, so adding a third of the text size lowers the glyphs
            // toward y.
            canvas.drawText(text, x, y + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, the manual drag handling below is skipped.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                // Stopping a fling on touch lets the finger take over from the current offset.
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which scrolls toward later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    // Without looping, the first and last items can reach the centre but not pass
                    // it: initPosition 2 with 5 items at itemHeight 40 allows -80..80.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Any other action, such as up or cancel, settles the wheel on the nearest row.
                smoothScroll(ACTION.DAGGLE);
                break;
        }
        // Claims every event, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
