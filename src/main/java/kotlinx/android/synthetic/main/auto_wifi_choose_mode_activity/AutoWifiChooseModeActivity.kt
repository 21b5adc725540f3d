// Views of layout auto_wifi_choose_mode_activity, each read by its id.
package kotlinx.android.synthetic.main.auto_wifi_choose_mode_activity

import android.app.Activity
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

/**
 * wifiConnect and lineConnect are read as plain View, so any class under these ids passes, and
 * callers get only View members without a further cast.
 */
val Activity.wifiConnect: android.view.View
    get() = findViewById<android.view.View>(R.id.wifiConnect)!!

val Activity.lineConnect: android.view.View
    get() = findViewById<android.view.View>(R.id.lineConnect)!!
