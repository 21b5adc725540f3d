/*
 * Draws a circular progress indicator: a full ring in one colour, then an arc or pie slice in a
 * second colour whose sweep is the share progress/max of 360 degrees. The arc starts at the top
 * and runs clockwise. Colours, sizes, max and style come from XML attributes in the constructor
 * and can be changed later by setters. max and progress are read and written under the view's lock
 * so a worker thread can update them. A single Paint is reused for every drawing step, so each
 * step sets the style, colour and width it needs.
 */
package com.videogo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.hikvision.hikconnect.R;

public class RoundProgressBar extends View {

    /**
     * Shared by every step in onDraw; any setting left by one step carries over to the next, and
     * into the next frame.
     */
    private Paint paint = new Paint();

    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    /**
     * Upper bound for progress; zero is allowed, and then onDraw draws no arc.
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        roundColor = styledAttributes.getColor(R.styleable.RoundProgressBar_roundColor, Color.WHITE);
        roundProgressColor = styledAttributes.getColor(R.styleable.RoundProgressBar_roundProgressColor, getResources().getColor(R.color.c1));
        textColor = styledAttributes.getColor(R.styleable.RoundProgressBar_textColorPb, Color.GREEN);
        // When these attributes are absent, getDimension returns the defaults 15 and 4 unchanged,
        // as pixel values.
        textSize = styledAttributes.getDimension(R.styleable.RoundProgressBar_textSizePb, 15);
        roundWidth = styledAttributes.getDimension(R.styleable.RoundProgressBar_roundWidthPb, 4);
        max = styledAttributes.getInteger(R.styleable.RoundProgressBar_max, 100);
        // 0 draws a hollow arc and 1 a filled wedge; any other value draws only the ring.
        style = styledAttributes.getInt(R.styleable.RoundProgressBar_style, 0);

        styledAttributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // center:
        int centre = getWidth() / 2;

        // 圆环半径 = 中心 - 圆环宽度/2
        int radius = (int) (centre - roundWidth / 2);

        // 画出外层圆环
        paint.setColor(roundColor);
        // The style is set back to STROKE on every frame because a filled style left from the
        // previous frame would otherwise fill the ring. The ring is inset by half its stroke: a
        // width of 100 with roundWidth 4 gives centre 50 and radius 48, so the outer edge of the
        // stroke touches the view edge. Only the width is used, for both x and y.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);


        // text paint settings
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);

        // 画出进度条
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        // This box is the ring's centre line, so the arc's stroke lies exactly over the ring.
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        // Mapping max 0 to -1 skips both cases and so avoids a division by zero.
        switch (max > 0 ? style : -1) {
            case 0: // 空心
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer maths: progress 25 of max 100 gives 360*25/100 = 90
                // degrees from -90 (12 o'clock); progress 1 of 3 gives 120.
                canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
                break;
            case 1: // 实心
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With useCenter true the arc is closed through the centre into a pie wedge; zero
                // progress draws nothing.
                if (progress != 0)
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
                break;
        }
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            // Zero passes this check; a negative value throws and leaves max unchanged.
            throw new IllegalArgumentException("max not less than 0");
        } else {
            this.max = max;
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步. 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress 当前进度
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so max 100 with 150 stores 100; negative values have
        // already thrown before anything changed.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * These colour and size setters only store the value and do not invalidate, so a change shows
     * on the next redraw.
     */
    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
