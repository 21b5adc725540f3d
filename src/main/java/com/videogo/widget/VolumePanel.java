package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A volume meter of the voice message recorder: the caller gathers volumes in volumes[0..volumeCount) and
 * shows their mean with setVolumeHeight (0-90).
 */
public class VolumePanel extends View {

    /** The volumes gathered for the next mean. */
    public final int[] volumes = new int[6];
    public int volumeCount;

    private static final int MAX_VOLUME = 90;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volumeHeight;

    public VolumePanel(Context context) {
        this(context, null);
    }

    public VolumePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setVolumeHeight(int volume) {
        volumeHeight = Math.max(0, Math.min(MAX_VOLUME, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bars = 5;
        float gap = getHeight() / (bars * 2f);
        int lit = Math.round(bars * volumeHeight / (float) MAX_VOLUME);
        for (int i = 0; i < lit; i++) {
            float bottom = getHeight() - i * 2 * gap;
            float width = getWidth() * (i + 1) / (float) bars;
            canvas.drawRect(0, bottom - gap, width, bottom, paint);
        }
    }
}
