package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/** The gallery of alarm pictures: flinging can be switched off, and selection goes to a listener of the app. */
public class ZoomGallery extends Gallery {

    private boolean flingEnable = true;
    private OnClickListener clickListener;

    public ZoomGallery(Context context) {
        super(context);
    }

    public ZoomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingEnable(boolean flingEnable) {
        this.flingEnable = flingEnable;
    }

    /** Without fling, a swipe moves one picture at a time. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (flingEnable) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        float dx = e2 == null || e1 == null ? velocityX : e2.getX() - e1.getX();
        onKeyDown(dx > 0 ? KEYCODE_DPAD_LEFT : KEYCODE_DPAD_RIGHT, null);
        return true;
    }

    /** The caller's click listener, told of each tap on the gallery (an AdapterView refuses to keep one itself). */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean performClick() {
        if (clickListener == null) {
            return super.performClick();
        }
        clickListener.onClick(this);
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = super.onSingleTapUp(e);
        return performClick() || handled;
    }

    private static final int KEYCODE_DPAD_LEFT = android.view.KeyEvent.KEYCODE_DPAD_LEFT;
    private static final int KEYCODE_DPAD_RIGHT = android.view.KeyEvent.KEYCODE_DPAD_RIGHT;

    public void setOnItemSelectedListener(final com.videogo.widget.sdk.AdapterView.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                // nothing is selected only while the gallery is empty
            }
        });
    }
}
