// Views of layout account_manage_layout, each read by its id.
package kotlinx.android.synthetic.main.account_manage_layout

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

/**
 * Each read runs a fresh findViewById on the activity, with no cache, and the !! throws
 * NullPointerException when the activity's content holds no view with this id.
 */
val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.tv_user_name: TextView
    get() = findViewById<TextView>(R.id.tv_user_name)!!

val Activity.layout_email: LinearLayout
    get() = findViewById<LinearLayout>(R.id.layout_email)!!

val Activity.tv_email_value: TextView
    get() = findViewById<TextView>(R.id.tv_email_value)!!

val Activity.layout_telphone: LinearLayout
    get() = findViewById<LinearLayout>(R.id.layout_telphone)!!

val Activity.tv_telphone: TextView
    get() = findViewById<TextView>(R.id.tv_telphone)!!

/**
 * The call site casts to the declared type, so a view of another class under this id throws
 * ClassCastException instead of returning null.
 */
val Activity.failed_load_cover: LinearLayout
    get() = findViewById<LinearLayout>(R.id.failed_load_cover)!!
