/*
 * Builds a Wi-Fi QR code image from a security type, SSID and password, as a Callable so it can
 * run off the calling thread. The text uses the WIFI:T:…;S:…;P:…; layout, is encoded by ZXing as a
 * square of the shared qrSize, and is copied module by module into an ARGB bitmap. qrSize must be
 * positive before call runs.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.hikvision.hikconnect.add.wificonfig.WiFiQRGeneratePresenter.Companion.qrSize
import com.elvoro.iVMS.base.constant.LocalConfigConstant
import com.videogo.util.LogUtil
import java.util.Hashtable
import java.util.concurrent.Callable

class QrEncodeTask(private val index: LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX, private val ssid: String, private val password: String) : Callable<Bitmap?> {
    override fun call(): Bitmap? {
        return createQrBitmap()
    }


    private fun createQrBitmap(): Bitmap? {
        var ret: Bitmap? = null
        try {
            // The enum ordinal indexes the name table, so the enum order and ENCRYPTION_TYPE_NAMES
            // must stay aligned.
            val wifiType = LocalConfigConstant.ENCRYPTION_TYPE_NAMES[index.ordinal]
            val wifiValue = StringBuilder().append("WIFI:T:").append(wifiType).append(';').append("S:").append(ssid).append(';').append("P:").append(password).append(';')

            LogUtil.log("OriginQRCode", "origin Value : ${wifiValue}")

            val hst = Hashtable<EncodeHintType, String>()
            hst[EncodeHintType.CHARACTER_SET] = "utf-8"

            val matrix = QRCodeWriter().encode(wifiValue.toString(),
                    BarcodeFormat.QR_CODE,
                    qrSize, qrSize, hst)

            val pixels = IntArray(qrSize * qrSize)
            for (y in 0 until qrSize) {
                for (x in 0 until qrSize) {
                    if (matrix.get(x, y)) {
                        // Pixels are row-major: with qrSize 300, module x=5, y=2 lands at 2*300+5
                        // = 605.
                        pixels.set(y * qrSize + x, Color.BLACK)
                    } else {
                        pixels.set(y * qrSize + x, Color.WHITE)
                    }
                }

            }

            val bitmap = Bitmap.createBitmap(qrSize,
                    qrSize, Bitmap.Config.ARGB_8888)
            // The stride equals the width, matching the row-major layout filled above.
            bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize)
            ret = bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return ret
    }
}
