/*
 * A RecyclerView that shows live-play windows in a grid set by a WindowMode, pages them
 * horizontally and lets the user rearrange them by long-press drag. Every touch passes first
 * through a gesture detector: taps inside actualRect reach the click listeners, and a long press
 * hands the event to a ViewDragHelper, which then consumes all events until the drag ends.
 * Releasing a dragged window either deletes it, when the last drawn frame put it in the top delete
 * band, or swaps it with any window it overlaps, both through the custom Adapter. Horizontal
 * scrolling snaps to whole view widths, and onScrolled turns the accumulated dx into pageIndex
 * changes for listeners.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import androidx.customview.widget.ViewDragHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.videogo.util.LogUtil
import com.videogo.util.Utils
import unnamed.BaseViewHolder
import com.hikvision.hikconnect.R
import androidx.core.view.GestureDetectorCompat

class LivePlayLayout constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
    : RecyclerView(context, attrs, defStyle) {

    companion object {
        private val TAG = LivePlayLayout::class.simpleName
    }

    /**
     * In DYNAMIC mode the count is whatever children are currently laid out; every other mode uses
     * its fixed rows times columns, for example 4 for FOUR.
     */
    val windowCount: Int
        get() = windowMode.let {
            if (it == WindowMode.DYNAMIC)
                childCount
            else
                it.windowCount
        }

    /**
     * Counts only LivePlayView children whose controller exists and reports active, so empty or
     * idle windows are not included.
     */
    val playWindowCount: Int
        get() = childCount.let { count ->
            var sum = 0
            for (i in 0 until count) {
                val child = getChildAt(i)
                if (child is LivePlayView) {
                    val playView = child
                    val playController = playView.playController
                    if (playController != null && playController.isActive) {
                        sum++
                    }
                }
            }
            sum
        }

    /**
     * One dp, used as the gap on every side of each window and as the width of the coloured frame
     * drawn around it.
     */
    internal val padding: Int = Utils.dip2px(context, 1f)

    /**
     * Only non-DYNAMIC modes are pushed to a WindowModeLayoutManager; the layout is requested in
     * every case so the grid is rebuilt.
     */
    var windowMode: WindowMode = WindowMode.ONE
        set(value) {
            if (field != value) {
                field = value
                val layoutManager = layoutManager
                if (layoutManager is WindowModeLayoutManager && value != WindowMode.DYNAMIC) {
                    layoutManager.windowMode = value
                }
                requestLayout()
            }
        }

    /**
     * Stored in the layout manager rather than here, so reading it needs a layout manager to be
     * set.
     */
    var gravity: Int
        get() = getLayoutManager().gravity
        set(value) {
            getLayoutManager().gravity = value
            requestLayout()
        }

    private val itemDecoration: ItemDecoration

    private val viewDragHelper: ViewDragHelper

    private val gestureDetector: GestureDetectorCompat

    // Scrolling pages offset, from -screen width to +screen width
    private var scrollOffset: Int = 0
    private var flinging: Boolean = false

    private val backgroundPaint = Paint()
    private val highlightPaint = Paint()

    private val deleteDrawable: Drawable
    private val deleteDrawablePressed: Drawable
    private val deleteAreaHeight: Int
    /**
     * Written in draw() on every frame and read in onViewReleased, so the delete decision follows
     * the position shown in the last drawn frame.
     */
    private var inDeleteZone: Boolean = false
    /**
     * Bounds of the captured window when the drag started, widened by padding on each side;
     * cleared on release.
     */
    private var capturedRect: Rect? = null
    internal var onClickListener: (() -> Unit)? = null
    internal var onDoubleClickListener: (() -> Unit)? = null
    val actualRect: Rect get() = layoutManager.actualRect

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    init {
        itemDecoration = object: RecyclerView.ItemDecoration() {

            private val dimPaint = Paint()
            private val activePaint = Paint()

            init {
                dimPaint.color = Color.BLACK
                activePaint.color = context.getColor(R.color.c3)
            }

            // Every side gets padding, so two neighbouring windows sit 2 × padding apart and each
            // has room for its own frame.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
               outRect.set(padding, padding, padding, padding)
            }

            // Runs before the children are drawn, so each window's frame sits beneath any window
            // dragged over it.
            override fun onDraw(canvas: Canvas, parent: RecyclerView, state: State) {
                val count = parent.childCount
                for (i in 0 until count) {
                    val child = parent.getChildAt(i)
                    drawOverlay(canvas, child)
                }
            }

            // Redraws only the captured view's frame on top of all children, so the frame of the
            // window being dragged stays visible.
            override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: State) {
                val count = parent.childCount
                for (i in 0 until count) {
                    val child = parent.getChildAt(i)
                    if (child == (parent as LivePlayLayout).viewDragHelper.capturedView) {
                        drawOverlay(canvas, child)
                    }
                }
            }

            // The two clips leave a ring exactly padding wide around the child: the outer
            // rectangle minus the child's own bounds. Filling it uses the accent colour when the
            // adapter marks the position highlighted, and black otherwise. Children without a
            // layout position (negative) are skipped.
            private fun drawOverlay(canvas: Canvas, child: View) {
                val position = getChildLayoutPosition(child)
                if (position >= 0) {
                    canvas.save()
                    canvas.clipRect(child.left - padding, child.top - padding,
                            child.right + padding, child.bottom + padding)
                    canvas.clipRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(),
                            child.bottom.toFloat(), Region.Op.DIFFERENCE)
                    canvas.drawPaint(if (adapter != null && adapter!!.isHighlighted(position))
                        activePaint else dimPaint)
                    canvas.restore()
                }
            }
        }


        // Rules for dragging: the adapter decides which windows may be picked up, and positions
        // are never clamped, so a window can be moved anywhere, including above the top edge into
        // the delete band.
        viewDragHelper = ViewDragHelper.create(this, object: ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return adapter?.canDrag(getExViewHolder(child)) ?: false
            }

            // Detaching and reattaching puts the view last among the children, so it is drawn
            // above all the other windows while it moves.
            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                // Moves the captured view to the end of the child list.
                getLayoutManager().detachView(capturedChild)
                getLayoutManager().attachView(capturedChild)
                capturedRect = Rect(capturedChild.left - padding, capturedChild.top - padding,
                        capturedChild.right + padding, capturedChild.bottom + padding)
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int,
                                               dx: Int, dy: Int) {
                // Invalidating redraws the decoration frames, which otherwise would stay at the
                // old position of the moving window.
                if (itemDecorationCount > 0) {
                    invalidate()
                }
            }

            // A release outside the delete zone checks every other child. One counts as a drop
            // target when it lies within a third of the window's width and a third of its height.
            // For a 300 × 200 window the limits are 100 and 66 px, so a child 80 px across and 20
            // px down qualifies. There is no break, so each child that matches causes a swap.
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                if (inDeleteZone) {
                    adapter?.onItemDelete(getChildLayoutPosition(releasedChild))
                } else {
                    val threshold = releasedChild.width / 3
                    val heightThreshold = releasedChild.height / 3
                    for (i in 0 until childCount) {
                        val child = getChildAt(i)
                        if (child !== releasedChild
                                && Math.abs(child.left - releasedChild.left) < threshold
                                && Math.abs(child.top - releasedChild.top) < heightThreshold) {
                            val srcVH = getExViewHolder(releasedChild)
                            val destVH = getExViewHolder(child)
                            adapter?.onItemSwap(srcVH.layoutPosition, destVH.layoutPosition)

                            // The holders' positions are exchanged at once so that they report the
                            // new order before the layout runs again.
                            val inter = srcVH.layoutPosition
                            srcVH.mPosition = destVH.layoutPosition
                            destVH.mPosition = inter
                        }
                    }
                }
                capturedRect = null
                // The layout manager places the windows again, which moves the dragged view out of
                // its free position and into a grid slot.
                requestLayout()
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return left
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return top
            }

            // Returning the maximum range tells ViewDragHelper that both axes can be dragged.
            override fun getViewHorizontalDragRange(child: View): Int {
                return Integer.MAX_VALUE
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return Integer.MAX_VALUE
            }
        })

        gestureDetector = GestureDetectorCompat(context, object: GestureDetector.SimpleOnGestureListener() {
            // The long-press event is fed to the drag helper, which tries to capture the child
            // under the finger. Haptic feedback fires only when that capture succeeded and
            // dragging has started.
            override fun onLongPress(event: MotionEvent) {
                viewDragHelper.processTouchEvent(event)
                if (viewDragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                }
            }

            // Taps outside actualRect return false and do not invoke the listener.
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                if (actualRect.contains(event.x.toInt(), event.y.toInt())) {
                    onClickListener?.invoke()
                    return true
                }
                return false
            }

            override fun onDoubleTap(event: MotionEvent): Boolean {
                if (actualRect.contains(event.x.toInt(), event.y.toInt())) {
                    onDoubleClickListener?.invoke()
                    return true
                }
                return false
            }
        })
        deleteDrawable = context.resources.getDrawable(R.drawable.live_delete)
        deleteDrawablePressed = context.resources.getDrawable(R.drawable.live_delete_p)
        // Height of the delete band across the top of the view: 49 dp, for example 98 px at
        // density 2.
        deleteAreaHeight = Utils.dip2px(context, 49f)
        addItemDecoration(itemDecoration)
        backgroundPaint.color = Color.BLACK
        highlightPaint.color = context.resources.getColor(R.color.c3)
    }

    var pageIndex = 0
        /**
         * The setter is private and notifies listeners only when the value really changes, so
         * setting the same page again is silent.
         */
        private set(value) {
            if (field != value) {
                field = value
                pageChangeListeners?.forEach {
                    it(value)
                }
            }
        }

    @JvmField
    var pageChangeListeners: MutableList<((Int) -> Unit)>? = null

    /**
     * The listener list is created on first use; the same function can be added more than once and
     * is then called once per entry.
     */
    fun addPageChangeListener(function: (Int) -> Unit) {
        if (pageChangeListeners == null) {
            pageChangeListeners = mutableListOf()
        }
        pageChangeListeners?.add(function)
    }

    fun removePageChangeListener(function: (Int) -> Unit) {
        pageChangeListeners?.remove(function)
    }

    abstract class Adapter<VH : BaseViewHolder> : RecyclerView.Adapter<VH>() {
        abstract fun isHighlighted(position: Int): Boolean

        abstract fun canDrag(holder: VH): Boolean

        abstract fun onItemDelete(position: Int)

        abstract fun onItemSwap(fromPosition: Int, toPosition: Int)
    }

    /**
     * Every holder must be a BaseViewHolder, because getExViewHolder casts it.
     */
    override fun getChildViewHolder(child: View): RecyclerView.ViewHolder {
        return getExViewHolder(child)
    }

    fun setAdapter(adapter: LivePlayLayout.Adapter<BaseViewHolder>?) {
        super.setAdapter(adapter)
    }

    override fun getAdapter(): Adapter<BaseViewHolder>? {
        return super.getAdapter() as Adapter<BaseViewHolder>?
    }

    /**
     * The cast requires a layout manager to have been set; without one it fails.
     */
    override fun getLayoutManager(): LivePlayLayoutManager {
        return super.getLayoutManager() as LivePlayLayoutManager
    }

    /**
     * Null is accepted, but any manager other than a LivePlayLayoutManager is rejected. Padding is
     * copied in before the manager is attached so its first layout uses it. The add callback then
     * forwards each view it adds to the adapter's onViewAttachedToWindow.
     */
    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        if (layout != null && layout !is LivePlayLayoutManager){
            throw IllegalArgumentException()
        }
        val livePlayLayoutManager = layout as? LivePlayLayoutManager
        livePlayLayoutManager?.apply {
            padding = this@LivePlayLayout.padding
        }
        super.setLayoutManager(layout)
        livePlayLayoutManager?.apply {
            onViewAddedListener = {
                adapter?.onViewAttachedToWindow(getExViewHolder(it))
            }
        }
    }

    fun getExViewHolder(child: View): BaseViewHolder {
        return super.getChildViewHolder(child) as BaseViewHolder
    }

    /**
     * Only horizontal flings at or above the minimum velocity are taken over. A positive velocity
     * snaps to the next page and any other velocity snaps back to the start of the current one.
     * The flag records whether a snap scroll actually started, so the next idle state does not
     * snap a second time.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        if (layoutManager.canScrollHorizontally() && Math.abs(velocityX) >= minFlingVelocity) {
            LogUtil.debugLog(TAG, "fling velocityX=$velocityX")
            flinging = if (velocityX > 0) {
                snapToNextPage()
            } else {
                snapToCurrentPage()
            }
            return true
        }
        return false
    }

    /**
     * After a plain drag ends, the remainder past a page boundary decides the target. With width
     * 1000 and offset 2300 the remainder is 300, so it snaps back by 300. At 2700 the remainder is
     * 700, so it goes forward by 300.
     */
    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (flinging) {
                flinging = false
                return
            }
            val overScroll = layoutManager.horizontalScrollOffset % width
            if (overScroll > 0) {
                if (overScroll < width / 2) {
                    snapToCurrentPage()
                } else {
                    snapToNextPage()
                }
            }
        }
    }

    /**
     * Accumulates dx and shifts pageIndex by one each time the total passes a full width. With
     * width 1000, scrolls adding up to 1050 raise the page by one and leave 50. At most one page
     * change happens per callback.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        scrollOffset += dx
        if (Math.abs(scrollOffset) >= width) {
            if (scrollOffset >= 0) {
                pageIndex++
                scrollOffset -= width
            } else {
                pageIndex--
                scrollOffset += width
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        super.scrollToPosition(position)
        if (layoutManager.canScrollHorizontally()) {
            // Divides by the windows per page, so with FOUR, position 9 becomes page 2.
            pageIndex = position / windowCount
        }
    }

    private fun snapToCurrentPage(): Boolean {
        if (layoutManager.canScrollHorizontally()) {
            // The negation applies before the remainder, so an offset of 250 with width 1000 gives
            // -250, scrolling back to the page start. An offset already on a boundary gives 0, and
            // no scroll starts.
            val to = -layoutManager.horizontalScrollOffset % width
            if (to != 0) {
                smoothScrollBy(to, 0)
                return true
            }
        }
        return false
    }

    private fun snapToNextPage(): Boolean {
        if (layoutManager.canScrollHorizontally()) {
            // An offset of 250 with width 1000 gives 750, which reaches the next boundary. A
            // result equal to width means the offset already sits on a boundary, so no scroll
            // starts.
            val to = width - layoutManager.horizontalScrollOffset % width
            if (to != width) {
                smoothScrollBy(to, 0)
                return true
            }
        }
        return false
    }

    /**
     * The gesture detector sees every event first, so long presses and taps are detected even
     * while other handling runs. While dragging, all events go to the drag helper. Otherwise only
     * events inside actualRect reach the RecyclerView, and the rest are reported as not handled.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(ev)
        if (viewDragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
            viewDragHelper.processTouchEvent(ev)
            return true
        } else if (actualRect.contains(ev.x.toInt(), ev.y.toInt())) {
            return super.dispatchTouchEvent(ev)
        } else {
            return false
        }
    }

    override fun draw(canvas: Canvas) {
        // Fills only actualRect with black behind the windows; the rest of the view is not painted
        // here.
        canvas.drawRect(actualRect.left.toFloat(), actualRect.top.toFloat()
                , actualRect.right.toFloat(), actualRect.bottom.toFloat(), backgroundPaint)
        super.draw(canvas)
        // While dragging, a band deleteAreaHeight tall is painted across the top with the delete
        // icon centred in it. In landscape the window's top must rise more than half the band's
        // height above the view, for example below -49 px with a 98 px band. In portrait any
        // negative top is enough. The pressed icon uses the normal icon's intrinsic size for its
        // bounds.
        if (viewDragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
            canvas.drawRect(0f, 0f, width.toFloat(), deleteAreaHeight.toFloat(), highlightPaint)
            val orientation = resources.configuration.orientation
            val isInDeleteZone = if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                viewDragHelper.capturedView!!.top < -deleteAreaHeight / 2
            else
                viewDragHelper.capturedView!!.top < 0
            if (isInDeleteZone) {
                this.inDeleteZone = true
                deleteDrawablePressed.setBounds((width - deleteDrawable.intrinsicWidth) / 2,
                        (deleteAreaHeight - deleteDrawable.intrinsicHeight) / 2,
                        (width + deleteDrawable.intrinsicWidth) / 2,
                        (deleteAreaHeight + deleteDrawable.intrinsicHeight) / 2)
                deleteDrawablePressed.draw(canvas)
            } else {
                this.inDeleteZone = false
                deleteDrawable.setBounds((width - deleteDrawable.intrinsicWidth) / 2,
                        (deleteAreaHeight - deleteDrawable.intrinsicHeight) / 2,
                        (width + deleteDrawable.intrinsicWidth) / 2,
                        (deleteAreaHeight + deleteDrawable.intrinsicHeight) / 2)
                deleteDrawable.draw(canvas)
            }
        } else {
            // Clearing the flag when no drag is active keeps a stale value from affecting the next
            // release.
            inDeleteZone = false
        }
    }
}
