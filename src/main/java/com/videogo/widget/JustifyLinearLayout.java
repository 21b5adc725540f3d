/*
 * Places the visible children left to right, splitting the spare width evenly into the gaps
 * between them and centring each one vertically. Measuring is left to LinearLayout and only the
 * placement is replaced. With fewer than two visible children, LinearLayout lays them out.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A horizontal row that spreads its children over its width with equal gaps between them. */
public class JustifyLinearLayout extends LinearLayout {

    public JustifyLinearLayout(Context context) {
        super(context);
    }

    public JustifyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = 0;
        int used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                count++;
                used += child.getMeasuredWidth();
            }
        }
        if (count < 2) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        int width = r - l - getPaddingLeft() - getPaddingRight();
        // With 300 px of inner width and three children of 60 px, the 120 px left over gives two
        // gaps of 60, so the children start at 0, 120 and 240. Children wider than the row get no
        // gap and run past the right edge.
        float gap = Math.max(0, width - used) / (float) (count - 1);
        float x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int top = getPaddingTop() + (b - t - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
            child.layout((int) x, top, (int) x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // x stays a float so fractional gaps don't add up rounding errors; only each child's
            // own left edge is truncated.
            x += child.getMeasuredWidth() + gap;
        }
    }
}
