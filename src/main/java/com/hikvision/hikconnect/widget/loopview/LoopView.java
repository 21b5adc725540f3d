package com.hikvision.hikconnect.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.FlingGestureListener;
import unnamed.LoopHandler;
import unnamed.OnItemSelectedListener;
import unnamed.SmoothScrollRunnable;

/**
 * Vertical wheel of text items: dragged or flung, it settles with an item in the centre and tells
 * onItemSelectedListener which one. With isLoop the items wrap around; otherwise the scroll stops at
 * the first and last item. The scroll tasks run on executor and redraw through handler.
 */
public class LoopView extends View {
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private static final int VISIBLE_ITEMS = 7;

    public final LoopHandler handler;
    public OnItemSelectedListener onItemSelectedListener;
    public final ScheduledExecutorService executor = newExecutor();
    public ScheduledFuture<?> scheduledFuture;
    /** Scroll offset in pixels from initPosition. */
    public int totalScrollY;
    public boolean isLoop = true;
    /** Height of the item text, in pixels; an item's line is this times lineSpacingMultiplier. */
    public int maxTextHeight;
    public float lineSpacingMultiplier = 2.0F;
    /** The item in the centre before any scroll. */
    public int initPosition;
    public List<String> items = new ArrayList<String>();

    private final GestureDetector gestureDetector;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new LoopHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics());
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextSize(px);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextSize(px);
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        maxTextHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    private float lineHeight() {
        return maxTextHeight * lineSpacingMultiplier;
    }

    /** Single worker thread that ends itself when idle, so an unused view keeps no live thread. */
    private static ScheduledExecutorService newExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        pool.setKeepAliveTime(1, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** The item in the centre now. */
    public final int getSelectedItem() {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        int index = initPosition + Math.round(totalScrollY / lineHeight());
        return isLoop ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    /** Stops the running fling or settle task. */
    public void cancelFuture() {
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    /** Moves the wheel so that an item sits exactly in the centre; the handler then reports it. */
    public void smoothScroll(ACTION action) {
        cancelFuture();
        float line = lineHeight();
        float offset = ((totalScrollY % line) + line) % line;
        int distance = (int) (offset > line / 2 ? line - offset : -offset);
        scheduledFuture = executor.scheduleWithFixedDelay(new SmoothScrollRunnable(this, distance), 0, 10,
                TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (lineHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        if (count == 0) {
            return;
        }
        float line = lineHeight();
        float centreY = getHeight() / 2f;
        int first = initPosition + (int) Math.floor(totalScrollY / line) - VISIBLE_ITEMS / 2 - 1;
        for (int i = 0; i <= VISIBLE_ITEMS + 1; i++) {
            int index = first + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centreY + (first + i - initPosition) * line - totalScrollY;
            String text = items.get(index) == null ? "" : items.get(index);
            Paint paint = Math.abs(y - centreY) < line / 2 ? centerPaint : outerPaint;
            float x = (getWidth() - paint.measureText(text)) / 2f;
            canvas.drawText(text, x, y + maxTextHeight / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float top = -initPosition * lineHeight();
                    float bottom = (items.size() - 1 - initPosition) * lineHeight();
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                smoothScroll(ACTION.DAGGLE);
                break;
        }
        return true;
    }
}
