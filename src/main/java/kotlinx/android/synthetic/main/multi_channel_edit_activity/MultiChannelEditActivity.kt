// Views of layout multi_channel_edit_activity, each read by its id.
package kotlinx.android.synthetic.main.multi_channel_edit_activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

/**
 * title_bar reads the same R.id.title_bar with the same TitleBar type as the getters of that name
 * in other layout packages, so importing any of them gives the same view.
 */
val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.hint_tv: TextView
    get() = findViewById<TextView>(R.id.hint_tv)!!

val Activity.channel_rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.channel_rv)!!
