/*
 * Fetches a share value for the temporary user and turns it into a QR code bitmap for the view.
 * loadQrCode gets the temp user id from IUserInfoBiz and subscribes with it. It passes
 * QRDeviceShare.u to view.showMessage, or calls view.showProgress when the value is missing or the
 * request fails. The view then calls showQrCode, which builds a share link and encodes it through
 * QrBitmapCallable, with BitmapSubscriber delivering the bitmap. unsubscribeAll clears the view so
 * that late callbacks do nothing.
 */
package com.hikvision.hikconnect.localmgt.deviceshare

import android.graphics.Bitmap
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.videogo.app.BasePresenter
import com.videogo.pre.biz.BizFactory
import com.videogo.pre.biz.user.IUserInfoBiz
import com.videogo.pre.model.qrcode.QRDeviceShare
import com.videogo.util.LogUtil
import unnamed.DeviceQRCodeContract
import rx.Observable
import rx.Subscriber
import java.util.Hashtable
import java.util.concurrent.Callable

class DeviceQRCodePresenter constructor(private var view: DeviceQRCodeContract.View2<DeviceQRCodePresenter>?) : BasePresenter(), DeviceQRCodeContract.Presenter {

    fun loadQrCode() {
        val biz: IUserInfoBiz? = BizFactory.create(IUserInfoBiz::class.java)
        // Without a biz instance or temp user id the method returns before showLoading, so the
        // view keeps its current state.
        val tempUserId = biz?.getTempUserId() ?: return
        view?.showLoading()
        subscribeIoObserveMain(tempUserId, object : Subscriber<QRDeviceShare>() {
            override fun onNext(entity: QRDeviceShare?) {
                val deviceShare = entity
                view?.hideLoading()
                // A null entity and a null u both end in showProgress, which the activity shows as
                // the retry layout.
                if (deviceShare?.u != null) {
                    view?.showMessage(deviceShare.u)
                } else {
                    view?.showProgress()
                }
            }

            override fun onError(e: Throwable?) {
                view?.hideLoading()
                view?.showProgress()
            }

            override fun onCompleted() {

            }

        })
    }

    override fun unsubscribeAll() {
        super.unsubscribeAll()
        // Every later view?. call in both subscribers becomes a no-op, including calls from
        // requests still in flight.
        this.view = null
    }

    /**
     * Encodes content into a 240x240 black-on-white QR bitmap when the observable built in
     * showQrCode is subscribed.
     */
    class QrBitmapCallable(private val content: String) : Callable<Bitmap> {
        private val size = 240
        override fun call(): Bitmap {
            val encodeHints = Hashtable<EncodeHintType, Any>()
            encodeHints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // A margin of 0 asks the writer for no quiet-zone border around the code.
            encodeHints[EncodeHintType.MARGIN] = "0"
            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, encodeHints)
            val pixels = IntArray(size * size)
            for (y in 0 until size) {
                for (x in 0 until size) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: pixel x=3, y=2 lands at 2*240+3 = 483. Set bits become
                        // opaque black and clear bits opaque white.
                        pixels[y * size + x] = 0xff000000.toInt()
                    } else {
                        pixels[y * size + x] = 0xffffffff.toInt()
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size)
            return bitmap
        }
    }

    /**
     * Takes Any? because the observable in showQrCode is typed Any?. The cast in onNext relies on
     * QrBitmapCallable being its only source.
     */
    class BitmapSubscriber(private val presenter: DeviceQRCodePresenter) : Subscriber<Any?>() {
        override fun onNext(t: Any?) {
            val bitmap = t as Bitmap
            presenter.view?.showQrCode(bitmap)
        }

        override fun onError(e: Throwable?) {
            // An encoding failure reaches the view as hideProgress, which the activity handles by
            // finishing.
            presenter.view?.hideProgress()
        }

        override fun onCompleted() {

        }
    }

    fun showQrCode(qCode: String?) {
        // Null or empty values are logged and dropped. The content layout is left visible with no
        // image.
        if (TextUtils.isEmpty(qCode)) {
            LogUtil.log("DeviceQRCodePresenter", "获取的qId为空")
            return
        }

        // The value is appended as the u query parameter as-is, with no encoding applied.
        val uLink = "hc://app.example/device/share?u=" + qCode
        val callable = QrBitmapCallable(uLink)
        val subscriber = BitmapSubscriber(this)
        val observable = Observable.fromCallable<Any?>(callable)
        subscribeIoObserveMain(observable, subscriber)
    }

}
