// Views of layout verify_code_activity, each read by its id.
package kotlinx.android.synthetic.main.verify_code_activity

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.hikvision.hikconnect.R

val Activity.code_et: EditText
    get() = findViewById<EditText>(R.id.code_et)!!

/**
 * verify_code_layout, verify_code_iv and verify_code_bar are three separate searches from the
 * content root; nothing here requires the image and progress bar to sit inside the FrameLayout.
 */
val Activity.verify_code_layout: FrameLayout
    get() = findViewById<FrameLayout>(R.id.verify_code_layout)!!

val Activity.verify_code_iv: ImageView
    get() = findViewById<ImageView>(R.id.verify_code_iv)!!

val Activity.verify_code_bar: ProgressBar
    get() = findViewById<ProgressBar>(R.id.verify_code_bar)!!

/**
 * login_tv shares its id with the getters of that name for other layouts.
 */
val Activity.login_tv: TextView
    get() = findViewById<TextView>(R.id.login_tv)!!
