/*
 * Casts each emitted value to a Bitmap and shows it through the presenter's view; completion and
 * errors are ignored.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.graphics.Bitmap
import rx.Subscriber

class QrBitmapSubscriber(private val presenter: WiFiQRGeneratePresenter) : Subscriber<Any?>() {
    override fun onCompleted() {
    }

    override fun onError(e: Throwable?) {
    }

    override fun onNext(res: Any?) {
        val bitmap = res as Bitmap
        presenter.view?.showCaptcha(bitmap)
    }
}
