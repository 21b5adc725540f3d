/*
 * Presenter for the Wi-Fi QR screen. loadWifiInfo reads the connected network from WifiManager and
 * sends its name, saved password and security type to the view. nextStep encodes the chosen values
 * into a QR bitmap in the background. The companion qrSize is shared with QrEncodeTask, and
 * nextStep sets it before the encode task runs.
 */
package com.hikvision.hikconnect.add.wificonfig

import android.content.Context
import android.graphics.Bitmap
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.elvoro.iVMS.app.CustomApplication
import com.elvoro.iVMS.base.constant.LocalConfigConstant
import com.videogo.app.BasePresenter
import com.videogo.util.LogUtil
import com.videogo.util.WifiInfoUtils
import unnamed.LoginContract
import rx.Observable
import rx.Subscriber

class WiFiQRGeneratePresenter(val view: LoginContract.LoginView<WiFiQRGeneratePresenter>?) : BasePresenter(), LoginContract.LoginPresenter2 {
    companion object {
        /**
         * Side length in pixels of the square QR image; 0 means it has not been computed yet.
         */
        @JvmField
        var qrSize = 0
    }
    /**
     * Set once a saved configuration matching the current network is found; after that,
     * loadWifiInfo returns at once.
     */
    private var configApplied = false
    fun loadWifiInfo() {
        if (configApplied) {
            return
        }
        val wifiManager = CustomApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifiManager.isWifiEnabled) {
            val wifiInfo = wifiManager.connectionInfo
            LogUtil.log("WiFiQRGeneratePresenter", "wifiInfo:${wifiInfo!!}")
            // connectionInfo reports the SSID wrapped in double quotes, so they are stripped
            // before comparing it with the saved configurations.
            val username = wifiInfo.ssid.replace("\"", "")
            view?.showUsername(username)
            val wifiConfigurations = wifiManager.configuredNetworks
            var encryptionType = LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
            for (configuration in wifiConfigurations) {
                // A saved network matches only if both the unquoted SSID and the network id agree;
                // with no match, the type stays NONE and configApplied stays false.
                if (username == configuration.SSID?.replace("\"", "") && wifiInfo.networkId == configuration.networkId) {
                    encryptionType = getEncryptionType(configuration)
                    configApplied = true
                    break
                }
            }
            val password = WifiInfoUtils.getWifiPassword(CustomApplication.getInstance().applicationContext, username)
            view?.saveEncryptedPassword(username, password, encryptionType)
        } else {
            // With Wi-Fi off, the view goes straight to onLoginSuccess and gets no network
            // details.
            view?.onLoginSuccess()
        }
    }

    /**
     * Encodes the network as a Wi-Fi QR code off the main thread and hands the picture to the view.
     */
    fun nextStep(index: LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX, ssid: String, password: String) {
        if (qrSize <= 0) {
            // Two thirds of the screen width, e.g. a width of 1080 px gives 720 px.
            qrSize = CustomApplication.getInstance().resources.displayMetrics.widthPixels * 2 / 3
        }
        // Encoding errors arrive as a null bitmap in onNext; exceptions thrown elsewhere reach
        // onError, which also shows null.
        subscribeIoObserveMain(Observable.fromCallable(QrEncodeTask(index, ssid, password)), object : Subscriber<Bitmap?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
                view?.showCaptcha(null)
            }

            override fun onNext(bitmap: Bitmap?) {
                view?.showCaptcha(bitmap)
            }
        })
    }

    /**
     * Bits 1, 2 and 3 of allowedKeyManagement are WifiConfiguration.KeyMgmt WPA_PSK, WPA_EAP and
     * IEEE8021X; any of them, or a set first WEP key, yields WPA, and anything else yields NONE.
     */
    private fun getEncryptionType(configuration: WifiConfiguration): LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX {
        if (configuration.allowedKeyManagement.get(1)) {
            return LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
        } else if (configuration.allowedKeyManagement.get(2) || configuration.allowedKeyManagement.get(3)) {
            return LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
        } else if (configuration.wepKeys[0] != null) {
            return LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.WPA
        }
        return LocalConfigConstant.PASSWORD_ENCRYPTION_TYPE_INDEX.NONE
    }
}
