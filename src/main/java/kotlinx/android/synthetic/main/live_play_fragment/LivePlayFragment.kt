// Views of layout live_play_fragment, each read by its id.
package kotlinx.android.synthetic.main.live_play_fragment

import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R
import com.hikvision.hikconnect.liveplay.base.page.LivePlayLayout

val Fragment.live_play_layout: LivePlayLayout
    get() = view!!.findViewById<LivePlayLayout>(R.id.live_play_layout)!!
