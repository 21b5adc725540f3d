// Views of layout register_verification_code_niko_activity, each read by its id.
package kotlinx.android.synthetic.main.register_verification_code_niko_activity

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import be.quanovik.accesscontrol.widget.MessageEditTextLayout
import com.hikvision.hikconnect.R

/**
 * code_et shares its id and EditText type with the getter in verify_code_activity, so either
 * import finds the same view; code_et_layout is a separate lookup by its own id.
 */
val Activity.code_et_layout: MessageEditTextLayout
    get() = findViewById<MessageEditTextLayout>(R.id.code_et_layout)!!

val Activity.code_et: EditText
    get() = findViewById<EditText>(R.id.code_et)!!

val Activity.resend_code_tv: TextView
    get() = findViewById<TextView>(R.id.resend_code_tv)!!

val Activity.next_tv: TextView
    get() = findViewById<TextView>(R.id.next_tv)!!
