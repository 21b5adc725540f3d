/*
 * Draws a TextView, then strokes a line under its first text line in the current text colour,
 * unless the line is switched off.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView with a line under its text, in the text colour, as a link. */
public class BottomLineTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean underLineEnable = true;

    public BottomLineTextView(Context context) {
        super(context);
    }

    public BottomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws the line or not. */
    public void setUnderLineEnable(boolean enable) {
        underLineEnable = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to underline before layout or with empty text.
        if (!underLineEnable || getLayout() == null || getText().length() == 0) {
            return;
        }
        paint.setColor(getCurrentTextColor());
        paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // Only the first line's width and position are used, so multi-line text gets a line the
        // length of its first row.
        float width = getLayout().getLineWidth(0);
        float left = getCompoundPaddingLeft() + getLayout().getLineLeft(0);
        // The line sits one stroke width above the bottom padding, inside the view.
        float y = getHeight() - getPaddingBottom() - paint.getStrokeWidth();
        canvas.drawLine(left, y, left + width, y, paint);
    }
}
