package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分档进度条：若干个档位（如云台转速），点击或拖动选中最近的档位
 */
public class IndexProgressBar extends View {

    public interface OnGetSiteClickListener {
        void onGetSiteClick(int position);
    }

    public interface OnIndexChangeListener {
        void onIndexChange(int index);
    }

    private static final int SITE_COUNT = 7;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentSite;
    private OnGetSiteClickListener onGetSiteClickListener;

    public IndexProgressBar(Context context) {
        this(context, null);
    }

    public IndexProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(4);
        sitePaint.setColor(Color.rgb(0x34, 0x98, 0xdb));
    }

    public void setOnGetSiteClickListener(OnGetSiteClickListener listener) {
        onGetSiteClickListener = listener;
    }

    /**
     * 档位超出范围时取最近的一档
     */
    public void setCurrentSite(int site) {
        currentSite = Math.max(0, Math.min(SITE_COUNT - 1, site));
        invalidate();
    }

    private float siteX(int site) {
        float radius = getHeight() / 4f;
        float usable = getWidth() - 2 * radius;
        return radius + usable * site / (SITE_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float radius = getHeight() / 4f;
        canvas.drawLine(siteX(0), cy, siteX(SITE_COUNT - 1), cy, linePaint);
        for (int i = 0; i < SITE_COUNT; i++) {
            canvas.drawCircle(siteX(i), cy, i == currentSite ? radius : radius / 2, i <= currentSite ? sitePaint : linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        int nearest = 0;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < SITE_COUNT; i++) {
            float distance = Math.abs(event.getX() - siteX(i));
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setCurrentSite(nearest);
                return true;
            case MotionEvent.ACTION_UP:
                setCurrentSite(nearest);
                if (onGetSiteClickListener != null) {
                    onGetSiteClickListener.onGetSiteClick(currentSite);
                }
                return true;
            default:
                return true;
        }
    }
}
