// Views of layout register_policy_activity, each read by its id.
package kotlinx.android.synthetic.main.register_policy_activity

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.hikvision.hikconnect.R

val Activity.accept_tv: TextView
    get() = findViewById<TextView>(R.id.accept_tv)!!

val Activity.webview: WebView
    get() = findViewById<WebView>(R.id.webview)!!
