/*
 * Lays out live-play windows as a horizontally scrolling grid of fixed-width columns. Each column
 * holds windowMode.row items, and windows are grouped into pages of windowMode.windowCount that
 * are filled row by row. onMeasure must run first, because it derives columnWidth, the item size
 * and actualRect, which layout, scrolling and addColumn all read. onLayoutChildren turns
 * horizontalScrollOffset or a pending scrollToPosition into a first column and fills up to the
 * right edge. scrollHorizontallyBy clamps the scroll, recycles whole pages that have left the
 * screen and fills new columns on the revealed side.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.videogo.util.LogUtil
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper

class WindowModeLayoutManager(private val context: Context) : LivePlayLayoutManager(),
    RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Supplies row, column, windowCount and ratio to every measure, layout and index mapping
     * below, so a change only shows after the next measure and layout pass.
     */
    var windowMode = WindowMode.ONE
    private val orientationHelper = OrientationHelper.createHorizontalHelper(this)

    /**
     * Column indexes of the leftmost and rightmost attached columns; they are -1 before the first
     * layout, and the scroll fill loops extend outward from them.
     */
    private var firstColumn = -1
    private var lastColumn = -1
    /**
     * Number of columns, itemCount / row, recomputed on each full layout; it bounds the rightward
     * fill.
     */
    private var columnCount = -1

    /**
     * Pixels by which the first column starts to the left of paddingLeft after a full layout.
     */
    private var scrollOffset = 0
    /**
     * Column width in force when horizontalScrollOffset was last set, kept so the offset can be
     * rescaled when columnWidth changes.
     */
    private var scrollWidth = 0
    private var columnWidth = 0
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Position requested by scrollToPosition; the next onLayoutChildren consumes it and resets it.
     */
    private var pendingPosition = RecyclerView.NO_POSITION

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (scrollWidth == 0) {
            scrollWidth = columnWidth
        }

        if (scrollWidth != columnWidth) {
            // Keeps the same column in view after a width change: an offset of 900 at old width
            // 300 becomes 900 * 450 / 300 = 1350 at width 450.
            horizontalScrollOffset = horizontalScrollOffset * columnWidth / scrollWidth;
            scrollWidth = columnWidth
        }
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // A pre-layout with nothing attached has no old views to record, so it is skipped.
        if (childCount == 0 && state.isPreLayout) {
            return
        }
        detachAndScrapAttachedViews(recycler)

        if (pendingPosition != RecyclerView.NO_POSITION) {
            // Snaps the target back to the first window of its page, e.g. position 6 with
            // windowCount 4 becomes 4, and that window's column becomes the first visible column.
            pendingPosition -= pendingPosition % windowMode.windowCount
            firstColumn = windowToColumnIndex(pendingPosition)
            horizontalScrollOffset = firstColumn * columnWidth
            scrollOffset = 0
        } else if (horizontalScrollOffset > 0) {
            // E.g. an offset of 1300 with columnWidth 540 gives first column 2, shifted left by
            // 220 pixels.
            firstColumn = (horizontalScrollOffset.toFloat() / columnWidth).toInt()
            scrollOffset = horizontalScrollOffset - firstColumn * columnWidth
        } else {
            firstColumn = 0
            scrollOffset = 0
        }

        var offset = paddingLeft - scrollOffset
        lastColumn = -1
        // Integer division: 8 items in 2 rows give 4 columns, and leftover items form no column.
        columnCount = itemCount / windowMode.row
        var columnIndex = firstColumn
        // Adds whole columns from left to right until one starts at or past the right padding
        // edge, or until the columns run out.
        while (columnIndex < columnCount && offset < width - paddingRight) {
            val nextOffset = offset + columnWidth
            addColumn(recycler, columnIndex, offset, false)
            if (firstColumn == RecyclerView.NO_POSITION) {
                firstColumn = columnIndex
            }
            lastColumn = columnIndex

            offset = nextOffset
            columnIndex++
        }
        pendingPosition = RecyclerView.NO_POSITION

        LogUtil.debugLog(
            TAG,
            "fill check childCount=$childCount scrapList=${recycler.scrapList.size}"
        )
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
        if (itemCount == 0) {
            return
        }
        actualRect.left = paddingLeft
        val specWidth = View.MeasureSpec.getSize(widthSpec)
        val specHeight = View.MeasureSpec.getSize(heightSpec)
        // E.g. width 1080 in a 2-column mode gives columnWidth 540, and a padding of 5 leaves
        // itemWidth 530.
        columnWidth = specWidth / windowMode.column
        itemWidth = columnWidth - padding - padding

        val res = context.resources
        // In portrait the item height follows the mode's ratio and the grid may be shorter than
        // the view; in landscape the rows split the full height and ratio is unused.
        if (res.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            itemHeight = (itemWidth * windowMode.ratio).toInt()

            val contentHeight = (itemHeight + padding + padding) * windowMode.row
            // With gravity CENTER the grid is centered inside the vertical padding; otherwise it
            // is pinned to the top padding.
            actualRect.top = if (gravity == Gravity.CENTER) paddingTop + (specHeight - paddingTop - paddingBottom - contentHeight) / 2 else paddingTop
            actualRect.right = specWidth
            actualRect.bottom = actualRect.top + contentHeight
        } else {
            itemHeight = specHeight / windowMode.row - padding - padding
            actualRect.top = paddingTop
            actualRect.right = specWidth - paddingLeft - paddingRight
            actualRect.bottom = specHeight - paddingTop - paddingBottom
        }
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        if (dx == 0 || childCount == 0) {
            return 0
        }
        var delta: Int
        when {
            // Stops at the left edge: with an offset of 100 and dx -150, delta is -100, so the
            // offset lands on 0.
            horizontalScrollOffset + dx < 0 -> {
                delta = -horizontalScrollOffset
            }
            dx > 0 -> {
                delta = dx
                val scrap = getChildAt(childCount - 1)
                // When the last item is attached, rightward scroll is limited to how far it
                // overhangs the right padding edge, e.g. an overhang of 30 with dx 50 gives delta
                // 30. If it already ends inside the edge, delta is zero or negative, which pulls
                // it back.
                if (scrap != null && getPosition(scrap) == itemCount - 1) {
                    val diff = width - paddingRight - orientationHelper.getDecoratedEnd(scrap)
                    delta = if (diff >= 0) {
                        -diff
                    } else {
                        Math.min(delta, -diff)
                    }
                }
            }
            else -> {
                delta = dx
            }
        }

        horizontalScrollOffset += delta
        LogUtil.debugLog(TAG, "fillScroll dx=$delta")
        if (delta < 0) {
            // Scrolling toward the start recycles pages beyond the right edge, then prepends
            // columns leftward from the first child until the area delta pixels past the left
            // padding is covered.
            recycleOffscreenColumns(recycler, delta, false)
            var end = orientationHelper.getDecoratedStart(getChildAt(0))
            var columnIndex = firstColumn - 1
            while (columnIndex >= 0 && end > paddingLeft + delta) {
                end -= columnWidth
                addColumn(recycler, columnIndex, end, true)
                firstColumn = columnIndex
                columnIndex--
            }
        } else if (delta > 0) {
            // Scrolling toward the end recycles pages beyond the left edge, then appends columns
            // after the last child's end until delta pixels past the right padding are covered.
            recycleOffscreenColumns(recycler, delta, true)
            var start = orientationHelper.getDecoratedEnd(getChildAt(childCount - 1))
            var columnIndex = lastColumn + 1
            while (columnIndex < columnCount && start < width - paddingRight + delta) {
                val nextStart = start + columnWidth
                addColumn(recycler, columnIndex, start, false)
                lastColumn = columnIndex

                start = nextStart
                columnIndex++
            }
        }

        LogUtil.debugLog(
            TAG,
            "fillScroll check childCount=$childCount scrapList=${recycler.scrapList.size}"
        )

        // New columns were placed in pre-scroll coordinates, so shifting every child by -delta
        // moves old and new views into place together.
        offsetChildrenHorizontal(-delta)
        return delta
    }

    /**
     * Maps a window position to its column: with column 2 and windowCount 4, position 5 is on page
     * 1 in slot 1, which gives column 1 * 2 + 1 = 3.
     */
    private fun windowToColumnIndex(windowIndex: Int): Int {
        val windowPosition = windowIndex % windowMode.windowCount
        return windowIndex / windowMode.windowCount * windowMode.column + windowPosition % windowMode.column
    }

    /**
     * Gives the top window of a column: column 3 with column 2 and windowCount 4 gives 1 * 4 + 1 =
     * 5, and addColumn then steps by column to reach 7 in the next row.
     */
    private fun columnToWindowIndex(columnIndex: Int): Int {
        val windowPosition = columnIndex % windowMode.column
        return columnIndex / windowMode.column * windowMode.windowCount + windowPosition
    }

    /**
     * Recycles whole pages rather than single views. Scanning from the far end, a child that is
     * not a page-boundary window (the last window of a page when isFillEnd, the first otherwise)
     * only updates firstColumn or lastColumn. Once a boundary window lies beyond the edge shifted
     * by dx, it and every later child in the scan are removed.
     */
    private fun recycleOffscreenColumns(
        recycler: RecyclerView.Recycler,
        dx: Int,
        isFillEnd: Boolean
    ) {
        var remove = false
        var index = if (isFillEnd) childCount - 1 else 0
        while (isFillEnd && index >= 0 || !isFillEnd && index < childCount) {
            val scrap = getChildAt(index)
            if (scrap != null) {
                val position = getPosition(scrap)
                if (remove) {
                    removeAndRecycleView(scrap, recycler)
                    LogUtil.debugLog(TAG, "remove position=$position")
                } else if (isFillEnd && position % windowMode.windowCount != windowMode.windowCount - 1
                    || !isFillEnd && position % windowMode.windowCount != 0
                ) {
                    // not on a window boundary: only track the visible column
                    if (isFillEnd) {
                        firstColumn = windowToColumnIndex(position)
                    } else {
                        lastColumn = windowToColumnIndex(position)
                    }
                } else if (isFillEnd && orientationHelper.getDecoratedEnd(scrap) <= paddingLeft + dx
                    || !isFillEnd && orientationHelper.getDecoratedStart(scrap) >= width - paddingRight + dx
                ) {
                    removeAndRecycleView(scrap, recycler)
                    LogUtil.debugLog(TAG, "remove position=$position")
                    remove = true
                }
            }
            if (isFillEnd) {
                index--
            } else if (!remove) {
                index++
            }
        }
    }

    private fun addColumn(
        recycler: RecyclerView.Recycler,
        columnIndex: Int,
        startOffset: Int,
        isStart: Boolean
    ) {
        val columnStart = startOffset
        val columnEnd = columnStart + columnWidth
        val firstPosition = columnToWindowIndex(columnIndex)
        // When prepending with addView(scrap, 0), rows are added bottom to top, so each column's
        // children still end up in top-to-bottom order, the same as appended columns.
        var count = if (isStart) windowMode.row - 1 else 0

        while (isStart && count >= 0 || !isStart && count < windowMode.row) {
            val position = firstPosition + count * windowMode.column
            val scrap = recycler.getViewForPosition(position)
            scrap.layoutParams.width = itemWidth
            scrap.layoutParams.height = itemHeight
            if (isStart) {
                addView(scrap, 0)
            } else {
                addView(scrap)
            }
            measureChildWithMargins(scrap, 0, 0)
            // Row count is placed count item heights below actualRect.top, and every row shares
            // the column's horizontal bounds.
            val offset = actualRect.top + count * orientationHelper.getDecoratedMeasurementInOther(scrap)
            val offsetY = offset + orientationHelper.getDecoratedMeasurementInOther(scrap)
            LogUtil.debugLog(TAG, "add position=$position")
            layoutDecoratedWithMargins(scrap, columnStart, offset, columnEnd, offsetY)

            if (isStart) {
                count--
            } else {
                count++
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        // Clamps the position into the item range; with no items, min(0, -1) gives -1, the
        // NO_POSITION value, so the next layout ignores it.
        pendingPosition = Math.min(Math.max(0, position), itemCount - 1)
        requestLayout()
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // LinearSmoothScroller asks this manager for a direction through
        // computeScrollVectorForPosition, which is why the class implements ScrollVectorProvider.
        val scroller = LinearSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (childCount == 0) {
            return null
        }
        val childPosition = getPosition(getChildAt(0) ?: return null)
        // Direction is judged only against the first attached child: positions before it scroll
        // left, and all others scroll right.
        val direction = if (targetPosition < childPosition) -1 else 1
        return PointF(direction.toFloat(), 0f)
    }

    companion object {
        private val TAG = WindowModeLayoutManager::class.simpleName
    }
}
