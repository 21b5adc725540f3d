/*
 * Runs a SADP network search for devices and passes to the view those whose serial number contains
 * a keyword. startSearch stores the keyword and starts the search on a new thread with
 * findCallBack. On success it starts a 20-second timer whose subscriber calls the view's
 * onActivate. On failure it calls onRefresh. findCallBack converts each reported device with
 * toSadpDevice and passes matching devices to view.showSadpDevice on the main thread, reading the
 * keyword that startSearch last stored. stopSearch is static and stops the SADP search without
 * needing an instance.
 */
package com.hikvision.hikconnect.add.unbind.activity

import android.content.Context
import com.hikvision.sadp.DeviceFindCallBack
import com.hikvision.sadp.SADP_DEVICE_INFO
import com.hikvision.sadp.Sadp
import com.elvoro.iVMS.base.ByteArrayUtil
import com.elvoro.iVMS.entity.SADPDevice
import com.videogo.app.BasePresenter
import com.videogo.util.ConnectionDetector
import com.videogo.util.LogUtil
import rx.schedulers.Schedulers
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import unnamed.AppErrorManager
import rx.Observable
import unnamed.SadpDeviceContract
import rx.Subscriber
import java.util.concurrent.TimeUnit

/**
 * 解绑设备搜索逻辑的Presenter
 */
class DeviceUnbindPresenter(view: SadpDeviceContract.SadpDeviceView<DeviceUnbindPresenter>) : BasePresenter(), SadpDeviceContract.SadpDevicePresenter {

    companion object {
        /**
         * 检测当前网络是否为wifi网络
         */
        fun isWifiNetwork(context: Context): Boolean {
            return ConnectionDetector.getConnectionType(context) == 3
        }

        /**
         * 停止搜索
         */
        @JvmStatic
        fun stopSearch() {
            LogUtil.log("DeviceUnbindPresenter", "停止搜索。。。")
            // SADP_Stop runs on a new thread; the empty subscribe only serves to trigger that
            // call.
            Observable.fromCallable { Sadp.getInstance().SADP_Stop() }
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
        }

    }

    /**
     * 视图
     */
    private val view: SadpDeviceContract.SadpDeviceView<DeviceUnbindPresenter>

    /**
     * 关键字
     */
    private var keyword = ""

    /**
     * 设备搜索结果回调，序列号包含关键字时通知视图
     */
    private val findCallBack = object : DeviceFindCallBack {

        // Called by the SADP library once per found device; Schedulers.immediate keeps the keyword
        // check on the calling thread, and only delivery to the view moves to the main thread.
        override fun fDeviceFindCallBack(deviceInfo: SADP_DEVICE_INFO?) {
            val sadpDevice = deviceInfo!!.toSadpDevice()
            LogUtil.log("DeviceUnbindPresenter", "搜到设备${sadpDevice.serialNo}")
            Observable.fromCallable {
                // contains("") is always true, so with the default empty keyword every found
                // device is shown; with keyword "A12", serial "XA12B" matches and "XA1B2" does
                // not.
                if (sadpDevice.serialNo.contains(keyword)) {
                    LogUtil.log("DeviceUnbindPresenter", "搜索成功${sadpDevice.serialNo}")
                    sadpDevice
                } else {
                    // A non-matching device is emitted as null and dropped in call below instead
                    // of being filtered out of the stream.
                    null
                }
            }.subscribeOn(Schedulers.immediate())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<SADPDevice?>{
                        override fun call(t: SADPDevice?) {
                            if (t != null) {
                                view.showSadpDevice(t)
                            }
                        }

                    })
        }
    }

    /**
     * 初始化
     */
    init {
        this.view = view
    }

    /**
     * 开始搜索
     */
    fun startSearch(k: String) {
        // The keyword is set before the search starts so that callbacks from this search already
        // compare against it.
        keyword = k
        LogUtil.log("DeviceUnbindPresenter", "开始搜索设备....")
        Observable.fromCallable {
            // Steps run in order: clear earlier SADP state, send an inquiry, set the filter rule,
            // then start the search with findCallBack.
            Sadp.getInstance().SADP_Clearup()
            Sadp.getInstance().SADP_SendInquiry()
            // Both the filter and start steps run even if the first fails; result becomes false if
            // either fails, and if both fail the stored error code is the one from SADP_Start_V30.
            var result = true
            if (!Sadp.getInstance().SADP_SetDeviceFilterRule(0, null)) {
                AppErrorManager.getInstance().errorCode = Sadp.getInstance().SADP_GetLastError()
                LogUtil.log("SadpDevice", "开启搜索失败ErrorCode:${AppErrorManager.getInstance().errorCode}")
                // 设置过滤规则失败
                result = false
            }
            // 开始搜索
            if (!Sadp.getInstance().SADP_Start_V30(findCallBack)) {
                AppErrorManager.getInstance().errorCode = Sadp.getInstance().SADP_GetLastError()
                LogUtil.log("SadpDevice", "开启搜索失败ErrorCode:${AppErrorManager.getInstance().errorCode}")
                // 开启搜索失败
                result = false
            }
            return@fromCallable result
        }.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Boolean> {
                    override fun call(success: Boolean?) {
                        // true starts the 20-second countdown; false calls onRefresh at once
                        // without starting a timer.
                        if (success!!) {
                            startCountdown(this@DeviceUnbindPresenter)
                        } else {
                            // 开启搜索失败，通知视图
                            view.onRefresh()
                        }
                    }
                })
    }

    /**
     * 定时器订阅
     */
    class SearchTimerSubscriber(private val presenter: DeviceUnbindPresenter) : Subscriber<Long>() {
        /**
         * Receives the single value 0 emitted 20 s after startCountdown and calls onActivate
         * whether or not any device was found; completion and errors are ignored.
         */
        override fun onNext(next: Long?) {
            LogUtil.log("DeviceUnbindPresenter", "开始倒计时：$next")
            // 倒计时结束，通知视图
            presenter.view.onActivate()
        }

        override fun onCompleted() {

        }

        override fun onError(e: Throwable?) {

        }

    }

}

/**
 * 开始倒计时，20s
 */
private fun startCountdown(presenter: DeviceUnbindPresenter) {
    // Emits 0 after 1000 × 20 = 20000 ms; each call starts its own timer and nothing here cancels
    // an earlier one.
    LogUtil.log("DeviceUnbindPresenter", "开始倒计时....")
    // 开始个定时任务，20s后通知视图
    val observable = Observable.just(0L)
            .delay(1000L * 20, TimeUnit.MILLISECONDS)
    presenter.subscribeIoObserveMain(observable, DeviceUnbindPresenter.SearchTimerSubscriber(presenter))
}

/**
 * 将SADP_DEVICE_INFO转换为SADPDevice
 */
private fun SADP_DEVICE_INFO.toSadpDevice(): SADPDevice {
    // Each byte field is trimmed with ByteArrayUtil.trim and then turned into text by
    // bytesToString, which maps a null result to an empty string.
    val szSerialNO = ByteArrayUtil.trim(this.szSerialNO)
    val szIPv4Address = ByteArrayUtil.trim(this.szIPv4Address)
    val szIPv4Gateway = ByteArrayUtil.trim(this.szIPv4Gateway)
    val szIPv4SubnetMask = ByteArrayUtil.trim(this.szIPv4SubnetMask)
    val szMAC = ByteArrayUtil.trim(this.szMAC)
    val szDevDesc = ByteArrayUtil.trim(this.szDevDesc)
    // activated is true only when byActivated equals 0; any other byte gives false.
    val bActive = this.byActivated == 0.toByte()
    val szDeviceSoftwareVersion = ByteArrayUtil.trim(this.szDeviceSoftwareVersion)
    val szIPv6Address = ByteArrayUtil.trim(this.szIPv6Address)
    val szIPv6Gateway = ByteArrayUtil.trim(this.szIPv6Gateway)
    val bIPv6MaskLen = this.byIPv6MaskLen
    val bDhcpEnabled = this.byDhcpEnabled
    val wHttpPort = this.wHttpPort
    val dwPort = this.dwPort
    val sadpDevice = SADPDevice()
    sadpDevice.setSerialNo(bytesToString(szSerialNO))
    sadpDevice.setIpv4Address(bytesToString(szIPv4Address))
    sadpDevice.setPort(dwPort)
    sadpDevice.setSubnetMask(bytesToString(szIPv4SubnetMask))
    sadpDevice.setIpv4Gateway(bytesToString(szIPv4Gateway))
    sadpDevice.setMac(bytesToString(szMAC))
    sadpDevice.setActivated(bActive)
    sadpDevice.setSoftwareVersion(bytesToString(szDeviceSoftwareVersion))
    sadpDevice.setIpv6Address(bytesToString(szIPv6Address))
    sadpDevice.setIpv6Gateway(bytesToString(szIPv6Gateway))
    sadpDevice.setIpv6MaskLen(bIPv6MaskLen)
    sadpDevice.setDhcpEnabled(bDhcpEnabled)
    sadpDevice.setHttpPort(wHttpPort)
    // The device type is taken from the description field szDevDesc.
    sadpDevice.setDeviceType(bytesToString(szDevDesc))
    return sadpDevice
}

private fun bytesToString(bytes: ByteArray?) = if (bytes == null) {
    ""
} else {
    // String(bytes) decodes using the platform default charset.
    String(bytes)
}
