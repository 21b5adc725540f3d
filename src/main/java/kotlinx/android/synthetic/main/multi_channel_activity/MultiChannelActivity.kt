// Views of layout multi_channel_activity, each read by its id.
package kotlinx.android.synthetic.main.multi_channel_activity

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

/**
 * Every read runs a fresh findViewById with no caching, so code that reads these getters
 * repeatedly repeats the search each time.
 */
val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.normal_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.normal_layout)!!

val Activity.channel_list_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.channel_list_rv)!!

val Activity.connect_camera_iv: ImageView
    get() = findViewById<ImageView>(R.id.connect_camera_iv)!!

/**
 * loading_layout, loading_fail_layout and none_data_layout are plain lookups; which of them shows
 * is left to the caller, and nothing here keeps only one visible.
 */
val Activity.loading_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.loading_layout)!!

val Activity.loading_fail_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.loading_fail_layout)!!

val Activity.none_data_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.none_data_layout)!!

/**
 * connect_camera_iv2 has its own id, apart from connect_camera_iv, and both must be ImageViews.
 */
val Activity.connect_camera_iv2: ImageView
    get() = findViewById<ImageView>(R.id.connect_camera_iv2)!!

val Activity.refresh_loading_tv: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.refresh_loading_tv)!!
