/*
 * Draws a circular pan-tilt joystick made of a base image, a direction overlay and a movable
 * point, and turns touches into one of eight compass sectors stored in direction. onTouchEvent
 * records the touch position and sector and invalidates; onDraw then paints the overlay for that
 * sector and clamps the point inside the ring, clearing directionActive so a sector overlay lasts
 * only until that frame. The bitmaps are static, decoded once on first construction and shared by
 * every instance. setEndDirection lets callers swap a moving sector for an end image (11 to 14)
 * until a later touch changes direction.
 */
package com.hikvision.hikconnect.liveplay.component.ptz.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.videogo.util.LogUtil;

import java.io.InputStream;

import com.hikvision.hikconnect.R;

/**
 * 云台控制
 */
@SuppressWarnings("unused") public class PtzControlCircle extends View {

    /**
     * 中心点
     */
    private int centerX = 50;
    private int centerY = 50;
    /**
     * Last touch position in view pixels; onDraw draws the point here, or on the ring edge when it
     * lies beyond the allowed radius, and release snaps it back to the center.
     */
    private int touchX = 50;
    private int touchY = 50;
    /**
     * True until the first onDraw; while set, onMeasure recenters the center and touch on the
     * measured size, so later measures keep the first values.
     */
    private boolean layoutPending = true;
    /**
     * Static, so images decoded by the first instance are reused by all later ones; loadBitmaps
     * only decodes while handleNormal is null.
     */
    private static Bitmap handleNormal;
    private static Bitmap pointNormal;
    private static Bitmap handleUp, handleDown, handleLeft;
    private static Bitmap handleRight, handleLeftUp, handleRightUp;
    private static Bitmap handleLeftDown, handleRightDown;
    private static Bitmap handleRightEnd, handleLeftEnd, handleUpEnd, handleDownEnd;
    /**
     * Set by a touch outside the dead zone and cleared at the end of every onDraw, so overlays for
     * sectors 0 to 7 appear only on the frame drawn after such a touch; end images 11 to 14 ignore
     * it.
     */
    private boolean directionActive = false;

    /**
     * Size of handleNormal: half the width bounds the touch area, 3/20 of the width is the dead
     * zone, and the height sets the point's travel radius.
     */
    private int bitmapHeight;
    private int bitmapWidth;
    private int pointHeight;
    private int pointWidth;

    private Paint paint = new Paint();
    private PointF centerPoint = new PointF();
    /**
     * 手势
     * NONE = 8;
     * N  = 6;
     * NW = 5;
     * W  = 4;
     * SW = 3;
     * S  = 2;
     * SE = 1;
     * E  = 0;
     * NE = 7;
     */
    private int direction;

    private DirectionListener directionListener;
    /**
     * Only affects drawing: when false, diagonal sectors show the up or down image instead of a
     * diagonal one.
     */
    private boolean supportEightDirection = false;

    public PtzControlCircle(Context context) {
        super(context);
        loadBitmaps();
    }

    public PtzControlCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    private void loadBitmaps() {
        // 8 is the idle value from the gesture table above; setEndDirection ignores calls while it
        // holds.
        direction = 8;

        try {
            if (handleNormal == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding with inDensity 320 and the screen's densityDpi as target scales each
                // image by densityDpi/320, e.g. a 200 px asset becomes 150 px on a 240 dpi screen.
                options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                options.inDensity = 320;
                @SuppressLint("ResourceType") InputStream is = getResources()
                    .openRawResource(R.drawable.platform_handle_normal);
                handleNormal = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_up);
                handleUp = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_left_up);
                handleLeftUp = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_left_down);
                handleLeftDown = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_down);
                handleDown = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_left);
                handleLeft = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_right);
                handleRight = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_right_up);
                handleRightUp = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_right_down);
                handleRightDown = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_upend);
                handleUpEnd = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_downend);
                handleDownEnd = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_leftend);
                handleLeftEnd = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_handle_rightend);
                handleRightEnd = BitmapFactory.decodeStream(is, null, options);
                is.close();

                is = getResources().openRawResource(R.drawable.platform_normal_point);
                pointNormal = BitmapFactory.decodeStream(is, null, options);
                is.close();
            }
        } catch (Exception e) {
            // Failures are printed and not rethrown, so construction continues with whatever
            // bitmaps were decoded.
            e.printStackTrace();
        }

        // Sizes are read from the shared bitmaps on every construction, so instances created after
        // the first still get them.
        if (handleNormal != null) {
            bitmapHeight = handleNormal.getHeight();
            bitmapWidth = handleNormal.getWidth();
        }

        //点
        if (pointNormal != null)
        {
            pointHeight = pointNormal.getHeight();
            pointWidth = pointNormal.getWidth();
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (layoutPending) {
            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;
            touchX = getMeasuredWidth() / 2;
            touchY = getMeasuredHeight() / 2;

            centerPoint.x = centerX;
            centerPoint.y = centerY;
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Every image is drawn centered on the view center; the base goes first and the overlay
        // chosen below paints on top of it.
        canvas.drawBitmap(handleNormal, centerX - (bitmapWidth / 2), centerY - (bitmapHeight / 2),
            paint);
        if (direction == 2 && directionActive) {
            canvas.drawBitmap(handleDown, centerX - (bitmapWidth / 2), centerY - (bitmapHeight / 2),
                paint);
        } else if (direction == 6 && directionActive) {
            canvas.drawBitmap(handleUp, centerX - (bitmapWidth / 2), centerY - (bitmapHeight / 2),
                paint);
        } else if (direction == 4 && directionActive) {
            canvas.drawBitmap(handleLeft, centerX - (bitmapWidth / 2),
                centerY - (bitmapHeight / 2), paint);
        } else if (direction == 0 && directionActive) {
            canvas.drawBitmap(handleRight, centerX - (bitmapWidth / 2),
                centerY - (bitmapHeight / 2), paint);
        } else if (direction == 5 && directionActive) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleLeftUp, centerX - (bitmapWidth / 2),
                    centerY - (bitmapHeight / 2), paint);
            } else {
                canvas.drawBitmap(handleUp, centerX - (bitmapWidth / 2),
                    centerY - (bitmapHeight / 2), paint);
            }
        } else if (direction == 3 && directionActive) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleLeftDown, centerX - (bitmapWidth / 2),
                    centerY - (bitmapHeight / 2), paint);
            } else {
                canvas.drawBitmap(handleDown, centerX - (bitmapWidth / 2),
                    centerY - (bitmapHeight / 2), paint);
            }
        } else if (direction == 7 && directionActive) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleRightUp, centerX - (bitmapWidth / 2),
                    centerY - (bitmapHeight / 2), paint);
            } else {
                canvas.drawBitmap(handleUp, centerX - (bitmapWidth / 2),
                    centerY - (bitmapHeight / 2), paint);
            }
        } else if (direction == 1 && directionActive) {
            if (supportEightDirection) {
                canvas.drawBitmap(handleRightDown, centerX - (bitmapWidth / 2),
                    centerY - (bitmapHeight / 2), paint);
            } else {
                canvas.drawBitmap(handleDown, centerX - (bitmapWidth / 2),
                    centerY - (bitmapHeight / 2), paint);
            }
        } else if (direction == 12) {
            canvas.drawBitmap(handleRightEnd, centerX - (bitmapWidth / 2),
                centerY - (bitmapHeight / 2), paint);
        } else if (direction == 11) {
            canvas.drawBitmap(handleLeftEnd, centerX - (bitmapWidth / 2),
                centerY - (bitmapHeight / 2), paint);
        } else if (direction == 13) {
            canvas.drawBitmap(handleUpEnd, centerX - (bitmapWidth / 2),
                centerY - (bitmapHeight / 2), paint);
        } else if (direction == 14) {
            canvas.drawBitmap(handleDownEnd, centerX - (bitmapWidth / 2),
                centerY - (bitmapHeight / 2), paint);
        }

        //点
        int r1 = (bitmapHeight - pointHeight) / 2;

        int r2 = (int) Math.sqrt(
            Math.pow(touchX - centerX, 2) + Math.pow(touchY - centerY, 2));

        // Inside the ring the point follows the finger; otherwise it is projected onto the circle
        // of radius r1 along the line from center to touch. Example: center (100,100), r1 40,
        // touch (160,180): dx 60, dy 80, distance 100, x offset sqrt(1600*3600/10000) = 24, so x =
        // 124 and y = 100 + 24*80/60 = 132, a point 40 from the center.
        if (r2 < r1) {
            canvas.drawBitmap(pointNormal, touchX - (pointWidth / 2), touchY - (pointHeight / 2),
                paint);
        } else {
            int x = 0, y = 0;

            x = (int) Math.sqrt(
                Math.pow(r1, 2) * Math.pow(touchX - centerX, 2) / (Math.pow(touchX - centerX, 2) + Math
                    .pow(touchY - centerY, 2)));

            if (touchX > centerX) {
                x = centerX + x;
                y = centerY + (x - centerX) * (touchY - centerY) / (touchX - centerX);
            } else if (touchX < centerX) {
                x = centerX - x;
                y = centerY + (x - centerX) * (touchY - centerY) / (touchX - centerX);
            } else {
                if (touchY > centerY) {
                    x = centerX;
                    y = centerY + r1;
                } else if (touchY < centerY) {
                    x = centerX;
                    y = centerY - r1;
                } else {
                    x = centerX;
                    y = centerY;
                }
            }

            canvas.drawBitmap(pointNormal, x - (pointWidth / 2), y - (pointHeight / 2), paint);
        }
        // Ends the first-layout phase and makes the sector overlay a one-frame state that each
        // touch event must renew.
        layoutPending = false;
        directionActive = false;
    }

    /**
     * 设置结束位置
     */
    public void setEndDirection(int endDirection) {

        //云台未滑动时，不设置结束
        if (direction == 8) {
            return;
        }

        // postInvalidate is used so this may be called from a thread other than the UI thread.
        direction = endDirection;

        postInvalidate();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        int x = 0;
        int y = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                x = (int) event.getX();
                y = (int) event.getY();

                double r2 = Math.sqrt(
                    Math.pow(event.getX() - centerX, 2) + Math.pow(event.getY() - centerY, 2));

                // Touches beyond half the base width are refused, and returning false from
                // ACTION_DOWN means this view gets no further events of that gesture. With a 200
                // px base the limit is 100 px and the dead zone 30 px.
                if (r2 <= bitmapWidth / 2) {

                    touchX = x;
                    touchY = y;

                    //去掉死区
                    if (r2 >= bitmapWidth * 3 / 20) {
                        // Shifting by π/8 before dividing by π/4 centers each 45° sector on its
                        // compass direction: a touch straight below gives (π/2+π/8)/(π/4) = 2.5,
                        // truncated to 2 (S); straight right gives 0.5, truncated to 0 (E).
                        int angle = (int) ((calculateAngle(event, centerPoint) + (Math.PI / 8 * 1))
                            % (Math.PI * 2) / (Math.PI / 4 * 1));
                        // isValidDirection is false for every input, so this assigns whenever the
                        // sector differs.
                        if (direction != angle && !isValidDirection(angle)) {
                            direction = angle;
                        }
                        directionActive = true;
                    }
                } else {
                    return false;
                }

                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:

                // Moves are not bounded by the outer radius; onDraw clamps the drawn point to the
                // ring instead.
                x = (int) event.getX();
                y = (int) event.getY();

                //触点到圆点的距离
                double r = Math.sqrt(
                    Math.pow(event.getX() - centerX, 2) + Math.pow(event.getY() - centerY, 2));

                touchX = x;
                touchY = y;

                invalidate();

                //去掉死区
                if (r > bitmapWidth * 3 / 20) {
                    int angle = (int) ((calculateAngle(event, centerPoint) + (Math.PI / 8 * 1))
                        % (Math.PI * 2) / (Math.PI / 4 * 1));

                    LogUtil.debugLog("PtzControlCircle", "MoveDir" + String.valueOf(angle));

                    if (direction != angle && !isValidDirection(angle)) {
                        direction = angle;
                    }

                    directionActive = true;
                    return true;
                }

                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //松开返回中心位置
                touchX = centerX;
                touchY = centerY;
                invalidate();

                // Back to idle 8, so setEndDirection is ignored until a new sector is chosen.
                direction = 8;
                return true;
            default:
                break;
        }
        // Other actions, such as extra pointers, go to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * 获取动作距离x轴原点的角度
     */
    private static double calculateAngle(MotionEvent event, PointF originPoint) {
        float point_a_x = originPoint.x, point_a_y = originPoint.y;
        float point_b_x = event.getX(), point_b_y = event.getY();

        float[] pa = { point_a_x, point_a_y };
        float[] pb = { point_b_x, point_b_y };

        double distance = getDistance(pa, pb);
        // asin of |dy|/distance lies in 0 to π/2; the branches below unfold it into 0 to 2π,
        // measured clockwise on screen because y grows downward, with 0 pointing right and π/2
        // pointing down.
        double angle =
            Math.asin(Math.abs((point_b_y - point_a_y)) / distance);

        // Right of the origin and level or below: the asin value is already the angle.
        if (point_b_x > point_a_x && point_b_y >= point_a_y) {

        } else if (point_b_x <= point_a_x && point_b_y > point_a_y) {
            angle = Math.PI - angle;
        } else if (point_b_x < point_a_x && point_b_y <= point_a_y) {
            angle = Math.PI + angle;
        } else if (point_b_x >= point_a_x && point_b_y < point_a_y) {
            angle = Math.PI * 2 - angle;
        }

        return angle;
    }

    /**
     * Euclidean distance, in float precision, between two {x, y} arrays.
     */
    private static float getDistance(float[] p1, float[] p2) {
        float dx = p1[0] - p2[0];
        float dy = p1[1] - p2[1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void setDirectionListener(DirectionListener listener) {
        this.directionListener = listener;
    }

    public void setSupportEightDirection(boolean supportEightDirection) {
        this.supportEightDirection = supportEightDirection;
    }

    public interface DirectionListener {
    }

    /**
     * 范围为空，始终返回 false
     */
    private static boolean isValidDirection(int direction) {
        return direction >= 14 && direction <= 13;
    }
}
