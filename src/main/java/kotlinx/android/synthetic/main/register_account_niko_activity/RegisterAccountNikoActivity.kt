// Views of layout register_account_niko_activity, each read by its id.
package kotlinx.android.synthetic.main.register_account_niko_activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import be.quanovik.accesscontrol.widget.MessageEditTextLayout
import com.hikvision.hikconnect.R

/**
 * Casts to MessageEditTextLayout, while the getter of the same name for register_account_activity
 * casts the same id to MultiEditTextLayout, so the import must match the inflated layout.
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
 * next_tv reads the same id as the next_tv getters of other layout packages.
 */
val Activity.next_tv: TextView
    get() = findViewById<TextView>(R.id.next_tv)!!
