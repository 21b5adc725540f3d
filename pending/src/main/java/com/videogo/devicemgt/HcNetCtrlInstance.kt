package com.videogo.devicemgt

import android.os.Handler
import android.os.Looper
import com.hikvision.netsdk.HCNetSDK
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.device.DeviceInfoEx
import com.videogo.util.ThreadManager

/**
 * Logs in to a device with the device SDK and an account the user typed, off the main thread; the result
 * (SDK error code, and whether the login worked) comes back on the main thread.
 */
object HcNetCtrlInstance {

    interface LoginCallback {
        fun onLoginResult(errorCode: Int, loginState: Boolean)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun loginDevice(deviceInfo: DeviceInfoEx, username: String?, password: String?, callback: LoginCallback?) {
        ThreadManager.getDefaultPool().execute {
            val sdk = HCNetSDK.getInstance()
            val ip = deviceInfo.getDeviceIP()
            val port = deviceInfo.getDevicePort()
            val loginId = if (ip.isNullOrEmpty() || port <= 0) -1
            else sdk.NET_DVR_Login_V30(ip, port, username ?: "", password ?: "", NET_DVR_DEVICEINFO_V30())
            val errorCode = if (loginId >= 0) 0 else sdk.NET_DVR_GetLastError()
            if (loginId >= 0) {
                deviceInfo.loginInfo.setUserName(username)
                deviceInfo.password = password
                sdk.NET_DVR_Logout_V30(loginId)
            }
            mainHandler.post { callback?.onLoginResult(errorCode, loginId >= 0) }
        }
    }
}
