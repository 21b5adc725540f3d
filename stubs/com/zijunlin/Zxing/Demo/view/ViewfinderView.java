// Replacement for the QR demo library's viewfinder: a View that dims all but a centred square scan frame and draws its corners and a moving scan line.
package com.zijunlin.Zxing.Demo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan frame comes from the view's own size, not from a camera manager as in ZXing's
 * viewfinder. On a 1080×1920 view it is a 648 square at 216,636; before layout it is empty and
 * nothing is drawn. Only the 20 newest points are kept, each drawn once, and then only the frame
 * area is redrawn every 20 ms.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.GREEN;
    private static final float FRAME_PART = 0.6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int lineY = -1;
    private final List<ResultPoint> possiblePoints = new ArrayList<>();

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the frame over: the scan line goes back to the top. */
    public void drawViewfinder() {
        lineY = -1;
        invalidate();
    }

    /** A point the decoder found on the last frames; the newest few are drawn until the next frame starts. */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possiblePoints) {
            possiblePoints.add(point);
            if (possiblePoints.size() > 20) {
                possiblePoints.remove(0);
            }
        }
        postInvalidate();
    }

    /** The scan frame: a centred square of 60% of the shorter side. */
    public Rect getFramingRect() {
        int side = (int) (Math.min(getWidth(), getHeight()) * FRAME_PART);
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = getFramingRect();
        if (rect.isEmpty()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, rect.top, paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);
        canvas.drawRect(0, rect.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        int corner = rect.width() / 10;
        int thick = Math.max(4, rect.width() / 80);
        canvas.drawRect(rect.left, rect.top, rect.left + corner, rect.top + thick, paint);
        canvas.drawRect(rect.left, rect.top, rect.left + thick, rect.top + corner, paint);
        canvas.drawRect(rect.right - corner, rect.top, rect.right, rect.top + thick, paint);
        canvas.drawRect(rect.right - thick, rect.top, rect.right, rect.top + corner, paint);
        canvas.drawRect(rect.left, rect.bottom - thick, rect.left + corner, rect.bottom, paint);
        canvas.drawRect(rect.left, rect.bottom - corner, rect.left + thick, rect.bottom, paint);
        canvas.drawRect(rect.right - corner, rect.bottom - thick, rect.right, rect.bottom, paint);
        canvas.drawRect(rect.right - thick, rect.bottom - corner, rect.right, rect.bottom, paint);

        synchronized (possiblePoints) {
            for (ResultPoint point : possiblePoints) {
                canvas.drawCircle(rect.left + point.getX(), rect.top + point.getY(), thick, paint);
            }
            possiblePoints.clear();
        }
        if (lineY < rect.top || lineY > rect.bottom - thick) {
            lineY = rect.top;
        }
        canvas.drawRect(rect.left + thick, lineY, rect.right - thick, lineY + thick / 2f + 1, paint);
        lineY += Math.max(2, rect.height() / 100);
        postInvalidateDelayed(ANIMATION_DELAY, rect.left, rect.top, rect.right, rect.bottom);
    }
}
