/*
 * Drives the device unbind screen by loading a verification image from the cloud client, checking
 * a device's credentials with a LAN login, and turning numeric error codes into toast messages on
 * the view. Each request is wrapped in an Observable and handed to the BasePresenter subscribe
 * helpers, and the result comes back to the view through a subscriber or listener. The companion
 * mapErrorCode table is shared by the image load and the unbind result listener. The login check
 * uses its own rule: only code 330001 is shown as a password error.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import android.graphics.drawable.Drawable
import com.ezviz.ezdatasource.AsyncListener
import com.ezviz.ezdatasource.From
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.app.BasePresenter
import com.videogo.exception.BaseException
import com.videogo.util.LogUtil
import unnamed.AppManager
import unnamed.CloudFileClient
import rx.Observable
import unnamed.QrCodeContract
import com.hikvision.hikconnect.R
import rx.Subscriber
import java.util.concurrent.Callable

/**
 * 设备 解绑首页 逻辑
 */
class DeviceUnbindHomePresenter(val view: QrCodeContract.QrCodeView<DeviceUnbindHomePresenter>) : BasePresenter(), QrCodeContract.QrCodePresenter {

    /**
     * Replaced with a new millisecond string each time the image is fetched, so it holds the value
     * that the current verification image was requested with.
     */
    var timestamp = System.currentTimeMillis().toString()

    override fun loadCoverImage() {
        val observable = Observable.fromCallable(Callable {
            // Set inside the callable, so the field changes only when the fetch actually runs.
            timestamp = System.currentTimeMillis().toString()
            CloudFileClient.getInstance()
            CloudFileClient.getVerifyCodeImage(timestamp)
        })
        subscribe(observable, object : Subscriber<Drawable>() {
            override fun onNext(drawable: Drawable) {
                view.showQrCode(drawable)
            }

            override fun onCompleted() {

            }

            // Only BaseException errors whose code is in mapErrorCode show a toast; any other
            // failure is ignored without a message.
            override fun onError(e: Throwable?) {
                if (e != null && e is BaseException) {
                    val ex = e as BaseException?
                    val errorCode = ex!!.errorCode
                    val pair = mapErrorCode(ex.errorCode)
                    if (pair > 0) {
                        view.showToast(pair)
                    }
                }
            }
        })
    }

    companion object {

        /**
         * Returns a string resource id, or -1 for an unknown code, and callers check for a value
         * above 0. For example, 102003 gives camera_not_online, while 999 gives -1 and no toast.
         */
        fun mapErrorCode(errorCode: Int): Int {
            return when (errorCode) {
                101011 -> R.string.kVerifyCodeError
                101012 -> R.string.kVerifyCodeBecomeInvalid
                102000 -> R.string.device_not_exit
                102003 -> R.string.camera_not_online
                102070 -> R.string.device_unbind_overlimit_per_ip
                102071 -> R.string.device_unbind_natip_not_match
                102072 -> R.string.device_unbind_param_not_match
                102073 -> R.string.device_unbind_trans_region
                400020 -> R.string.device_not_online
                else  -> -1
            }
        }
    }

    /**
     * Checks the device password by logging in to the device on the LAN; success goes on to the
     * unbind.
     */
    fun loginTheDevice(ip: String, port: Int, userName: String, password: String) {
        view.showWaitingDialog()
        subscribeIoObserveMain(Observable.fromCallable(LoginLogoutCallable(ip, port, userName, password)), UnbindSubscriber())
    }

    inner class UnbindSubscriber : Subscriber<Boolean>() {

        /**
         * LoginLogoutCallable either returns true or throws, so onSuccess runs only after a login
         * that succeeded.
         */
        override fun onNext(t: Boolean?) {
            view.dismissWaitingDialog()
            if (true == t) {
                view.onSuccess()
            }
        }

        override fun onCompleted() {
            view.dismissWaitingDialog()
        }

        /**
         * The dialog is dismissed on every path; a null or non-BaseException error gives no toast.
         */
        override fun onError(e: Throwable?) {
            view.dismissWaitingDialog()
            if (e == null) {
                return
            }
            if (e is BaseException) {
                val ex = e as BaseException?
                val errorCode = ex!!.errorCode
                // The callable adds 330000 to the SDK's last error, so SDK error 1 arrives here as
                // 330001 and is the only code reported as a wrong password. Every other code is
                // shown as a connection failure.
                if (ex.errorCode != 330001) {
                    view.showToast(R.string.kNetDvrErrorNetworkConnectFail)
                } else {
                    view.showToast(R.string.device_login_password_error)
                }
            }
        }
    }

    private class LoginLogoutCallable(private val ip: String, private val port: Int,
                                      private val userName: String, private val password: String) : Callable<Boolean> {

        @Throws(Exception::class)
        override fun call(): Boolean? {
            val lpDeviceInfo = NET_DVR_DEVICEINFO_V30()
            // The login handle is used only to prove the credentials work. It is logged out
            // straight away, and no session is kept.
            val iLogID = AppManager.getInstance().getNetSDK().NET_DVR_Login_V30(ip, port, userName, password, lpDeviceInfo)
            if (iLogID == -1) {
                val errorCode = AppManager.getInstance().getNetSDK().NET_DVR_GetLastError()
                throw BaseException(errorCode + 330000)
            } else {
                // The logout result is only logged, so a failed logout does not change the
                // returned true.
                val ret = AppManager.getInstance().getNetSDK().NET_DVR_Logout_V30(iLogID)
                LogUtil.infoLog("DeviceUnbindHomePresenter", "是否登出成功$ret")
            }
            return true
        }
    }

    inner class UnbindResultListener : AsyncListener<Any, BaseException>() {

        /**
         * super.onError runs first, then the dialog is closed and the code is mapped the same way
         * as the image-load errors.
         */
        override fun onError(e: BaseException?) {
            super.onError(e)
            view.dismissWaitingDialog()
            if (e != null) {
                val errorCode = e.errorCode
                val pair = mapErrorCode(e.errorCode)
                if (pair > 0) {
                    view.showToast(pair)
                }
            }
        }

        override fun onResult(responeData: Any, from: From?) {
            view.dismissWaitingDialog()
            view.onFailure()
        }
    }

}
