/*
 * Frame layout for the live-play component that stretches every added child to fill it. Inside
 * RelativeLayout or ConstraintLayout children, it inserts a blank placeholder View that matches
 * the split-screen rectangle. Placeholders are kept in wrapperViews so that setting
 * livePlayLayoutRect can later resize and move each one. Placeholders added before the rectangle
 * is first set start from an empty Rect, so they have zero size until the setter runs.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.hikconnect.R

// 直播组件布局，外层Layout，分屏区域为livePlayLayout
class LivePlayComponentLayout : FrameLayout {

    private val wrapperViews: ArrayList<View> = ArrayList()

    private var layoutRect = Rect()

    internal var livePlayLayoutRect: Rect
        get() = this.layoutRect
        set(rect) {
            // Rect equality compares coordinates, so an unchanged rectangle skips rebuilding every
            // placeholder's params.
            if (this.layoutRect == rect) {
                return
            }

            this.layoutRect.set(rect)
            for (wrapper in wrapperViews) {
                // The params must match the placeholder's parent type. A parent that is neither
                // type, including no parent at all, falls back to plain margin params.
                val layoutParams: ViewGroup.LayoutParams = when {
                    wrapper.parent is RelativeLayout -> {
                        this.createRelativeParams(this.layoutRect)
                    }
                    wrapper.parent is ConstraintLayout -> {
                        this.createConstraintParams(this.layoutRect)
                    }
                    else -> this.createMarginParams(rect)
                }
                wrapper.layoutParams = layoutParams
                wrapper.requestLayout()
            }
        }


    /**
     * Changes the caller's params in place, so every child fills this frame whatever size it asked
     * for.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // 子View始终占满整个布局
        params.apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            height = FrameLayout.LayoutParams.MATCH_PARENT
        }

        // 在RelativeLayout/ConstraintLayout中插入一个与分屏区域位置大小一致的占位View

        val isRelativeLayout = child is RelativeLayout
        val isConstraintLayout = child is ConstraintLayout
        if (isRelativeLayout || isConstraintLayout) {

            val wrapper = View(context)
            wrapper.tag = child
            wrapper.id = R.id.live_play_layout_ref
            this.wrapperViews.add(wrapper)
            val layoutParams: ViewGroup.LayoutParams = when {
                isRelativeLayout -> {
                    this.createRelativeParams(this.layoutRect)
                }
                isConstraintLayout -> {
                    this.createConstraintParams(this.layoutRect)
                }
                else -> this.createMarginParams(this.layoutRect)
            }

            val viewGroup = child as ViewGroup
            // Index 0 puts the placeholder before the child's existing views.
            viewGroup.addView(wrapper, 0, layoutParams)
        }

        super.addView(child, index, params)
    }

    private fun createMarginParams(rect: Rect): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(rect.width(), rect.height()).apply {
            topMargin = rect.top
            leftMargin = rect.left
        }
    }

    /**
     * Example: Rect(0, 100, 1080, 708) gives a 1080 x 608 view with topMargin 100 and leftMargin
     * 0. Right and bottom act only through the width and height.
     */
    private fun createRelativeParams(rect: Rect): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(rect.width(), rect.height()).apply {
            topMargin = rect.top
            leftMargin = rect.left
        }
    }

    private fun createConstraintParams(rect: Rect): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(rect.width(), rect.height()).apply {
            topMargin = rect.top
            leftMargin = rect.left
        }
    }

    /**
     * The shorter constructors chain to the three-argument one with defStyleAttr 0.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
