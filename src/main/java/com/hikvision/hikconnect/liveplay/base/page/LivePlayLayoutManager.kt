/*
 * Base for LivePlayLayout's layout managers: holds the padding, scroll offset, gravity and visible
 * rect that the layout reads or sets, and reports each added child.
 */
package com.hikvision.hikconnect.liveplay.base.page

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class LivePlayLayoutManager: RecyclerView.LayoutManager() {
    internal var padding = 0
    internal var horizontalScrollOffset = 0
    internal var onViewAddedListener: ((View) -> Unit)? = null
    internal var gravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    internal var actualRect: Rect = Rect()

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The listener runs after the view is added, so LivePlayLayout can pass the view's holder to
     * the adapter.
     */
    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        onViewAddedListener?.invoke(child)
    }
}
