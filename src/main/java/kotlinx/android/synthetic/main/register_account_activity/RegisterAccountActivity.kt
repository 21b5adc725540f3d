// Views of layout register_account_activity, each read by its id.
package kotlinx.android.synthetic.main.register_account_activity

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.videogo.widget.MultiEditTextLayout
import com.videogo.widget.TitleBar

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.title_alert_tv: TextView
    get() = findViewById<TextView>(R.id.title_alert_tv)!!

val Activity.register_phone_input_tip_tv: TextView
    get() = findViewById<TextView>(R.id.register_phone_input_tip_tv)!!

/**
 * register_phone_layout and register_email_layout are both found whatever their visibility, since
 * findViewById also returns views that are gone or invisible.
 */
val Activity.register_phone_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.register_phone_layout)!!

val Activity.area_code_tv: TextView
    get() = findViewById<TextView>(R.id.area_code_tv)!!

val Activity.phone_et_layout: MultiEditTextLayout
    get() = findViewById<MultiEditTextLayout>(R.id.phone_et_layout)!!

val Activity.phone_et: EditText
    get() = findViewById<EditText>(R.id.phone_et)!!

val Activity.register_email_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.register_email_layout)!!

/**
 * This reads the same R.id.email_et_layout as the getter in register_account_niko_activity but
 * casts to MultiEditTextLayout instead of MessageEditTextLayout, so importing the package that
 * does not match the inflated layout throws ClassCastException at run time.
 */
val Activity.email_et_layout: MultiEditTextLayout
    get() = findViewById<MultiEditTextLayout>(R.id.email_et_layout)!!

val Activity.email_et: EditText
    get() = findViewById<EditText>(R.id.email_et)!!

/**
 * get_ver_code_btn and switch_register_type_btn must be Buttons or subclasses under their ids.
 */
val Activity.get_ver_code_btn: Button
    get() = findViewById<Button>(R.id.get_ver_code_btn)!!

val Activity.switch_register_type_btn: Button
    get() = findViewById<Button>(R.id.switch_register_type_btn)!!
