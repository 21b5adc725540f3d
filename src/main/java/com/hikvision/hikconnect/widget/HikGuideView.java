/*
 * Draws a four-stop rotary wheel whose pivot lies below the view's bottom edge and lets the user
 * turn it by dragging, selecting position 1 to 4 at angles 0, -90, -180 and -270 degrees. Drag
 * events add the finger's angular change to angle. updateForAngle then recomputes the blended
 * selection colour and the four side paint alphas, and onDraw rotates the canvas by angle before
 * drawing the side bitmaps and dot groups. On release the angle snaps to a nearby stop through a
 * RotateThread, which posts small steps to the handler so that the animation is applied on the
 * thread that created the view. onSizeChanged must run before drawing or touch handling, because
 * it sets the centre and radii both of them read.
 */
package com.hikvision.hikconnect.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hikvision.hikconnect.R;

@SuppressLint({ "HandlerLeak" })
public class HikGuideView extends View
{
    // Plain RGB triples, one per stop in order 1 to 4; each is packed as 0xff000000 | r << 16 | g
    // << 8 | b, which gives the same opaque colour Color.argb builds.
    private static final int[] COLOR_GREEN = new int[] { 157, 216, 54 };
    private static final int[] COLOR_BLUE = new int[] { 56, 177, 222 };
    private static final int[] COLOR_ORANGE = new int[] { 255, 156, 0 };
    private static final int[] COLOR_NAVY = new int[] { 48, 97, 187 };
    
    // Decoded once in init and recycled by release; once recycled, onDraw's first drawBitmap
    // throws and the catch there abandons the frame.
    public Bitmap                                 bitmapCircle;
    public Bitmap                                 bitmapTop;
    public Bitmap                                 bitmapRight;
    public Bitmap                                 bitmapBottom;
    public Bitmap                            bitmapLeft;
    
    // Pivot of the wheel, set by onSizeChanged to (width / 2, height + width / 4), so it sits a
    // quarter of the width below the view's bottom edge.
    private PointF                                center;
    private PointF                                downPoint;
    // The value 15 is only a default; init replaces it with the hik_guide_radius dimension, in
    // pixels.
    private float                                 dotRadius      = 15;
    private float                                 circleRadius;
    // Distance from the pivot to the inner edge of each side bitmap; the formula in onSizeChanged
    // reduces to 0.6 * width.
    private float                                 bitmapOffset;
    private Paint                                 paintSelected;
    private Paint                                 paintWhite;
    private Paint paintDim;
    private Paint                                 paintTop;
    private Paint                                 paintRight;
    private Paint paintBottom;
    private Paint                            paintLeft;
    // Wheel rotation in degrees, kept within 0 to -270 while dragging; a negative value turns the
    // canvas counter-clockwise, bringing the right-hand bitmap towards the top.
    private float                                 angle          = 0;
    // Current stop, 1 to 4, matching angle 0, -90, -180 or -270 once any animation finishes.
    private int                                   position       = 1;
    private int                                   width;
    private int                                   height;
    // Previous touch point during a drag, so each ACTION_MOVE adds only the angle swept since the
    // last event.
    private PointF                                lastPoint;
    private int                                   color          = Color.argb(255, COLOR_GREEN[0], COLOR_GREEN[1], COLOR_GREEN[2]);
    // Cached in onSizeChanged as an int and exposed through getHikBottom.
    private int                                   hikBottom;
    
    // The animation in progress, or null; the handler drops steps while this is null, and
    // ACTION_DOWN nulls it to stop an animation mid-way.
    public RotateThread                           rotateThread;
    private HikGuideView.RotationListener rotationListener;
    
    // Receives the chosen stop, 1 to 4, after every finger release, even when the stop did not
    // change.
    public interface RotationListener
    {
        void onRotate( int position );
    }
    
    // Worker that spreads a snap from one angle to another over duration milliseconds, in 10 ms
    // steps posted to the handler; it never touches angle itself.
    public final class RotateThread extends Thread
    {
        
        /**
         * Written by the UI thread and read by the worker loop; volatile makes the flag visible
         * between threads so the loop stops at its next check.
         */
        public volatile boolean cancelled        = false;
        
        private float  from, to;
        int            duration;
        
        /**
         * duration is not a constructor argument; startRotate must set it before start(), or the
         * loop runs zero times.
         */
        public RotateThread( float from, float to )
        {
            this.from = from;
            this.to = to;
        }
        
        @Override
        public final void run()
        {
            super.run();
            // One step per 10 ms: duration 300 gives 30 steps. A duration below 10 gives zero
            // steps, so no message is sent.
            int total = ( int ) ( duration * 0.1 );
            // Equal step size. From -40 to -90 over 30 steps, each step adds -50 / 30, about -1.67
            // degrees. Because the float sum is rounded, the final angle may not be exactly the
            // target.
            float value = ( to - from ) / total;
            for ( int i = 0; i < total; i++ )
            {
                if ( cancelled )
                    return;
                // The float is boxed as a Float in msg.obj; handleMessage unboxes it with a cast,
                // so the two must agree on the type.
                Message msg = handler.obtainMessage();
                msg.what = 0x34;
                msg.obj = value;
                handler.sendMessage( msg );
                try
                {
                    // The sleep sets the pace only approximately; delivery still depends on how
                    // busy the handler's thread is.
                    Thread.sleep( 10 );
                }
                catch ( InterruptedException e )
                {
                    // An interrupt does not end the animation; the loop carries on with the next
                    // step.
                    e.printStackTrace();
                }
            }
        }
    }
    
    // Created with the no-argument constructor, so it is bound to the Looper of the thread that
    // builds the view; angle updates and invalidate therefore run there, not on the worker.
    private Handler handler = new Handler()
                            {
                                @Override
                                public final void handleMessage( Message msg )
                                {
                                    super.handleMessage( msg );
                                    // The null check discards steps that were already queued after
                                    // ACTION_DOWN cancels and clears the animation, together with
                                    // removeMessages there.
                                    if(msg.what == 0x34 && rotateThread != null){
                                        float value = ( Float ) msg.obj;
                                        angle += value;
                                        updateForAngle( angle );
                                        invalidate();
                                    }
                                };
                            };
    
    public HikGuideView( Context context )
    {
        super( context );
        init();
    }
    
    public HikGuideView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init();
    }
    
    public HikGuideView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init();
    }
    
    // Shared setup for all three constructors: paints, the four side bitmaps, the wheel background
    // and the dot size. No size-based geometry is set here; that waits for onSizeChanged.
    private void init()
    {
        paintSelected = new Paint();
        paintSelected.setAntiAlias( true );
        paintSelected.setColor( color );
        
        paintWhite = new Paint();
        paintWhite.setAntiAlias( true );
        paintWhite.setColor( Color.WHITE );
        
        paintDim = new Paint();
        paintDim.setAntiAlias( true );
        // White at 0x4D alpha (about 30%) is used for the dots that are not marked.
        paintDim.setColor( 0x4DFFFFFF );
        
        paintTop = new Paint();
        paintRight = new Paint();
        paintBottom = new Paint();
        paintLeft = new Paint();
        // Starting alphas match stop 1, with the top side fully opaque and the others transparent,
        // in line with position = 1 and angle = 0.
        paintTop.setAlpha( 0xff );
        paintRight.setAlpha( 0 );
        paintBottom.setAlpha( 0 );
        paintLeft.setAlpha( 0 );
        lastPoint = new PointF();
        downPoint = new PointF();
        
        bitmapTop = BitmapFactory.decodeResource( getResources(),
        		R.drawable.picture1 );
        bitmapRight = BitmapFactory.decodeResource( getResources(),
        		R.drawable.picture2 );
        bitmapBottom = BitmapFactory.decodeResource( getResources(),
        		R.drawable.picture3 );
        bitmapLeft = BitmapFactory.decodeResource( getResources(),
        		R.drawable.picture4 );
        bitmapCircle = BitmapFactory.decodeResource( getResources(),
        		R.drawable.yuan );
        
        // Overrides the field's default of 15 with a resource dimension, in pixels.
        dotRadius = getContext().getResources().getDimension(
                R.dimen.hik_guide_radius );
    }
    
    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
    {
        this.width = w;
        this.height = h;
        // Example, width 1000 and height 1000: the pivot is at (500, 1250), 250 px below the view.
        center = new PointF( width / 2f, height + width / 4f );
        // The radius is 0.6 * width * sqrt(2); width 1000 gives about 848.5. The background bitmap
        // is scaled to a square of twice this size.
        float radius = ( float ) Math.sqrt( width * 3 / 5f * ( width * 3 / 5f )
                * 2 );
        circleRadius = radius;
        // sqrt(r^2 - (0.6w)^2) with r^2 = 2 * (0.6w)^2 leaves 0.6 * width, so width 1000 gives
        // 600.
        bitmapOffset = ( float ) Math.sqrt( radius * radius - width * 3 / 5f
                * ( width * 3 / 5f ) );
        // The top dot arc has radius width / 6 around the point width / 4 above the pivot, and the
        // top bitmap's inner edge is bitmapOffset above the pivot. The value is the arc radius
        // plus a quarter of the gap between the two: for width 1000, 166.67 + (600 - 250 - 166.67)
        // / 4 = 212.5, stored as 212.
        hikBottom = ( int ) ( width / 6f + ( bitmapOffset - width / 4f - width
                / 6f ) / 4f );
        super.onSizeChanged( w, h, oldw, oldh );
    }
    
    // Jumps straight to a stop with no animation and no listener call, setting angle, colour and
    // all four alphas to their resting values for that stop.
    public void setSelectPosition( int pos )
    {
        switch ( pos )
        {
            case 1:
                angle = 0;
                paintSelected.setColor( 0xff000000 | COLOR_GREEN[0] << 16
                        | COLOR_GREEN[1] << 8 | COLOR_GREEN[2] );
                paintTop.setAlpha( 0xff );
                paintRight.setAlpha( 0 );
                paintBottom.setAlpha( 0 );
                paintLeft.setAlpha( 0 );
                invalidate();
                break;
            case 2:
                angle = -90;
                paintSelected.setColor( 0xff000000 | COLOR_BLUE[0] << 16
                        | COLOR_BLUE[1] << 8 | COLOR_BLUE[2] );
                paintTop.setAlpha( 0 );
                paintRight.setAlpha( 0xff );
                paintBottom.setAlpha( 0 );
                paintLeft.setAlpha( 0 );
                invalidate();
                break;
            case 3:
                angle = -180;
                paintSelected.setColor( 0xff000000 | COLOR_ORANGE[0] << 16
                        | COLOR_ORANGE[1] << 8 | COLOR_ORANGE[2] );
                paintTop.setAlpha( 0 );
                paintRight.setAlpha( 0 );
                paintBottom.setAlpha( 0xff );
                paintLeft.setAlpha( 0 );
                invalidate();
                break;
            case 4:
                angle = -270;
                paintSelected.setColor( 0xff000000 | COLOR_NAVY[0] << 16
                        | COLOR_NAVY[1] << 8 | COLOR_NAVY[2] );
                paintTop.setAlpha( 0 );
                paintRight.setAlpha( 0 );
                paintBottom.setAlpha( 0 );
                paintLeft.setAlpha( 0xff );
                invalidate();
                break;
            // Any other value draws exactly like stop 1.
            default:
                angle = 0;
                paintSelected.setColor( 0xff000000 | COLOR_GREEN[0] << 16
                        | COLOR_GREEN[1] << 8 | COLOR_GREEN[2] );
                paintTop.setAlpha( 0xff );
                paintRight.setAlpha( 0 );
                paintBottom.setAlpha( 0 );
                paintLeft.setAlpha( 0 );
                invalidate();
                break;
        }
        // The raw argument is stored even if it is outside 1 to 4; on the next release the final
        // else branch in onTouchEvent then treats it like stop 4.
        this.position = pos;
    }
    
    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        // ACTION_MASK strips the pointer index, so secondary-pointer events reach none of these
        // cases and are ignored.
        switch ( event.getAction() & MotionEvent.ACTION_MASK )
        {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap animation so the finger takes control from the angle
                // shown now.
                if ( rotateThread != null )
                {
                    rotateThread.cancelled = true;
                    rotateThread = null;
                }
                // Removes steps already queued by the cancelled thread, so none arrive after the
                // finger lands.
                handler.removeMessages( 0x34 );
                lastPoint.set( event.getX(), event.getY() );
                downPoint.set( event.getX(), event.getY() );
                break;
            case MotionEvent.ACTION_MOVE:
                // Angle swept around the pivot since the last event. With y pointing down, a
                // clockwise finger move gives a positive difference. Example with the pivot at
                // (500, 1250): moving from (500, 650), at -90 degrees, to (400, 650), at about
                // -99.5 degrees, adds -9.5 degrees.
                double rotateAngle = Math.atan2( event.getY() - center.y,
                        event.getX() - center.x )
                        - Math.atan2( lastPoint.y - center.y, lastPoint.x
                                - center.x );
                rotateAngle = Math.toDegrees( rotateAngle );
                angle += rotateAngle;
                lastPoint.set( event.getX(), event.getY() );
                // Clamped to the range of the four stops, so a drag cannot turn past stop 1 or
                // stop 4.
                if ( angle > 0 )
                {
                    angle = 0;
                } 
                else if ( angle < -270 )
                {
                    angle = -270;
                }
                updateForAngle(angle);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Snapping uses the absolute angle at release, not the swept amount. A release can
                // move the stop at most one step, and moving on needs a drag at least 10 degrees
                // past the current stop.
                float deltaAngle = angle;
                double moveDeltaAngle = Math.atan2( event.getY() - center.y,
                        event.getX() - center.x )
                        - Math.atan2( downPoint.y - center.y, downPoint.x
                                - center.x );
                moveDeltaAngle = Math.toDegrees( moveDeltaAngle );
                
                // From stop 1, anything beyond -10 degrees advances to stop 2; otherwise the wheel
                // springs back to 0.
                if ( position == 1 )
                {
                    if ( deltaAngle < -10 )
                    {
                        position = 2;
                        startRotate( deltaAngle, -90 );
                    }
                    else
                    {
                        position = 1;
                        startRotate( deltaAngle, 0 );
                    }
                }
                else if ( position == 2 )
                {
                    // Example: release at -115 gives stop 3, animating from -115 to -180. Release
                    // at -85 falls in neither band, so it returns to -90.
                    if ( deltaAngle < -100 )
                    {
                        position = 3;
                        startRotate( deltaAngle, -180 );
                    }
                    else if ( deltaAngle > -80 )
                    {
                        position = 1;
                        startRotate( deltaAngle, 0 );
                    }
                    else
                    {
                        position = 2;
                        startRotate( deltaAngle, -90 );
                    }
                }
                else if ( position == 3 )
                {
                    if ( deltaAngle < -190 )
                    {
                        position = 4;
                        startRotate( deltaAngle, -270 );
                    }
                    else if ( deltaAngle > -170 )
                    {
                        position = 2;
                        startRotate( deltaAngle, -90 );
                    }
                    else
                    {
                        position = 3;
                        startRotate( deltaAngle, -180 );
                    }
                }
                else
                {
                    // Any position not 1, 2 or 3 lands here and is handled like stop 4.
                    if ( deltaAngle < -260 )
                    {
                        position = 4;
                        startRotate( deltaAngle, -270 );
                    }
                    else
                    {
                        position = 3;
                        startRotate( deltaAngle, -180 );
                    }
                }
                // The position is updated and reported at once, while the snap animation is still
                // running.
                if ( rotationListener != null )
                {
                    rotationListener.onRotate( position );
                }
                break;
        }
        // Consuming every event keeps ACTION_MOVE and ACTION_UP arriving after the down event.
        return true;
    }
    
    // Maps a continuous angle to paint state. The colour blends between the two stops on either
    // side, and the two side paints of the current quarter cross-fade.
    private void updateForAngle( float angle )
    {
        if ( angle < 0 && angle > -90 )
        {
            blendColor( COLOR_GREEN, COLOR_BLUE, angle );
        }
        else if ( angle <= -90 && angle > -180 )
        {
            blendColor( COLOR_BLUE, COLOR_ORANGE, angle );
        }
        else if ( angle <= -180 && angle >= -270 )
        {
            blendColor( COLOR_ORANGE, COLOR_NAVY, angle );
        }
        // The cast truncates toward zero: 0 to just above -90 gives 0, -90 to just above -180
        // gives 1, -180 to just above -270 gives 2, and exactly -270 gives 3.
        switch ( ( int ) ( angle / -90f ) )
        {
            case 0:
                // Example: angle -45 gives alpha 127, so top is 128 and right is 127.
                int alpha = ( int ) ( angle * 255f / -90f );
                paintTop.setAlpha( 0xff - alpha );
                paintRight.setAlpha( alpha );
                paintBottom.setAlpha( 0 );
                paintLeft.setAlpha( 0 );
                break;
            case 1:
                // Shifting by 90 reuses the same 0 to 255 ramp inside the second quarter; -135
                // gives alpha 127.
                alpha = ( int ) ( ( angle + 90 ) * 255f / -90f );
                paintTop.setAlpha( 0 );
                paintRight.setAlpha( 0xff - alpha );
                paintBottom.setAlpha( alpha );
                paintLeft.setAlpha( 0 );
                break;
            case 2:
                alpha = ( int ) ( ( angle + 180 ) * 255f / -90f );
                paintTop.setAlpha( 0 );
                paintRight.setAlpha( 0 );
                paintBottom.setAlpha( 0xff - alpha );
                paintLeft.setAlpha( alpha );
                break;
            case 3:
                // Only exactly -270 reaches this case, where left is fully shown.
                paintTop.setAlpha( 0 );
                paintRight.setAlpha( 0 );
                paintBottom.setAlpha( 0 );
                paintLeft.setAlpha( 0xff );
                break;
        }
    }
    
    // Linear blend driven by angle % 90. In Java, % of a negative float is zero or negative, so
    // the factor runs from 0 down towards -1 across each quarter. Example: green to blue at -45
    // gives red 157 + 101 * -0.5 = 106.5, stored as 106.
    private void blendColor( int[] from, int[] to, float angle )
    {
        // -270 % 90 is zero, which would return the from colour; the special case returns the navy
        // end instead. At -90 and -180 a zero remainder already gives the correct from colour,
        // because those angles choose the next pair.
        if ( angle == -270 )
        {
            paintSelected.setColor( 0xff000000 | to[0] << 16 | to[1] << 8
                    | to[2] );
            return;
        }
        
        float deltaR = from[0] - to[0];
        float deltaG = from[1] - to[1];
        float deltaB = from[2] - to[2];
        // The int cast truncates each channel towards zero, and & 0xff below keeps each channel in
        // its own byte.
        int r = ( int ) ( from[0] + deltaR
                * ( angle % 90f ) / 90f );
        int g = ( int ) ( from[1] + deltaG
                * ( angle % 90f ) / 90f );
        int b = ( int ) ( from[2] + deltaB
                * ( angle % 90f ) / 90f );
        // Angle 0 matches no branch in updateForAngle, so the colour is left as it was at that
        // point.
        paintSelected.setColor( 0xff000000 | ( r & 0xff ) << 16
                | ( g & 0xff ) << 8 | ( b & 0xff ) );
    }
    
    // Returns the int computed in onSizeChanged, so the value is whole pixels even though the
    // return type is float.
    public float getHikBottom()
    {
        return hikBottom;
    }
    
    @Override
    protected void onDraw( Canvas canvas )
    {
        // Exceptions here, for example a null centre before onSizeChanged or a recycled bitmap
        // after release, are printed and the rest of the frame is skipped.
        try
        {
            super.onDraw( canvas );
            canvas.save();
            // The background is drawn before rotate and so does not turn; everything after rotate
            // turns with angle.
            Rect r = new Rect();
            r.left = ( int ) ( center.x - circleRadius );
            r.right = ( int ) ( center.x + circleRadius );
            r.top = ( int ) ( center.y - circleRadius );
            r.bottom = ( int ) ( center.y + circleRadius );
            canvas.drawBitmap( bitmapCircle, null, r, null );
            // Rotates about the pivot; canvas.rotate treats positive degrees as clockwise, so
            // angle -90 brings the right-hand bitmap to the top.
            canvas.rotate( angle, center.x, center.y );
            canvas.drawBitmap( bitmapTop, center.x - bitmapTop.getWidth() / 2,
                    center.y - bitmapOffset - bitmapTop.getHeight(), null );
            canvas.drawBitmap( bitmapRight, center.x + bitmapOffset, center.y
                    - bitmapRight.getHeight() / 2, null );
            canvas.drawBitmap( bitmapBottom, center.x - bitmapBottom.getWidth()
                    / 2, center.y + bitmapOffset, null );
            canvas.drawBitmap( bitmapLeft, center.x - bitmapLeft.getWidth()
                    - bitmapOffset, center.y - bitmapLeft.getHeight() / 2,
                    null );
            
            // one group of four indicator dots per side; the white dot marks that side's index
            {
                // Each group is four dots 36 degrees apart on an arc of radius width / 6. The arc
                // centres sit width / 4 from the pivot on each side, and each arc bulges away from
                // it.
                float radius = width / 6f;
                // width / 2 is integer division, so for an odd width this arc centre is half a
                // pixel left of the pivot.
                PointF circleCenter = new PointF( width / 2, height );
                PointF circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 216 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 216 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintWhite );
                
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 252 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 252 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 288 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 288 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 324 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 324 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                
                // The right-hand group spans 306 to 54 degrees, centred on 0, which points right
                // in screen coordinates.
                circleCenter = new PointF( width * 3 / 4, center.y );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 306 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 306 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 342 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 342 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintWhite );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 18 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 18 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 54 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 54 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                
                // The lower group spans 36 to 144 degrees, centred on 90, which points down
                // because screen y grows downwards.
                circleCenter = new PointF( width / 2, height + width / 2 );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 36 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 36 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 72 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 72 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 108 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 108 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintWhite );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 144 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 144 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                
                // The left-hand group spans 126 to 234 degrees, centred on 180.
                circleCenter = new PointF( width / 4, center.y );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 126 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 126 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 162 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 162 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 198 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 198 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintDim );
                circlePoint = new PointF();
                circlePoint.set( ( float ) ( circleCenter.x + radius
                        * Math.cos( Math.toRadians( 234 ) ) ), ( float ) ( circleCenter.y + radius
                        * Math.sin( Math.toRadians( 234 ) ) ) );
                canvas.drawCircle( circlePoint.x, circlePoint.y, dotRadius,
                        paintWhite );
            }
            // Undoes the rotation so later drawing on this canvas is not turned.
            canvas.restore();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    // Replaces the field without cancelling a previous thread; callers cancel first where needed,
    // as ACTION_DOWN does.
    private void startRotate(float from, int to){
    	rotateThread = new RotateThread(from, to);
        // Must be set before start(); the run loop reads it straight away to count its steps.
        rotateThread.duration = 300;
        rotateThread.start();
    }
    
    // Stores one listener, replacing any earlier one; null turns notification off.
    public void setOnRotationClickListener(RotationListener listener){
        this.rotationListener = listener;
    }
    
    // Stops a running rotation and frees the bitmaps; the view draws nothing afterwards.
    public void release() {
        if (rotateThread != null) {
            rotateThread.cancelled = true;
        }
        recycle(bitmapCircle);
        recycle(bitmapTop);
        recycle(bitmapRight);
        recycle(bitmapBottom);
        recycle(bitmapLeft);
    }

    // Safe to call more than once on the same bitmap, since null and already-recycled bitmaps are
    // skipped.
    public static void recycle(Bitmap bitmap) {
        if(bitmap==null) return;
        
        if (!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
}
