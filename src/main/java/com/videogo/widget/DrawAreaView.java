/*
 * Shows a camera picture stretched to the view, with marked cells painted over it. A touch maps to
 * a grid cell and sets it to the paint value that ACTION_DOWN chose. setSelectArray and
 * getSelectArray move the selection in and out as copies. The grid lines are drawn only when
 * lineView is set.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture of a camera with a grid over it (22 x 18 cells) in which the user marks the area of motion
 * detection. The selection is one byte a cell, row by row, 1 for a marked cell.
 */
public class DrawAreaView extends ImageView {

    private static final int COLUMNS = 22;
    private static final int ROWS = 18;

    private final Paint linePaint = new Paint();
    private final Paint areaPaint = new Paint();
    /**
     * Always COLUMNS * ROWS bytes, so the index row * COLUMNS + column stays in range.
     */
    private byte[] selected = new byte[COLUMNS * ROWS];
    private boolean enable = true;
    private boolean lineView;
    /**
     * Fixed on each ACTION_DOWN, so a whole drag either marks or clears.
     */
    private byte paintValue = 1;
    /** The detection switch (1 on) and the sensitivity read with the area. */
    public int enableValue;
    public int sensitive;

    public DrawAreaView(Context context) {
        this(context, null);
    }

    public DrawAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        linePaint.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
        areaPaint.setColor(Color.argb(0x66, 0xff, 0x40, 0x40));
    }

    public int getSmallWidth() {
        return COLUMNS;
    }

    public int getSmallHeight() {
        return ROWS;
    }

    public byte[] getSelectArray() {
        // A copy, so callers cannot change the grid without a redraw.
        return selected.clone();
    }

    public void setSelectArray(byte[] array) {
        // A fresh zeroed array: a shorter input leaves the remaining cells unmarked, and bytes
        // beyond the grid are ignored.
        selected = new byte[COLUMNS * ROWS];
        if (array != null) {
            System.arraycopy(array, 0, selected, 0, Math.min(array.length, selected.length));
        }
        invalidate();
    }

    /**
     * True as soon as any cell is nonzero.
     */
    public boolean hasSelectedArea() {
        for (byte cell : selected) {
            if (cell != 0) {
                return true;
            }
        }
        return false;
    }

    /** Whether touches mark cells. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Whether the grid lines show. */
    public void setLineView(boolean lineView) {
        this.lineView = lineView;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or not yet measured view falls back to ImageView's handling.
        if (!enable || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // With a width of 440, x = 100 gives 100 * 22 / 440 = 5, so column 5.
        int column = (int) (event.getX() * COLUMNS / getWidth());
        int row = (int) (event.getY() * ROWS / getHeight());
        // A finger dragged past the edge is still consumed, but it marks nothing.
        if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
            return true;
        }
        int index = row * COLUMNS + column;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Pressing on an unmarked cell starts marking, and pressing on a marked cell starts
            // clearing.
            paintValue = (byte) (selected[index] == 0 ? 1 : 0);
        }
        // A redraw happens only when the cell actually changes.
        if (selected[index] != paintValue) {
            selected[index] = paintValue;
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The picture is drawn first, so the cells and lines sit on top of it.
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                if (selected[row * COLUMNS + column] != 0) {
                    canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth,
                            (row + 1) * cellHeight, areaPaint);
                }
            }
        }
        if (lineView) {
            // Starting at 1 leaves out the outer edges: 21 vertical and 17 horizontal lines.
            for (int column = 1; column < COLUMNS; column++) {
                canvas.drawLine(column * cellWidth, 0, column * cellWidth, getHeight(), linePaint);
            }
            for (int row = 1; row < ROWS; row++) {
                canvas.drawLine(0, row * cellHeight, getWidth(), row * cellHeight, linePaint);
            }
        }
    }
}
