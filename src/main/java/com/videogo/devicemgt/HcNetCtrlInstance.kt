/*
 * Checks an account against a device by logging in through the device network SDK at the host and
 * port from the device's dynamic domain info, then logging out at once. The work runs on a new
 * thread. On success the account is stored under the device's serial. The callback then gets an
 * error code and a flag on the main thread.
 */
package com.videogo.devicemgt

import android.os.Handler
import android.os.Looper
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.device.DeviceInfoEx
import unnamed.DeviceLoginStore

/**
 * Logs in to a device with the device SDK through its dynamic domain and the server port of its
 * mapping mode, keeps the account that worked and answers on the main thread.
 */
object HcNetCtrlInstance {

    interface LoginCallback {
        fun onLoginResult(errorCode: Int, loginState: Boolean)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun loginDevice(deviceInfo: DeviceInfoEx, username: String, password: String, callback: LoginCallback?) {
        Thread {
            val hiddns = deviceInfo.hiddnsInfo
            val host = hiddns?.domainName
            // Mapping mode 1 takes the manual server port and any other mode the automatic one.
            // Missing domain info gives port 0, which the check below turns into a parameter
            // error.
            val port = if (hiddns == null) 0 else if (hiddns.mappingMode == 1) hiddns.manualServerPort else hiddns.autoServerPort
            var errorCode = 0
            var loginState = false
            if (host.isNullOrEmpty() || port <= 0) {
                errorCode = 330000 + HCNetSDK.NET_DVR_PARAMETER_ERROR
            } else {
                val sdk = HCNetSDK.getInstance()
                val loginId = sdk.NET_DVR_Login_V30(host, port, username, password, NET_DVR_DEVICEINFO_V30())
                if (loginId >= 0) {
                    loginState = true
                    sdk.NET_DVR_Logout_V30(loginId)
                    DeviceLoginStore.getInstance().save(deviceInfo.deviceSerial, username, password)
                } else {
                    // SDK errors are moved into the app's range, so SDK error 7 is reported as
                    // 330007.
                    errorCode = 330000 + sdk.NET_DVR_GetLastError()
                }
            }
            // Posting to the main looper lets the callback update views; a null callback drops the
            // result.
            mainHandler.post { callback?.onLoginResult(errorCode, loginState) }
        }.start()
    }
}
