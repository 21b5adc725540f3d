package com.videogo.widget;

import android.graphics.RectF;

import org.MediaPlayer.PlayM4.Player;

/**
 * A rectangle of the play view used for digital zoom. a, b, c, d hold left, top, right and bottom for the
 * players; set keeps them equal to the RectF edges.
 */
public class CustomRect extends RectF {

    public float a;
    public float b;
    public float c;
    public float d;

    public CustomRect() {
        super();
    }

    @Override
    public void set(float left, float top, float right, float bottom) {
        super.set(left, top, right, bottom);
        a = left;
        b = top;
        c = right;
        d = bottom;
    }

    /** Width. */
    public float getWidth() {
        return c - a;
    }

    /** Height. */
    public float getHeight() {
        return d - b;
    }

    /** Moves (and if needed shrinks) rect so that it lies inside bounds. */
    public static void fitInside(Player.MPRect bounds, Player.MPRect rect) {
        int width = Math.min(rect.right - rect.left, bounds.right - bounds.left);
        int height = Math.min(rect.bottom - rect.top, bounds.bottom - bounds.top);
        int left = Math.max(bounds.left, Math.min(rect.left, bounds.right - width));
        int top = Math.max(bounds.top, Math.min(rect.top, bounds.bottom - height));
        rect.left = left;
        rect.top = top;
        rect.right = left + width;
        rect.bottom = top + height;
    }
}
