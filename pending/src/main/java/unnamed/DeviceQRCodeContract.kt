package unnamed

import android.graphics.Bitmap

/**
 * The screen that shows the account's device-share QR code: the loaded share value arrives in
 * showMessage, the drawn code in showQrCode; showProgress shows the retry state and hideProgress
 * ends the screen when the code cannot be drawn.
 */
interface DeviceQRCodeContract {
    interface View2<T> : BaseContract.View2<T> {
        fun showQrCode(bitmap: Bitmap)
        fun showProgress()
        fun hideProgress()
    }

    interface Presenter : BaseContract.Presenter
}
