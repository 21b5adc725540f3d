/*
 * Adapts the live-play list for float mode. No holder counts as a play holder, none is highlighted
 * or draggable, and every play view that gets bound is switched into float mode.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView

class FloatModeAdapter(context: Context) : LivePlayAdapter(context) {

    override fun isPlayHolder(holder: PlayViewHolder): Boolean {
        return false
    }

    override fun isHighlighted(position: Int): Boolean {
        return false
    }

    override fun canDrag(holder: BaseViewHolder): Boolean {
        return false
    }

    /**
     * Rebinds the holder on every attach and casts each holder to PlayViewHolder, so any other
     * holder type throws.
     */
    final override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        bindPlayHolder(holder as PlayViewHolder)
    }

    override fun bindPlayHolder(holder: PlayViewHolder) {
        super.bindPlayHolder(holder)
        val view = holder.view
        if (view is LivePlayView) {
            view.floatMode = true
        }
    }
}
