/*
 * Declares the QR code screen contract: the view shows a waiting dialog, success or failure and a
 * drawable, and the presenter loads the cover image.
 */
package unnamed

import android.graphics.drawable.Drawable

interface QrCodeContract {
    interface QrCodeView<T> : BaseContract.View2<T> {
        fun showWaitingDialog()
        fun dismissWaitingDialog()
        fun onSuccess()
        fun onFailure()
        fun showQrCode(drawable: Drawable?)
    }

    interface QrCodePresenter : BaseContract.Presenter {
        fun loadCoverImage()
    }
}
