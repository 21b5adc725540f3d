// Views of layout activity_device_unbind, each read by its id.
package kotlinx.android.synthetic.main.activity_device_unbind

import android.app.Activity
import android.widget.ProgressBar
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.loading_view: ProgressBar
    get() = findViewById<ProgressBar>(R.id.loading_view)!!
