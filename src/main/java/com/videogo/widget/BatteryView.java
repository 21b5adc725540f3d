/*
 * Draws a battery icon. setPrecent clamps the charge and asks for a redraw. onDraw strokes the
 * gray body, fills a cap in the right tenth of the width, then fills the body from the left in
 * proportion to the charge.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A battery outline filled to the charge (0-100), red below 20. */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int percent;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrecent(int percent) {
        // Out-of-range input is clamped: 150 draws as 100 and -5 as 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One density unit wide, and never thinner than one pixel.
        float stroke = Math.max(1f, getResources().getDisplayMetrics().density);
        float capWidth = getWidth() / 10f;
        float bodyRight = getWidth() - capWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        rect.set(stroke, stroke, bodyRight - stroke, getHeight() - stroke);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap is still drawn gray, because the colour changes only on the next line.
        canvas.drawRect(bodyRight, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, paint);
        paint.setColor(percent < 20 ? Color.RED : Color.GREEN);
        float inner = stroke * 2;
        // Width 100 at density 2: the cap is 10, bodyRight is 90 and inner is 4, so 50% gives
        // fillRight = 4 + 82 * 0.5 = 45.
        float fillRight = inner + (bodyRight - 2 * inner) * percent / 100f;
        canvas.drawRect(inner, inner, fillRight, getHeight() - inner, paint);
    }
}
