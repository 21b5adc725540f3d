// Views of layout login_niko_activity, each read by its id.
package kotlinx.android.synthetic.main.login_niko_activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import be.quanovik.accesscontrol.widget.MessageEditTextLayout
import com.hikvision.hikconnect.R

/**
 * email_et_layout and email_et are separate lookups by id; nothing here checks that the EditText
 * sits inside that layout.
 */
val Activity.email_et_layout: MessageEditTextLayout
    get() = findViewById<MessageEditTextLayout>(R.id.email_et_layout)!!

val Activity.email_et: EditText
    get() = findViewById<EditText>(R.id.email_et)!!

val Activity.password_et_layout: MessageEditTextLayout
    get() = findViewById<MessageEditTextLayout>(R.id.password_et_layout)!!

val Activity.password_et: EditText
    get() = findViewById<EditText>(R.id.password_et)!!

/**
 * login_tv resolves the same R.id constant as the getters of that name for other layouts, so it
 * finds whichever view with that id the current activity holds.
 */
val Activity.login_tv: TextView
    get() = findViewById<TextView>(R.id.login_tv)!!

val Activity.forget_password_tv: TextView
    get() = findViewById<TextView>(R.id.forget_password_tv)!!

val Activity.go_register_tv: TextView
    get() = findViewById<TextView>(R.id.go_register_tv)!!
