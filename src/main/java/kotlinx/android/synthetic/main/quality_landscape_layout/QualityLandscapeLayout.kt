// Views of layout quality_landscape_layout, each read by its id.
package kotlinx.android.synthetic.main.quality_landscape_layout

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R

val Fragment.option_layout: LinearLayout
    get() = view!!.findViewById<LinearLayout>(R.id.option_layout)!!
