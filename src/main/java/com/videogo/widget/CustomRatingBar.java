/*
 * A RatingBar that steps by whole stars and reports every change to a listener that takes no
 * arguments.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** Stars to give a score; the listener hears each change. */
public class CustomRatingBar extends RatingBar {

    public interface OnScoreChangedListener {
        void onScoreChanged();
    }

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyle);
        // A step of 1, so getScore always returns a whole number of stars.
        setStepSize(1f);
    }

    public float getScore() {
        return getRating();
    }

    public void setOnScoreChanged(final OnScoreChangedListener listener) {
        // Null removes the listener.
        setOnRatingBarChangeListener(listener == null ? null : new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The listener reads the value through getScore, and it hears changes made by the
                // code as well as by the user.
                listener.onScoreChanged();
            }
        });
    }
}
