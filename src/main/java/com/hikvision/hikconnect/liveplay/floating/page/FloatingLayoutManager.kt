/*
 * Sizes and arranges a RecyclerView as a small floating grid of up to 16 cells. onMeasure fixes
 * the width at 180 dp and picks a height of 135 dp or 180 dp from the item count. onLayoutChildren
 * then scraps every attached view and has layoutGrid place each position afresh. layoutGrid
 * chooses a fixed arrangement for each count, from plain square grids to layouts with one or two
 * large cells, and passes each cell's float bounds to layoutChild. layoutChild fits the view
 * inside its decoration insets and rounds the edges to pixels.
 */
package com.hikvision.hikconnect.liveplay.floating.page

import android.content.Context
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayoutManager
import com.videogo.util.LogUtil
import com.videogo.util.Utils

/**
 * 浮窗直播Manager
 *
 */
class FloatingLayoutManager(context: Context) : LivePlayLayoutManager() {
    /**
     * Width of the whole floating window in pixels, converted from 180 dp. It is also the height
     * for the item counts that get a square window.
     */
    private val standardWidth = Utils.dip2px(context, 180f)
    /**
     * Shorter height converted from 135 dp, giving a 4:3 window for the counts listed in
     * onMeasure.
     */
    private val compactHeight = Utils.dip2px(context, 135f)

    /**
     * Measures the window from the item count alone, so the size offered by the specs is
     * overridden after the base call. For example, 5 items give 180 dp by 135 dp, while 7 or 12
     * items give 180 dp square.
     */
    final override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
        // With nothing to show, the window collapses to zero size.
        if (itemCount == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        val height = when (itemCount) {
            // Counts 1, 4, 5 and 6 use the wide shape. Every other count, including those above
            // 16, uses the square.
            1, 4, 5, 6 -> {
                compactHeight
            }
            else -> {
                standardWidth
            }
        }
        setMeasuredDimension(
            standardWidth,
            height
        )
        // Copies the padding into the base class's actualRect as left and top, and the measured
        // size less both paddings as right and bottom.
        actualRect.left = paddingLeft
        actualRect.top = paddingTop
        actualRect.right = standardWidth - paddingLeft - paddingRight
        actualRect.bottom = height - paddingTop - paddingBottom
    }

    /**
     * Rebuilds the whole grid on each pass rather than updating it, since cell bounds depend only
     * on the item count and the current size.
     */
    final override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        LogUtil.log(TAG, "width=$width height=$height itemCount=$itemCount")
        if (itemCount == 0) {
            // no items
            removeAndRecycleAllViews(recycler)
            return
        }
        // In a pre-layout pass with no views attached there is nothing to lay out yet, so the pass
        // returns and the real pass places the views.
        if (childCount == 0 && state.isPreLayout) {
            return
        }
        // Scrapping first lets layoutGrid get the same views back from the recycler by position
        // and re-add them at their new bounds.
        detachAndScrapAttachedViews(recycler)
        layoutGrid(recycler)
    }

    /**
     * Splits the padded inner area into cells according to the item count. Positions stay as
     * floats so that column and row boundaries are exact fractions, and rounding is left to
     * layoutChild.
     */
    private fun layoutGrid(recycler: RecyclerView.Recycler) {
        val parentInnerAreaWidth = (width - paddingLeft - paddingRight).toFloat()
        val parentInnerAreaHeight = (height - paddingTop - paddingBottom).toFloat()
        val parentLeft = paddingLeft.toFloat()
        val parentTop = paddingTop.toFloat()
        // Only the first 16 positions are ever placed: a larger count lays out as the 4 by 4 grid,
        // and the rest get no view here. Every count from 1 to 16 has a branch below.
        val itemCount = Math.min(itemCount, 16)
        when (itemCount) {
            // These are plain grids, with columns from the truncated square root and rows from the
            // count divided by the columns. For 2, the root 1.41 gives one column of two rows. For
            // 12, the root 3.46 gives 3 columns of 4 rows. 1, 4, 9 and 16 give square grids.
            1, 2, 4, 9, 12, 16 -> {
                val number = Math.sqrt(itemCount.toDouble()).toInt()
                val itemWidth = parentInnerAreaWidth / number
                val itemHeight = parentInnerAreaHeight / (itemCount / number)
                for (i in 0 until itemCount) {
                    // Position i fills row by row, going to column i % number and row i / number.
                    val left = parentLeft + i % number * itemWidth
                    val top = parentTop + i / number * itemHeight
                    layoutChild(recycler, i, left, top, itemWidth, itemHeight)
                }
            }
            // One full-width cell covers the top half, and two half-width cells share the bottom
            // half.
            3 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 2f
                    if (i == 0) {
                        layoutChild(recycler, i, parentLeft, parentTop, parentInnerAreaWidth, itemHeight)
                    } else {
                        val itemWidth = parentInnerAreaWidth / 2f
                        layoutChild(recycler, i, parentLeft + (i - 1) * itemWidth, parentTop + itemHeight, itemWidth, itemHeight)
                    }

                }
            }
            // Two half-width cells take the top two thirds of the height, and the other three
            // share the bottom third in equal columns.
            5 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 3f
                    if (i < 2) {
                        val itemWidth = parentInnerAreaWidth / 2f
                        layoutChild(recycler, i, parentLeft + i * itemWidth, parentTop, itemWidth, itemHeight * 2)
                    } else {
                        val itemWidth = parentInnerAreaWidth / 3f
                        layoutChild(recycler, i, parentLeft + (i - 2) * itemWidth, parentTop + itemHeight * 2, itemWidth, itemHeight)
                    }
                }
            }
            // On a 3 by 3 grid, cell 0 covers the top-left 2 by 2 block, cells 1 and 2 stack down
            // the right column, and cells 3 to 5 fill the bottom row.
            6 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 3f
                    val itemWidth = parentInnerAreaWidth / 3f
                    when {
                        i == 0 -> {
                            layoutChild(recycler, i, parentLeft, parentTop, itemWidth * 2, itemHeight * 2)
                        }
                        i < 3 -> {
                            layoutChild(recycler, i, parentLeft + itemWidth * 2, parentTop + (i - 1) * itemHeight, itemWidth, itemHeight)
                        }
                        else -> {
                            layoutChild(recycler, i, parentLeft + (i - 3) * itemWidth, parentTop + itemHeight * 2, itemWidth, itemHeight)
                        }
                    }
                }
            }
            // Rows are quarters of the height. Cell 0 spans the full width over rows 0 and 1, and
            // the six others fill rows 2 and 3 in three columns. For example, i = 4 gives column 3
            // % 3 = 0 and row 3 / 3 + 2 = 3.
            7 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 4f
                    val itemWidth = parentInnerAreaWidth / 3f
                    if (i == 0) {
                        layoutChild(recycler, i, parentLeft, parentTop, parentInnerAreaWidth, itemHeight * 2)
                    } else {
                        layoutChild(recycler, i, parentLeft + (i - 1) % 3 * itemWidth, parentTop + ((i - 1) / 3 + 2) * itemHeight, itemWidth, itemHeight)
                    }
                }
            }
            // Two half-width cells cover rows 0 and 1, then six cells fill rows 2 and 3 in three
            // columns.
            8 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 4f
                    if (i < 2) {
                        val itemWidth = parentInnerAreaWidth / 2f
                        layoutChild(recycler, i, parentLeft + i * itemWidth, parentTop, itemWidth, itemHeight * 2)
                    } else {
                        val itemWidth = parentInnerAreaWidth / 3f
                        layoutChild(recycler, i, parentLeft + (i - 2) % 3 * itemWidth, parentTop + ((i - 2) / 3 + 2) * itemHeight, itemWidth, itemHeight)
                    }
                }
            }
            // Uses the same top pair as the count of 8, but the lower eight cells use four
            // columns.
            10 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 4f
                    if (i < 2) {
                        val itemWidth = parentInnerAreaWidth / 2f
                        layoutChild(recycler, i, parentLeft + i * itemWidth, parentTop, itemWidth, itemHeight * 2)
                    } else {
                        val itemWidth = parentInnerAreaWidth / 4f
                        layoutChild(recycler, i, parentLeft + (i - 2) % 4 * itemWidth, parentTop + ((i - 2) / 4 + 2) * itemHeight, itemWidth, itemHeight)
                    }
                }
            }
            // Cell 0 covers three of four columns over rows 0 and 1, and cells 1 and 2 stack in
            // the last column beside it. Cells 3 to 10 fill rows 2 and 3 in four columns.
            11 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 4f
                    val itemWidth = parentInnerAreaWidth / 4f
                    when {
                        i == 0 -> {
                            layoutChild(recycler, i, parentLeft, parentTop, itemWidth * 3, itemHeight * 2)
                        }
                        i < 3 -> {
                            layoutChild(recycler, i, parentLeft + itemWidth * 3, parentTop + (i - 1) * itemHeight, itemWidth, itemHeight)
                        }
                        else -> {
                            layoutChild(recycler, i, parentLeft + (i - 3) % 4 * itemWidth, parentTop + ((i - 3) / 4 + 2) * itemHeight, itemWidth, itemHeight)
                        }
                    }

                }
            }
            // Cell 0 takes the top-left 2 by 2 block, and cells 1 to 4 fill the top-right 2 by 2
            // block row by row. Cells 5 to 12 fill rows 2 and 3. For i = 4, the column is 2 + 3 %
            // 2 = 3 and the row is 3 / 2 = 1.
            13 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 4f
                    val itemWidth = parentInnerAreaWidth / 4f
                    when {
                        i == 0 -> {
                            layoutChild(recycler, i, parentLeft, parentTop, itemWidth * 2, itemHeight * 2)
                        }
                        i < 5 -> {
                            layoutChild(recycler, i, parentLeft + (2 + (i - 1) % 2) * itemWidth, parentTop + (i - 1) / 2 * itemHeight, itemWidth, itemHeight)
                        }
                        else -> {
                            layoutChild(recycler, i, parentLeft + ((i - 5) % 4) * itemWidth, parentTop + (2 + (i - 5) / 4) * itemHeight, itemWidth, itemHeight)
                        }
                    }
                }
            }
            // Two half-width cells share row 0 only, and the other twelve fill rows 1 to 3 in four
            // columns.
            14 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 4f
                    if (i < 2) {
                        val itemWidth = parentInnerAreaWidth / 2f
                        layoutChild(recycler, i, parentLeft + i * itemWidth, parentTop, itemWidth, itemHeight)
                    } else {
                        val itemWidth = parentInnerAreaWidth / 4f
                        layoutChild(recycler, i, parentLeft + ((i - 2) % 4) * itemWidth, parentTop + (1 + (i - 2) / 4) * itemHeight, itemWidth, itemHeight)
                    }
                }
            }
            // Row 0 holds a double-width cell 0 followed by cells 1 and 2 in columns 2 and 3.
            // Cells 3 to 14 fill rows 1 to 3 in four columns.
            15 -> {
                for (i in 0 until itemCount) {
                    val itemHeight = parentInnerAreaHeight / 4f
                    val itemWidth = parentInnerAreaWidth / 4f
                    when {
                        i == 0 -> {
                            layoutChild(recycler, i, parentLeft, parentTop, itemWidth * 2, itemHeight)
                        }
                        i < 3 -> {
                            layoutChild(recycler, i, parentLeft + itemWidth * (i + 1), parentTop, itemWidth, itemHeight)
                        }
                        else -> {
                            layoutChild(recycler, i, parentLeft + ((i - 3) % 4) * itemWidth, parentTop + (1 + (i - 3) / 4) * itemHeight, itemWidth, itemHeight)
                        }
                    }

                }
            }
        }
        LogUtil.log(TAG, "fill check childCount=$childCount scrapList=${recycler.scrapList.size}")
    }

    /**
     * Places one position in a cell given in float pixels. The view's layout params are set to the
     * cell size less its decoration insets before measuring, so the measured size matches the
     * cell. Each edge is then rounded on its own, so neighbouring cells that share a float
     * boundary also share the same pixel edge.
     */
    private fun layoutChild(recycler: RecyclerView.Recycler,
                            position: Int,
                            cellLeft: Float,
                            cellTop: Float,
                            cellWidth: Float,
                            cellHeight: Float) {
        LogUtil.log(TAG, "childDecoratedWidth=$cellWidth childDecoratedHeight=$cellHeight")
        val child = recycler.getViewForPosition(position)
        val contentInsets = Rect()
        calculateItemDecorationsForChild(child, contentInsets)

        // 减去ItemDecoration的间距
        val marginTrimmedWidth = cellWidth - contentInsets.left - contentInsets.right
        val marginTrimmedHeight = cellHeight - contentInsets.top - contentInsets.bottom
        // For example, a 500 px inner width split into three columns gives 166.67 px cells. With 2
        // px insets on each side, the view is asked for round(162.67) = 163 px.
        child.layoutParams.width = Math.round(marginTrimmedWidth)
        child.layoutParams.height = Math.round(marginTrimmedHeight)

        addView(child)
        measureChildWithMargins(child, 0, 0)

        // Right and bottom edges are capped at the inner padding edge, so rounding cannot push the
        // last column or row past it. With 166.67 px columns and no padding, the second cell spans
        // round(166.67) = 167 to round(333.33) = 333.
        layoutDecoratedWithMargins(child,
                Math.round(cellLeft),
                Math.round(cellTop),
                Math.min(width - paddingRight, Math.round(cellLeft + cellWidth)),
                Math.min(height - paddingBottom, Math.round(cellTop + cellHeight)))
    }

    companion object {
        private val TAG = FloatingLayoutManager::class.simpleName
    }
}
