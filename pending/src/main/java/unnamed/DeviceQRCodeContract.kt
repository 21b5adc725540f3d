package unnamed

import android.graphics.Bitmap

/**
 * Contract of the device-share QR screen: the view shows the QR bitmap, the retry layout or closes.
 */
interface DeviceQRCodeContract {
    interface View<T> : BaseContract.View2<T> {
        fun showQrCode(bitmap: Bitmap)
        fun hideProgress()
        fun showProgress()
    }

    interface Presenter : BaseContract.Presenter
}
