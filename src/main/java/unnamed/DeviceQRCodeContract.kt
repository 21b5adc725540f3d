/*
 * Declares the presenter and view sides of a QR-code screen; the view can show or hide progress
 * and display a bitmap.
 */
package unnamed

import android.graphics.Bitmap

import com.hikvision.hikconnect.localmgt.deviceshare.DeviceQRCodePresenter

interface DeviceQRCodeContract {
    interface Presenter : BaseContract.Presenter

    interface View2<T> : BaseContract.View2<DeviceQRCodePresenter> {
        fun showProgress()

        fun hideProgress()

        fun showQrCode(bitmap: Bitmap)
    }
}
