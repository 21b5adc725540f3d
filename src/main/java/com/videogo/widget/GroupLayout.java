/*
 * Stacks its children vertically and draws a light gray line between neighbouring children only,
 * never above the first or below the last.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A group of settings rows, stacked with a thin line between them. */
public class GroupLayout extends LinearLayout {

    public GroupLayout(Context context) {
        this(context, null);
    }

    public GroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Line thickness is the density truncated, with at least one pixel: density 2.75 gives 2
        // px and 0.75 gives 1 px.
        final int line = Math.max(1, (int) getResources().getDisplayMetrics().density);
        Drawable divider = new ColorDrawable(Color.LTGRAY) {
            @Override
            public int getIntrinsicHeight() {
                return line;
            }
        };
        setDividerDrawable(divider);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
