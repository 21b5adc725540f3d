// Views of layout activity_device_qrcode, each read by its id.
package kotlinx.android.synthetic.main.activity_device_qrcode

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import com.hikvision.hikconnect.R
import com.videogo.widget.TitleBar

/**
 * title_bar reads the same R.id.title_bar, with the same TitleBar type, as the getters of that
 * name in other layout packages, so either import finds the same view.
 */
val Activity.title_bar: TitleBar
    get() = findViewById<TitleBar>(R.id.title_bar)!!

val Activity.content_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.content_layout)!!

/**
 * Two reads of qr_image run two searches of the view tree.
 */
val Activity.qr_image: ImageView
    get() = findViewById<ImageView>(R.id.qr_image)!!

val Activity.retry_layout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.retry_layout)!!
