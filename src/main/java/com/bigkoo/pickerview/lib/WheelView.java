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



import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.OnItemSelectedListener;
import unnamed.WheelAdapter;
import unnamed.WheelGestureListener;
import unnamed.WheelMessageHandler;

public class WheelView extends View {
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /** Items shown at once, the centre one selected. */
    private static final int VISIBLE_ITEMS = 7;

    /** Handler of redraw (1000), settle (2000) and selected (3000) messages. */
    public final WheelMessageHandler b_2;
    /** The listener told of the item the wheel settles on. */
    public OnItemSelectedListener c_2;
    /** Runs the fling and settle tasks. */
    public final ScheduledExecutorService d_3 = Executors.newSingleThreadScheduledExecutor();
    /** The running fling or settle task. */
    public ScheduledFuture<?> e;
    /** Height of one item, in pixels. */
    public float n;
    /** Whether the wheel wraps around. */
    public boolean r = true;
    /** Scroll offset in pixels from the initial position. */
    public int v;
    /** The item shown in the centre before any scroll. */
    public int w;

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
        b_2 = new WheelMessageHandler(this);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        outerPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.BLACK);
        setTextSize(16f);
    }

    public final void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        v = 0;
        if (w >= getItemsCount()) {
            w = Math.max(0, getItemsCount() - 1);
        }
        invalidate();
    }

    public final WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public final void setCyclic(boolean cyclic) {
        r = cyclic;
    }

    public final void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outerPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        n = px * 2f;
        requestLayout();
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        c_2 = listener;
    }

    public final void setCurrentItem(int index) {
        a();
        w = Math.max(0, Math.min(index, Math.max(0, getItemsCount() - 1)));
        v = 0;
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
        int index = w + Math.round(v / n);
        return r ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    /** Stops the running fling or settle task. */
    public final void a() {
        if (e != null && !e.isCancelled()) {
            e.cancel(true);
            e = null;
        }
    }

    /** Moves the wheel so that an item sits exactly in the centre, then reports it. */
    public final void a(ACTION action) {
        a();
        float offset = ((v % n) + n) % n;
        final int[] remaining = {(int) (offset > n / 2 ? n - offset : -offset)};
        e = d_3.scheduleWithFixedDelay(() -> {
            if (remaining[0] == 0) {
                a();
                b_2.sendEmptyMessage(3000);
                return;
            }
            int step = (int) (remaining[0] * 0.1f);
            if (step == 0) {
                step = remaining[0] < 0 ? -1 : 1;
            }
            v += step;
            remaining[0] -= step;
            b_2.sendEmptyMessage(1000);
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (n * VISIBLE_ITEMS);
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
        int first = w + (int) Math.floor(v / n) - VISIBLE_ITEMS / 2 - 1;
        for (int i = 0; i <= VISIBLE_ITEMS + 1; i++) {
            int index = first + i;
            if (r) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centreY + (first + i - w) * n - v;
            Object item = adapter.getItem(index);
            String text = item == null ? "" : item.toString();
            Paint paint = Math.abs(y - centreY) < n / 2 ? centerPaint : outerPaint;
            float x = (getWidth() - paint.measureText(text)) / 2f;
            canvas.drawText(text, x, y + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                a();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                v += (int) dy;
                if (!r) {
                    float top = -w * n;
                    float bottom = (getItemsCount() - 1 - w) * n;
                    v = (int) Math.max(top, Math.min(bottom, v));
                }
                invalidate();
                break;
            default:
                a(ACTION.DAGGLE);
                break;
        }
        return true;
    }
}
