// Views of layout traffic_portrait_layout, each read by its id.
package kotlinx.android.synthetic.main.traffic_portrait_layout

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R

val Fragment.traffic_text: TextView
    get() = view!!.findViewById<TextView>(R.id.traffic_text)!!
