// Views of layout window_mode_portrait_layout, each read by its id.
package kotlinx.android.synthetic.main.window_mode_portrait_layout

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R

/**
 * Fragment getters read view!!, so reading window_mode_1 through window_mode_16 from a callback
 * after onDestroyView throws NullPointerException instead of returning null.
 */
val Fragment.window_mode_1: ImageView
    get() = view!!.findViewById<ImageView>(R.id.window_mode_1)!!

val Fragment.window_mode_4: ImageView
    get() = view!!.findViewById<ImageView>(R.id.window_mode_4)!!

val Fragment.window_mode_9: ImageView
    get() = view!!.findViewById<ImageView>(R.id.window_mode_9)!!

val Fragment.window_mode_12: ImageView
    get() = view!!.findViewById<ImageView>(R.id.window_mode_12)!!

/**
 * A missing id in the inflated layout throws from the second !! rather than returning null.
 */
val Fragment.window_mode_16: ImageView
    get() = view!!.findViewById<ImageView>(R.id.window_mode_16)!!
