/*
 * Implements the slider on one step value, mSensitityNum, which setSensitityNum, touch handling
 * and drawing all read or write. The helpers left, right, xOf and numAt convert between a step and
 * an x position on a track that is inset by padding and the thumb radius, and onDraw and
 * onTouchEvent both use them, so the drawn thumb and the touch mapping agree. All sizes are given
 * in dp and scaled by the display density.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sensitivity slider of steps 1 to 6: the thumb snaps to a step, the level text is drawn above it.
 * While the thumb is dragged each new step is reported to the slide listener; on release the step
 * is reported to the get listener (which saves it).
 */
public class CustomProgressBar extends View {

    /**
     * Fired during a drag, once for each change of step.
     */
    public interface OnSlideSensitityNumListener {
        void onSlideSensitityNum(int sensityNum);
    }

    /**
     * Fired on release with the final step, whether or not it changed.
     */
    public interface OnGetSensityNumListener {
        void onGetSensityNum(int sensityNum);
    }

    private static final int MIN_NUM = 1;
    private static final int MAX_NUM = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * Every shown write keeps this within 1..6, because setSensitityNum and numAt both clamp.
     */
    private int mSensitityNum = MIN_NUM;
    private String mSensitityLevelStr = "";
    private OnSlideSensitityNumListener mOnSlideSensitityNumListener;
    private OnGetSensityNumListener mOnGetSensityNumListener;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        // Stroke width and text size are dp values scaled to pixels.
        linePaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.rgb(0x3c, 0x8a, 0xe8));
        progressPaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmOnSlideSensitityNumListener(OnSlideSensitityNumListener listener) {
        mOnSlideSensitityNumListener = listener;
    }

    public void setOnGetSensityNumListener(OnGetSensityNumListener listener) {
        mOnGetSensityNumListener = listener;
    }

    public void setmSensitityLevelStr(String levelStr) {
        // A null label is stored as "" so onDraw always has text to draw.
        mSensitityLevelStr = levelStr == null ? "" : levelStr;
        invalidate();
    }

    /** Moves the thumb to a step; values outside 1..6 are brought into it. */
    public void setSensitityNum(int sensitityNum) {
        mSensitityNum = Math.max(MIN_NUM, Math.min(MAX_NUM, sensitityNum));
        invalidate();
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float left() {
        // Both ends are inset by the thumb radius so the thumb at step 1 or 6 is drawn fully
        // inside the view.
        return getPaddingLeft() + thumbRadius();
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(int num) {
        // With left 20 and right 520, step 3 sits at 20 + 500 * 2 / 5 = 220.
        return left() + (right() - left()) * (num - MIN_NUM) / (MAX_NUM - MIN_NUM);
    }

    /** The step nearest to a touch at x. */
    int numAt(float x) {
        float width = right() - left();
        // Before layout the track has no width; returning the current step avoids dividing by
        // zero.
        if (width <= 0) {
            return mSensitityNum;
        }
        // With left 20 and width 500, a touch at x 250 gives 230 / 500 * 5 = 2.3, which rounds to
        // 2, giving step 3. Touches past either end are clamped to 1 or 6.
        int num = MIN_NUM + Math.round((x - left()) / width * (MAX_NUM - MIN_NUM));
        return Math.max(MIN_NUM, Math.min(MAX_NUM, num));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is a fixed 56dp plus padding, limited by the parent through resolveSize; width
        // follows the spec.
        int height = (int) (56 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track sits two thumb radii above the bottom padding, leaving the space above it for
        // the level text.
        float lineY = getHeight() - getPaddingBottom() - 2 * thumbRadius();
        float thumbX = xOf(mSensitityNum);
        canvas.drawLine(left(), lineY, right(), lineY, linePaint);
        canvas.drawLine(left(), lineY, thumbX, lineY, progressPaint);
        for (int num = MIN_NUM; num <= MAX_NUM; num++) {
            // Tick dots up to and including the current step use the progress colour, and the rest
            // use the track colour.
            canvas.drawCircle(xOf(num), lineY, 2 * density, num <= mSensitityNum ? progressPaint : linePaint);
        }
        canvas.drawCircle(thumbX, lineY, thumbRadius(), progressPaint);
        // Centre alignment puts the label directly over the thumb.
        canvas.drawText(mSensitityLevelStr, thumbX, lineY - thumbRadius() - 6 * density, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Stops the parent, such as a scroll container, from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                int num = numAt(event.getX());
                // A move that stays on the same step reports nothing; a down on a new step is
                // reported like a move.
                if (num != mSensitityNum) {
                    mSensitityNum = num;
                    invalidate();
                    if (mOnSlideSensitityNumListener != null) {
                        mOnSlideSensitityNumListener.onSlideSensitityNum(num);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mOnGetSensityNumListener != null) {
                    mOnGetSensityNumListener.onGetSensityNum(mSensitityNum);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps the step reached so far but reports nothing to the get listener.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
