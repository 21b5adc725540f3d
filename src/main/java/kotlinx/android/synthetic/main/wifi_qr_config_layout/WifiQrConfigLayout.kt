// Views of layout wifi_qr_config_layout, each read by its id.
package kotlinx.android.synthetic.main.wifi_qr_config_layout

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

/**
 * Each of these runs a fresh findViewById on the activity, so reading one inside a callback that
 * fires often repeats the search on every call.
 */
val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.input_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.input_layout)!!

val Activity.wifi_name_edittext: EditText
    get() = findViewById<EditText>(R.id.wifi_name_edittext)!!

val Activity.wifi_password_edittext: EditText
    get() = findViewById<EditText>(R.id.wifi_password_edittext)!!

/**
 * password_status_iv must be a CheckBox or a subclass; an ImageView under this id throws
 * ClassCastException.
 */
val Activity.password_status_iv: CheckBox
    get() = findViewById<CheckBox>(R.id.password_status_iv)!!

val Activity.encryption_type_textview: TextView
    get() = findViewById<TextView>(R.id.encryption_type_textview)!!

val Activity.doorbell_hint: TextView
    get() = findViewById<TextView>(R.id.doorbell_hint)!!

val Activity.link_wifi_tips: TextView
    get() = findViewById<TextView>(R.id.link_wifi_tips)!!

val Activity.qr_image_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.qr_image_layout)!!

val Activity.qr_image: ImageView
    get() = findViewById<ImageView>(R.id.qr_image)!!

/**
 * encryption_type_tablerow and wifi_generate_textview are read as plain View, so the cast never
 * fails and callers get only View members, such as visibility and click listeners, without a
 * further cast.
 */
val Activity.encryption_type_tablerow: android.view.View
    get() = findViewById<android.view.View>(R.id.encryption_type_tablerow)!!

val Activity.wifi_generate_textview: android.view.View
    get() = findViewById<android.view.View>(R.id.wifi_generate_textview)!!

/**
 * scaned_btn and change_wifi_btn use the fully qualified android.widget.Button, the same type an
 * imported Button would name.
 */
val Activity.scaned_btn: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.scaned_btn)!!

val Activity.change_wifi_btn: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.change_wifi_btn)!!
