// Views of layout register_send_email_tip_activity, each read by its id.
package kotlinx.android.synthetic.main.register_send_email_tip_activity

import android.app.Activity
import android.widget.TextView
import com.hikvision.hikconnect.R

val Activity.next_tv: TextView
    get() = findViewById<TextView>(R.id.next_tv)!!
