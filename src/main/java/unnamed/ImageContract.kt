/*
 * Pairs a presenter with a view that draws a bitmap into, or clears, whichever ImageView the
 * caller passes.
 */
package unnamed

import android.graphics.Bitmap
import android.widget.ImageView

interface ImageContract {
    interface Presenter : BaseContract.Presenter

    interface View2 : BaseContract.View2<BaseContract.Presenter> {
        fun showImage(bitmap: Bitmap, imageView: ImageView)
        fun clearImage(imageView: ImageView)
    }
}
