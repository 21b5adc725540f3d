// Views of layout main_live_play_fragment, each read by its id.
package kotlinx.android.synthetic.main.main_live_play_fragment

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.liveplay.base.page.LivePlayComponentLayout
import com.hikvision.hikconnect.liveplay.main.widget.LivePlayOperationLayout

/**
 * The search runs over the fragment's whole view tree from its root, so a view nested deep inside
 * other layouts is still found.
 */
val Fragment.live_play_component_layout: LivePlayComponentLayout
    get() = view!!.findViewById<LivePlayComponentLayout>(R.id.live_play_component_layout)!!

/**
 * operation_bar_layout and operation_bar are separate lookups; nothing here requires one to be the
 * other's parent.
 */
val Fragment.operation_bar_layout: FrameLayout
    get() = view!!.findViewById<FrameLayout>(R.id.operation_bar_layout)!!

val Fragment.operation_bar: LivePlayOperationLayout
    get() = view!!.findViewById<LivePlayOperationLayout>(R.id.operation_bar)!!
