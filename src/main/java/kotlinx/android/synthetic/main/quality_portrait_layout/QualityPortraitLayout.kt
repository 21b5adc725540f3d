// Views of layout quality_portrait_layout, each read by its id.
package kotlinx.android.synthetic.main.quality_portrait_layout

import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R

val Fragment.option_layout: LinearLayout
    get() = view!!.findViewById<LinearLayout>(R.id.option_layout)!!

val Fragment.close_button: Button
    get() = view!!.findViewById<Button>(R.id.close_button)!!
