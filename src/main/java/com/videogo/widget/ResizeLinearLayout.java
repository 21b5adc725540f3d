package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout that tells its listener when the soft keyboard shrinks it or gives the room back. */
public class ResizeLinearLayout extends LinearLayout {

    public interface OnResizeListener {
        void onSoftInputShown();

        void onSoftInputHidden();
    }

    /** A height change of more than this part of the old height counts as the keyboard. */
    private static final float KEYBOARD_PART = 0.2f;

    /** The keyboard is showing, as the listener last set it. */
    public boolean showing;
    private OnResizeListener listener;

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnResizeListener listener) {
        this.listener = listener;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > oldh * KEYBOARD_PART) {
            listener.onSoftInputShown();
        } else if (h - oldh > h * KEYBOARD_PART) {
            listener.onSoftInputHidden();
        }
    }
}
