/*
 * Adds tap detection on top of Gallery's touch handling. Every event goes to a GestureDetector and
 * then to Gallery, so scrolling and flinging still work. A confirmed single tap, meaning one not
 * followed by a second tap, reports the selected position and not necessarily the item under the
 * finger.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Gallery;

/** The gallery of the picture preview: a tap on a picture goes to an OnImageClickListener. */
public class PreviewGallery extends Gallery {

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    private OnImageClickListener imageClickListener;
    private final GestureDetector tapDetector;

    public PreviewGallery(Context context) {
        this(context, null);
    }

    public PreviewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(getSelectedItemPosition());
                }
                return true;
            }
        });
    }

    /**
     * This is an overload, not an override: View's setOnClickListener is left as it is, and this
     * listener is separate from it.
     */
    public void setOnClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored so Gallery always receives the event too.
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
