/*
 * Draws one translucent white ring, alpha 0x66 of 0xff, centred in the view, with its inner edge
 * at radius and extending width pixels outward. setRadius stores both values and redraws, and
 * nothing is drawn until width is positive.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A ring around a round button (the talk button), from radius outwards by width. */
public class RingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private int width;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(0x66, 0xff, 0xff, 0xff));
    }

    public void setRadius(float radius, int width) {
        this.radius = radius;
        this.width = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (width <= 0) {
            return;
        }
        paint.setStrokeWidth(width);
        // A stroke is centred on its path, so the path lies at radius + width / 2: radius 40 and
        // width 10 put it at 45 and paint from 40 to 50.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius + width / 2f, paint);
    }
}
