/*
 * Zooms and pans the live player's playView by setting its scale, pivot and translation. The view
 * registers itself as the ZoomController's callback; onZoomMoved clamps the scale to 1..8, applies
 * it around a focus point and pulls translation back inside the picture bounds. Its own touch
 * handling turns two-finger moves past the touch slop into setZoomAt calls, and one-finger drags
 * into translation kept inside the same bounds. Layout changes, configuration changes and the
 * controller's start and end events ask the controller to reset the zoom.
 */
package com.hikvision.hikconnect.liveplay.component.zoom.view

import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.component.base.view.ComponentPlayView
import com.videogo.util.LogUtil
import java.text.DecimalFormat
import com.hikvision.hikconnect.R
import unnamed.ZoomController
import unnamed.ZoomControllerCallback

open class ZoomPlayView(livePlayView: LivePlayView?) : ComponentPlayView<Any>(livePlayView), ZoomControllerCallback {
    private var viewCache: HashMap<Int, View?>? = null
    private val viewConfig: ViewConfiguration = ViewConfiguration.get(getContext())
    /**
     * Minimum movement in pixels before a pinch or drag is recognised, taken from the platform's
     * scaled touch slop.
     */
    private val touchSlop: Int
    /**
     * Controller scale captured when a pinch starts; each pinch move multiplies it by the span
     * ratio.
     */
    private var currentScale: Float = 0f
    /**
     * Finger distance at the moment the pinch passed the slop, used as the divisor of that ratio.
     */
    private var initialSpan: Float = 0f
    private var isScaling: Boolean = false
    private var isDragging: Boolean = false
    private var lastTouchX: Float = 0f
    private var lastTouchY: Float = 0f
    /**
     * Pointer whose position drives drags; replaced when a finger goes down or when this one
     * lifts.
     */
    private var activePointerId: Int = 0

    protected fun getController(): ZoomController? {
        return controller as ZoomController?
    }

    init {
        this.touchSlop = this.viewConfig.scaledTouchSlop
        currentScale = 1f
        setContentView(R.layout.zoom_play_view)
        // Assigning this view as callback lets the ZoomControllerCallback overrides below receive
        // the controller's events.
        callback = this
    }

    final override fun onZoomChanged(scale: Float) {
        // A zoom without a focus point is centred on the view: width 800 and height 450 give pivot
        // (400, 225).
        onZoomMoved(scale, getWidth() / 2.0f, getHeight() / 2.0f)
    }

    final override fun onZoomMoved(scale: Float, centerX: Float, centerY: Float) {
        LogUtil.debugLog(ZoomPlayView.Companion.TAG, "scale scale=" + scale + " centerX=" + centerX + " centerY=" + centerY)
        // Clamping turns 10 into 8 and 0.5 into 1. If the clamped value already equals the
        // controller's zoomScale, nothing is touched, not even the label.
        val s: Float = Math.max(1.0f, Math.min(scale, 8.0f))
        val currentScale: Float = getController()?.zoomScale ?: 1.0f
        if (currentScale == s) {
            return
        }
        livePlayView.playView.pivotX = centerX
        livePlayView.playView.pivotY = centerY
        livePlayView.playView.scaleX = s
        livePlayView.playView.scaleY = s
        updateScaleText(s)
        // This runs after the new scale is set, so a translation that was legal before is pulled
        // inside the new bounds.
        clampTranslation(s)
    }

    // Shows the zoom factor, hidden at 1x
    private fun updateScaleText(scale: Float) {
        if (scale == 1.0f) {
            (findCachedView(R.id.scale_text) as TextView).visibility = View.GONE
            return
        }
        (findCachedView(R.id.scale_text) as TextView).text = ZoomPlayView.Companion.SCALE_FORMAT.format(scale.toDouble()) + "X"
        (findCachedView(R.id.scale_text) as TextView).visibility = View.VISIBLE
    }

    /**
     * Restores the identity transform and hides the label without consulting the controller.
     */
    final override fun onZoomReset() {
        LogUtil.debugLog(ZoomPlayView.Companion.TAG, "reset")
        livePlayView.playView.translationX = 0f
        livePlayView.playView.translationY = 0f
        livePlayView.playView.pivotX = getWidth() / 2.0f
        livePlayView.playView.pivotY = getHeight() / 2.0f
        livePlayView.playView.scaleX = 1.0f
        livePlayView.playView.scaleY = 1.0f
        updateScaleText(1.0f)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only real size changes reset, because the pivots and translation limits depend on the
        // old width and height.
        if (changed) {
            getController()?.resetZoom()
        }
    }

    final override fun onZoomStart() {
        getController()?.resetZoom()
    }

    final override fun onZoomEnd() {
        getController()?.resetZoom()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        getController()?.resetZoom()
    }

    /**
     * Returns false, leaving the stream to the parent, when there is no controller, zoom is
     * disabled or the player is in small mode. Otherwise every event is consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val controller: ZoomController? = getController()
        if (controller == null || !controller.isZoomEnabled() || livePlayView.smallMode) {
            return false
        }
        // While zoomed in, the parent may not intercept, so a scrolling container cannot take over
        // a pan.
        if (controller.zoomScale != 1.0f) {
            getParent()?.requestDisallowInterceptTouchEvent(true)
        }
        val action: Int = event.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // The drag origin becomes the first touch point. The scaling and dragging flags
                // are cleared on UP or CANCEL, not here.
                activePointerId = event.getPointerId(0)
                lastTouchX = event.x
                lastTouchY = event.y
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isScaling) {
                    isScaling = false
                }
                if (isDragging) {
                    isDragging = false
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                val pointerIndex: Int = event.actionIndex
                lastTouchX = event.getX(pointerIndex)
                lastTouchY = event.getY(pointerIndex)
                // The newest finger becomes the active pointer, so drags follow the most recently
                // placed finger.
                activePointerId = event.getPointerId(pointerIndex)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // When the active pointer goes up, continue tracking with the other one
                val pointerIndex: Int = (event.action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT
                val pointerId: Int = event.getPointerId(pointerIndex)
                if (pointerId == activePointerId) {
                    // The surviving pointer is index 1 if index 0 lifted, otherwise index 0.
                    val newPointerIndex: Int = if (pointerIndex == 0) 1 else 0
                    lastTouchX = event.getX(newPointerIndex)
                    lastTouchY = event.getY(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex: Int = event.findPointerIndex(activePointerId)
                if (activePointerIndex != -1) {
                    val x: Float
                    val y: Float
                    // Pinching uses pointers 0 and 1 whichever is active, and only while exactly
                    // two are down.
                    if (event.pointerCount == 2) {
                        val x0: Float = event.getX(0)
                        val x1: Float = event.getX(1)
                        val y0: Float = event.getY(0)
                        val y1: Float = event.getY(1)
                        val span: Float = ZoomPlayView.Companion.distance(x0, y0, x1, y1)
                        if (!isScaling && span > touchSlop) {
                            getParent()?.requestDisallowInterceptTouchEvent(true)
                            isScaling = true
                            initialSpan = span
                            currentScale = controller.zoomScale
                        }
                        if (isScaling) {
                            // The scale is relative to the gesture start, focused on the fingers'
                            // midpoint. Start scale 2, start span 200 px and current span 300 px
                            // give 2 * 1.5 = 3. Returning here skips the drag code for this event.
                            controller.setZoomAt(
                                currentScale * (ZoomPlayView.Companion.distance(x0, y0, x1, y1) / initialSpan),
                                (x0 + x1) / 2.0f,
                                (y0 + y1) / 2.0f
                            )
                            return true
                        }
                    }
                    x = event.getX(activePointerIndex)
                    y = event.getY(activePointerIndex)
                    // Deltas are origin minus current, so a finger moving right yields a negative
                    // deltaX, and translation grows by -deltaX.
                    var deltaX: Float = lastTouchX - x
                    var deltaY: Float = lastTouchY - y
                    // When a drag begins, the slop is taken off the first delta so the picture
                    // does not jump: with slop 16 and deltaX 20, only 4 px are applied.
                    if (!isDragging && (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)) {
                        getParent()?.requestDisallowInterceptTouchEvent(true)
                        isDragging = true
                        if (Math.abs(deltaX) > touchSlop) {
                            if (deltaX > 0.0f) {
                                deltaX -= touchSlop.toFloat()
                            } else {
                                deltaX += touchSlop.toFloat()
                            }
                        }
                        if (Math.abs(deltaY) > touchSlop) {
                            if (deltaY > 0.0f) {
                                deltaY -= touchSlop.toFloat()
                            } else {
                                deltaY += touchSlop.toFloat()
                            }
                        }
                    }
                    // The origin only advances while dragging, so before the slop is crossed the
                    // deltas measure the distance from the touch point.
                    if (isDragging) {
                        lastTouchX = x
                        lastTouchY = y
                        LogUtil.debugLog(ZoomPlayView.Companion.TAG, "move deltaX=" + -deltaX + " deltaY=" + -deltaY)
                        val scale: Float = getController()?.zoomScale ?: 1.0f
                        // The bounds keep the scaled picture's edges from coming inside the view.
                        // With an 800 px width, pivotX 400 and scale 2, translationX stays within
                        // [(400 - 800) * 1, 400 * 1] = [-400, 400]; at scale 1 both limits are 0.
                        val translationX: Float = Math.max(
                            (livePlayView.playView.pivotX - getWidth()) * (scale - 1.0f),
                            Math.min(livePlayView.playView.translationX + -deltaX, livePlayView.playView.pivotX * (scale - 1.0f))
                        )

                        val translationY: Float = Math.max(
                            (livePlayView.playView.pivotY - getHeight()) * (scale - 1.0f),
                            Math.min(livePlayView.playView.translationY + -deltaY, livePlayView.playView.pivotY * (scale - 1.0f))
                        )

                        livePlayView.playView.translationX = translationX
                        livePlayView.playView.translationY = translationY
                    }
                    return true
                } else {
                    // An unknown active pointer is logged, and the event is still reported as
                    // consumed.
                    LogUtil.errorLog(ZoomPlayView.Companion.TAG, "Invalid pointerId=" + activePointerId + " in onTouchEvent")
                    return true
                }
            }
        }
        return true
    }

    /**
     * Applies the drag bounds to the current translation for the given scale, adjusting each axis
     * independently.
     */
    private fun clampTranslation(scale: Float) {
        LogUtil.debugLog(ZoomPlayView.Companion.TAG, "judge")
        if (livePlayView.playView.translationX < (livePlayView.playView.pivotX - getWidth()) * (scale - 1.0f)) {
            livePlayView.playView.translationX = (livePlayView.playView.pivotX - getWidth()) * (scale - 1.0f)
        } else if (livePlayView.playView.translationX > livePlayView.playView.pivotX * (scale - 1.0f)) {
            livePlayView.playView.translationX = livePlayView.playView.pivotX * (scale - 1.0f)
        }
        if (livePlayView.playView.translationY < (livePlayView.playView.pivotY - getHeight()) * (scale - 1.0f)) {
            livePlayView.playView.translationY = (livePlayView.playView.pivotY - getHeight()) * (scale - 1.0f)
        } else if (livePlayView.playView.translationY > livePlayView.playView.pivotY * (scale - 1.0f)) {
            livePlayView.playView.translationY = livePlayView.playView.pivotY * (scale - 1.0f)
        }
    }

    /**
     * A miss searches this view's own hierarchy. The cache is never cleared; the layout is set
     * once in init.
     */
    final override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(Integer.valueOf(i))
        if (view == null) {
            view = findViewById<View>(i)
            viewCache!!.put(Integer.valueOf(i), view)
        }
        return view
    }

    companion object {
        private val TAG: String = ZoomPlayView::class.java.getSimpleName()

        /**
         * One decimal place, so a scale of 2.46 is labelled "2.5X".
         */
        val SCALE_FORMAT: DecimalFormat by lazy { DecimalFormat("0.0") }

        /**
         * Straight-line distance between two points, for example 5 for (0, 0) and (3, 4).
         */
        private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            return Math.sqrt(Math.pow(Math.abs(x1 - x2).toDouble(), 2.0) + Math.pow(Math.abs(y1 - y2).toDouble(), 2.0)).toFloat()
        }
    }
}
