// Views of layout quality_custom_landscape_layout, each read by its id.
package kotlinx.android.synthetic.main.quality_custom_landscape_layout

import android.widget.Button
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import com.hikvision.hikconnect.R

/**
 * custom_list and confirm_button match the getters in quality_custom_portrait_layout in name, id
 * and type, so either import finds them; cancel_button exists only in this package.
 */
val Fragment.custom_list: ExpandableListView
    get() = view!!.findViewById<ExpandableListView>(R.id.custom_list)!!

val Fragment.confirm_button: Button
    get() = view!!.findViewById<Button>(R.id.confirm_button)!!

val Fragment.cancel_button: Button
    get() = view!!.findViewById<Button>(R.id.cancel_button)!!
