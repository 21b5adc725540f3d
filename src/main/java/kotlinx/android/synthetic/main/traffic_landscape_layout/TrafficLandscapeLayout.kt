// Views of layout traffic_landscape_layout, each read by its id.
package kotlinx.android.synthetic.main.traffic_landscape_layout

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R

val Fragment.traffic_layout: LinearLayout
    get() = view!!.findViewById<LinearLayout>(R.id.traffic_layout)!!

/**
 * rate_text and total_text are found anywhere in the fragment's view tree, not only inside
 * traffic_layout, so they are still found if they are moved out of that layout.
 */
val Fragment.rate_text: TextView
    get() = view!!.findViewById<TextView>(R.id.rate_text)!!

val Fragment.total_text: TextView
    get() = view!!.findViewById<TextView>(R.id.total_text)!!
