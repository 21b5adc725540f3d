// Views of layout activity_select_device_type, each read by its id.
package kotlinx.android.synthetic.main.activity_select_device_type

import android.app.Activity
import android.widget.GridView
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.device_type_gv: GridView
    get() = findViewById<GridView>(R.id.device_type_gv)!!
