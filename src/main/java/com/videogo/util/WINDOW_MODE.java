package com.videogo.util;

/** Layouts of the live view: rows and columns of play windows, and each window's height to width ratio. */
public enum WINDOW_MODE {
    MODE_ONE(1, 1, 0.5625f),
    MODE_FOUR(2, 2, 0.5625f),
    MODE_NINE(3, 3, 0.5625f),
    MODE_TWELVE(4, 3, 0.5625f),
    MODE_SIXTEEN(4, 4, 0.5625f);

    public final int mRowCount;
    public final int mColumnCount;
    public float ratio;

    WINDOW_MODE(int rowCount, int columnCount, float ratio) {
        this.mRowCount = rowCount;
        this.mColumnCount = columnCount;
        this.ratio = ratio;
    }

    public int getWindowCount() {
        return mRowCount * mColumnCount;
    }
}
