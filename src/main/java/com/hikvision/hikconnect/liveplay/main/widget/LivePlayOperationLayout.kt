/*
 * Lays out the visible children in one horizontal row, each centred vertically, with an equal gap
 * before every child and after the last. onMeasure measures each child at its own size and works
 * out the gap from their average width and columnCount. It may report a width larger than the one
 * offered. onLayout places children using the gap stored by the last onMeasure, so it depends on
 * measure running first. setOrientation only changes columnCount, which takes effect at the next
 * measure pass.
 */
package com.hikvision.hikconnect.liveplay.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.videogo.util.Utils

class LivePlayOperationLayout : ViewGroup {
    private var columnCount = 4
    private var gap = 0

    private val minPadding = Utils.dip2px(context, 25.0f)

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var newWidth = width
        if (this.childCount > 0) {
            var widthSum = 0
            var count = 0
            for (i in 0 until this.childCount) {
                val child = this.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    // Zero specs are UNSPECIFIED with size 0, so each child takes the width it
                    // wants.
                    this.measureChild(child, 0, 0)
                    widthSum += child.measuredWidth
                    ++count
                }
            }
            if (count == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                return
            }
            val average = widthSum / count
            // gap sized so that about columnCount children of average width fit in the width
            this.gap = ((width.toDouble() - average.toDouble() * this.columnCount.toDouble() - average.toDouble() * 0.5) / (this.columnCount + 1).toDouble()).toInt()
            // Example: width 1000, six children of 100 with columnCount 4 gives gap
            // (1000-400-50)/5 = 110 and newWidth 600+7*110 = 1370, which is kept.
            newWidth = widthSum + (count + 1) * this.gap
            if (newWidth < width) {
                newWidth = width
                // With three children of 100 the sum is 740, below 1000, so the width stays 1000
                // and the gap becomes (1000-300)/4 = 175, spreading them evenly.
                this.gap = (width - average * count) / (count + 1)
            }

            this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    protected override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = l

        for (i in 0 until this.childCount) {
            val child = this.getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                val top = t + (this.measuredHeight - child.measuredHeight) / 2
                child.layout(left + this.gap, top, left + this.gap + child.measuredWidth, top + child.measuredHeight)
                // Each step advances by one gap plus the child's width, so the gap also precedes
                // the first child.
                left += this.gap + child.measuredWidth
            }
        }

    }

    /**
     * The value 2 selects 8 columns and any other value selects 4; no relayout is requested here.
     */
    fun setOrientation(orientation: Int) {
        if (orientation == 2) {
            this.columnCount = 8
        } else {
            this.columnCount = 4
        }

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
