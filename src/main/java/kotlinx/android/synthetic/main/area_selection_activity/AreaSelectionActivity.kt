// Views of layout area_selection_activity, each read by its id.
package kotlinx.android.synthetic.main.area_selection_activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.R
import com.videogo.widget.SideBar
import com.videogo.widget.TitleBar

/**
 * As Activity extensions, these getters compile for any activity, so reading one on a screen that
 * shows another layout fails only at run time, with a NullPointerException from the !!.
 */
val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.search_et: EditText
    get() = findViewById<EditText>(R.id.search_et)!!

val Activity.cancel_tv: TextView
    get() = findViewById<TextView>(R.id.cancel_tv)!!

val Activity.area_list: RecyclerView
    get() = findViewById<RecyclerView>(R.id.area_list)!!

val Activity.area_select_sidebar: SideBar
    get() = findViewById<SideBar>(R.id.area_select_sidebar)!!

/**
 * index_text and the other TextView getters accept any TextView subclass found under the id, such
 * as a Button.
 */
val Activity.index_text: TextView
    get() = findViewById<TextView>(R.id.index_text)!!

val Activity.area_empty_ll: LinearLayout
    get() = findViewById<LinearLayout>(R.id.area_empty_ll)!!

val Activity.no_result_tv: TextView
    get() = findViewById<TextView>(R.id.no_result_tv)!!

/**
 * Typed as plain View, so no class check can fail here.
 */
val Activity.area_shadow: View
    get() = findViewById<View>(R.id.area_shadow)!!
