// Views of layout main_dashboard_fragment, each read by its id.
package kotlinx.android.synthetic.main.main_dashboard_fragment

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R

/**
 * Each getter dereferences view!!, so reading one before the fragment's view is returned, or after
 * onDestroyView, throws NullPointerException.
 */
val Fragment.device_name: TextView
    get() = view!!.findViewById<TextView>(R.id.device_name)!!

val Fragment.door_look_iv: ImageView
    get() = view!!.findViewById<ImageView>(R.id.door_look_iv)!!

/**
 * open_lock_layout and live_layout must be LinearLayouts or subclasses in the inflated layout, or
 * the cast throws ClassCastException.
 */
val Fragment.open_lock_layout: LinearLayout
    get() = view!!.findViewById<LinearLayout>(R.id.open_lock_layout)!!

val Fragment.live_layout: LinearLayout
    get() = view!!.findViewById<LinearLayout>(R.id.live_layout)!!
