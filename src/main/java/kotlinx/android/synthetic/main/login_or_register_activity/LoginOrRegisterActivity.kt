// Views of layout login_or_register_activity, each read by its id.
package kotlinx.android.synthetic.main.login_or_register_activity

import android.app.Activity
import android.widget.TextView
import com.hikvision.hikconnect.R

val Activity.login_tv: TextView
    get() = findViewById<TextView>(R.id.login_tv)!!

val Activity.register_tv: TextView
    get() = findViewById<TextView>(R.id.register_tv)!!
