package com.hikvision.hikconnect.widget.realplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 云台方向盘：按下时按角度给出方向（0 向右，顺时针每 45 度加一，共 8 个），抬起时结束
 */
public class PtzControlCircle extends View {

    public interface OnDirectionListener {
        void onDirectionStart(int status);

        void onDirectionEnd(int status);
    }

    /** 方向个数：8 或 4 */
    public int directionMode = 8;

    private OnDirectionListener directionListener;
    private int currentStatus = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PtzControlCircle(Context context) {
        this(context, null);
    }

    public PtzControlCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.GRAY);
    }

    public void setDirectionListener(OnDirectionListener listener) {
        directionListener = listener;
    }

    public void setSupportEightDirection(boolean support) {
        directionMode = support ? 8 : 4;
    }

    /**
     * 触点对应的方向，在圆心附近或圆外返回 -1
     */
    int getStatus(float x, float y) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dx = x - cx;
        float dy = y - cy;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = Math.min(cx, cy);
        if (distance < radius / 4 || distance > radius) {
            return -1;
        }
        double degree = Math.toDegrees(Math.atan2(dy, dx));
        if (degree < 0) {
            degree += 360;
        }
        int mode = directionMode == 4 ? 4 : 8;
        int step = 8 / mode;
        int sector = (int) Math.round(degree / (360.0 / mode)) % mode;
        return sector * step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - paint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, paint);
        canvas.drawCircle(cx, cy, radius / 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int status = getStatus(event.getX(), event.getY());
                if (status != currentStatus) {
                    endDirection();
                    if (status >= 0) {
                        currentStatus = status;
                        if (directionListener != null) {
                            directionListener.onDirectionStart(status);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDirection();
                return true;
            default:
                return true;
        }
    }

    private void endDirection() {
        if (currentStatus >= 0) {
            int status = currentStatus;
            currentStatus = -1;
            if (directionListener != null) {
                directionListener.onDirectionEnd(status);
            }
        }
    }
}
