// Views of layout auto_wifi_choose_mode_activity, each read by its id.
package kotlinx.android.synthetic.main.auto_wifi_choose_mode_activity

import android.app.Activity
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!
