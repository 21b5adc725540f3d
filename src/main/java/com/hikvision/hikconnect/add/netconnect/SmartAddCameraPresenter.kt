/*
 * Adds a camera over Wi-Fi in three steps: one-step configuration sends the network name and
 * password, an SADP broadcast search looks for the camera on the local network, and once 60 s of
 * the 90 s countdown remain, the cloud is polled with `ssid` every 3 s. Whichever search finds the
 * camera first moves `searchStage` under the presenter's monitor, so the other search's result is
 * dropped. `startSadpSearch` must run first, because its countdown drives the SADP refreshes and
 * starts the cloud search. `stopSadpSearch` removes the listener and releases the lock, the
 * configuration and the timer. `addDevice` then logs in to the camera with retries.
 */
package com.hikvision.hikconnect.add.netconnect

import android.content.Context
import android.net.wifi.WifiManager
import android.os.CountDownTimer
import android.text.TextUtils
import com.hikvision.wifi.configuration.BaseUtil
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager
import com.elvoro.iVMS.app.CustomApplication
import com.videogo.app.BasePresenter
import com.videogo.cameralist.CameraMgtCtrl
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.exception.ExtraException
import com.videogo.pre.model.device.SadpDeviceInfo
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.stat.HikStat
import com.videogo.util.DevPwdUtil
import com.videogo.util.LogUtil
import java.util.concurrent.Callable
import rx.schedulers.Schedulers
import unnamed.AddDeviceContract.AddDevicePresenter
import unnamed.AddDeviceContract.AddDeviceView
import rx.android.schedulers.AndroidSchedulers
import unnamed.AppConfig
import unnamed.CallModeUtil
import unnamed.CameraListController
import unnamed.DeviceManager
import unnamed.LocalInfo
import rx.functions.Action1 as ResultAction
import rx.Observable
import unnamed.SadpDiscovery
import unnamed.SadpListener
import rx.Subscriber

/**
 * The presenter implements `SadpListener`, so `SadpDiscovery` calls `onDeviceFound` on it only
 * while `startSadpSearch` has it registered. `view` may be null, and most callbacks check for that
 * before using it.
 */
class SmartAddCameraPresenter(
        internal val view: AddDeviceView<*>?
) : BasePresenter(), SadpListener, AddDevicePresenter {

    /**
     * 一步配置管理对象
     */
    private var wifiConfigManager: OneStepWifiConfigurationManager? = null

    /**
     * Wi-Fi组播锁，SADP需要占用该锁实现sadp广播包搜索摄像机
     */
    private var multicastLock: WifiManager.MulticastLock? = null

    /**
     * Sadp搜索倒计时，每秒回调一次
     */
    private var searchTimer: CountDownTimer? = null

    /**
     * 配置倒计时
     */
    private var configTimer: CountDownTimer? = null

    /**
     * Sadp倒计时剩余时间
     */
    private var countdown: Int = 0

    /**
     * SADP搜索状态
     */
    private var state: Int = 1

    /**
     * 设备搜索阶段，sadp搜索，远程协议搜索
     */
    private var searchStage = SADP_SEARCH_PREPARE

    /**
     * Read from `BaseUtil.getMaskIpAddress` on each `startSmartConfig`. It reaches the manager
     * only when a new manager is created.
     */
    private var gatewayAddress = ""

    /**
     * 搜索的目标设备标识
     */
    var ssid = ""

    /**
     * 创建时间
     */
    private val startTime = System.currentTimeMillis()

    companion object {
        private val TAG = SmartAddCameraPresenter::class.java.simpleName

        // `state` uses 2 (searching) and 4 (stopped). `searchStage` moves from PREPARE to REMOTE
        // to COMPLETE, and goes back to PREPARE when SADP wins, the countdown ends, or the
        // presenter unsubscribes.
        private const val SEARCH_TYPE_SADP = 2
        private const val SADP_SEARCH_STOPPED = 4
        private const val SADP_SEARCH_PREPARE = 8
        private const val SADP_SEARCH_REMOTE = 16
        private const val SADP_SEARCH_COMPLETE = 32
    }

    /**
     * These accessors lock the presenter itself, the same monitor as the `synchronized(this)`
     * blocks. The cloud thread and the main thread therefore see one consistent stage.
     */
    @Synchronized
    fun getState(): Int {
        return this.state
    }

    @Synchronized
    fun setSearchStage(searchStage: Int) {
        this.searchStage = searchStage
    }

    @Synchronized
    fun getSearchStage(): Int {
        return searchStage
    }

    /**
     * 启动一步配置
     */
    fun startSmartConfig(wifiSsid: String, password: String) {

        LogUtil.debugLog(TAG, "smartConfig开始...")
        // An empty network name returns before any manager or multicast lock is created.
        if (TextUtils.isEmpty(wifiSsid)) {
            return
        }
        val instance = CustomApplication.getInstance()
        val context = instance.applicationContext
        gatewayAddress = BaseUtil.getMaskIpAddress(context)
        // The manager is reused across calls. `stopSmartConfig` nulls it, so the next start builds
        // a new one with the current gateway address.
        if (null == wifiConfigManager) {
            wifiConfigManager = OneStepWifiConfigurationManager(context, gatewayAddress)
        }
        // The lock is released only through `releaseMulticastLock`, which `stopSadpSearch` and
        // `unsubscribeAll` call.
        initMulticastLock()
        val result = wifiConfigManager!!.startConfig(wifiSsid, password)
        // Result codes are only logged. Other values fall through silently, and the caller gets no
        // return value.
        when (result) {
            1 -> LogUtil.debugLog(TAG, "正在发送，请稍候...")
            2 -> LogUtil.debugLog(TAG, "开始向网关地址: ${gatewayAddress}发送数据.")
            3 -> LogUtil.debugLog(TAG, "调用发送接口: 参数异常")
        }

    }

    /**
     * 启动SADP搜索
     */
    fun startSadpSearch() {
        LogUtil.debugLog(TAG, "sadp设备搜索开始...")
        // Registering before `startSearch` routes every SADP hit to `onDeviceFound`.
        // `stopSadpSearch` sets the listener back to null.
        SadpDiscovery.getInstance().run { setListener(this@SmartAddCameraPresenter) }
        SadpDiscovery.getInstance().startSearch()
        // While `state` is 2, `onTick` keeps refreshing SADP and a cloud result stops SADP.
        state = SEARCH_TYPE_SADP
        // A new search (a retry after a failed add) looks in the cloud again at 60 s left.
        setSearchStage(SADP_SEARCH_PREPARE)
        // sadp搜索支持90s
        startSearchTimer(90 * 1000L)
    }

    /**
     * 远程协议搜索设备信息反馈
     */
    private class RemoteSearchResult {
        /**
         * -1 means the search call returned without throwing. 102031 is also treated as a hit, and
         * the device is handed to `addSearchDevice` instead.
         */
        var errorCode = -1
        var device: SearchDeviceInfo? = null
    }

    /**
     * 启动远程协议搜索
     */
    fun startRemoteSearch() {
        LogUtil.debugLog(TAG, "云设备搜索开始...")
        // If a second call arrives while polling is already active, it returns here, so it does
        // not start another loop.
        if (searchStage == SADP_SEARCH_REMOTE) {
            LogUtil.debugLog(TAG, "已经在云设备搜索中，不需要重复启动云设备搜索")
            return
        }
        searchStage = SADP_SEARCH_REMOTE
        // The callable runs on a new thread, and `onNext` receives its result on the main thread.
        val obServer = Observable.fromCallable(object : Callable<Any?> {
            override fun call(): Any? {
                return searchRemoteDevice()
            }

            private fun searchRemoteDevice(): RemoteSearchResult? {
                val result = RemoteSearchResult()
                // The loop ends as soon as another path changes the stage: an SADP hit, the
                // countdown finishing, or `unsubscribeAll`. It then emits null.
                while (getSearchStage() == SADP_SEARCH_REMOTE) {
                    LogUtil.debugLog(TAG, "云设备循环搜索中")
                    // The error code is reset each round so that a call that returns normally is
                    // read as -1.
                    result.errorCode = -1
                    try {
                        if (CallModeUtil.isCallEnabled()) {
                            result.device = CameraMgtCtrl.searchDevice(ssid)
                        } else {
                            result.device = CameraMgtCtrl.searchDeviceWithType(ssid, 1)
                        }
                    } catch (e: ExtraException) {
                        // Both exception types carry an error code and may also carry the device
                        // that was found.
                        result.errorCode = e.getErrorCode()
                        if (e.getObject() != null && e.getObject() is SearchDeviceInfo) {
                            result.device = e.getObject() as SearchDeviceInfo
                        }
                    } catch (e: VideoGoNetSDKException) {

                        result.errorCode = e.getErrorCode()
                        if (e.getObject() != null && e.getObject() is SearchDeviceInfo) {
                            result.device = e.getObject() as SearchDeviceInfo
                        }
                    }

                    // For example, a device with code 102031 is accepted. A null device, or any
                    // other code, sleeps 3 s and polls again.
                    if (result.device != null && (result.errorCode == -1 || result.errorCode == 102031)) {
                        LogUtil.debugLog(TAG, "搜索设备结果：" + result.device!!)
                        // The stage is checked and set under the presenter lock. If SADP has
                        // already moved the stage off REMOTE, this result is discarded. Otherwise
                        // COMPLETE makes a later SADP hit return without showing anything.
                        synchronized(this@SmartAddCameraPresenter) {
                            if (searchStage != SADP_SEARCH_REMOTE) {
                                return null
                            }
                            searchStage = SADP_SEARCH_COMPLETE
                        }
                        return result
                    }

                    try {
                        // With polling starting at 60 s left, this allows about 20 rounds before
                        // the countdown ends.
                        Thread.sleep(3000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                return null
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())

        obServer.subscribe(object : Subscriber<Any>() {

            override fun onNext(o: Any?) {
                // Null arrives when polling stopped without a hit, and nothing is shown in that
                // case.
                val result = o as RemoteSearchResult?
                view?.let {
                    // A cloud hit ends SADP, the multicast lock, one-step configuration and the
                    // countdown, but only if SADP is still marked as searching.
                    if (getState() == SEARCH_TYPE_SADP && result != null) {
                        // 如果sadp还在，关闭之
                        stopSadpSearch()
                    }
                    if (result != null && result.device != null) {
                        when (result.errorCode) {
                            -1 -> {
                                // 在线设备
                                view.showSearchResult(result.device as SearchDeviceInfo)
                            }
                            102031 -> view.addSearchDevice(result.device as SearchDeviceInfo)
                        }
                    }
                }
            }

            override fun onCompleted() {}
            override fun onError(e: Throwable?) {

            }

        })
    }

    /**
     * SADP搜索到设备
     *
     * @param content   搜索到的设备信息，如果包含目标设备标识，则停止搜索，展示摄像机信息供用户添加
     */
    override fun onDeviceFound(content: String, b: Byte, b1: Byte, b2: Byte, b3: Byte) {

        LogUtil.debugLog(TAG, "sadp搜索到设备..." + content)
        // Both values are required because `contains("")` would match every device reported by
        // SADP.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(ssid)) {
            return
        }
        if (content.contains(ssid)) {
            // SADP stops before the stage check, so a hit still ends the search even when the
            // cloud has already reported.
            stopSadpSearch()
            synchronized(this) {
                // COMPLETE means the cloud already showed the device. Resetting REMOTE to PREPARE
                // makes the polling loop exit and emit null.
                if (searchStage == SADP_SEARCH_COMPLETE) {
                    return
                }
                if (searchStage == SADP_SEARCH_REMOTE) {
                    searchStage = SADP_SEARCH_PREPARE
                }
            }
            // 摄像机解析
            val deviceInfo = SadpDeviceInfo(content, b, b1, b2, b3)
            // The callable runs on the SADP callback thread, and only the view call moves to the
            // main thread.
            Observable.fromCallable(Callable { true }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.immediate()).subscribe(ResultAction {
                view?.run {
                    showSadpResult(deviceInfo)
                }
            })
        }

    }

    /**
     * 申请Wi-Fi组播锁
     */
    private fun initMulticastLock() {
        val instance = CustomApplication.getInstance()
        val context = instance.applicationContext
        // A lock is created only when none is held, so repeated starts don't stack acquisitions.
        if (multicastLock == null && context != null) {
            val wm = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (null != wm) {
                multicastLock = wm.createMulticastLock("videogo_multicate_lock")
                // The lock is reference counted with a single acquire, so the one release in
                // `releaseMulticastLock` frees it.
                multicastLock!!.setReferenceCounted(true)
                multicastLock!!.acquire()
            }
        }
    }

    /**
     * Nulling the field skips a second release and lets the next init create a fresh lock.
     */
    private fun releaseMulticastLock() {
        if (null != multicastLock) {
            multicastLock!!.release()
            multicastLock = null
        }
    }

    /**
     * 停止一步配置
     */
    private fun stopSmartConfig() {
        LogUtil.debugLog(TAG, "stopConfigOnThread .cost time start = " + Thread.currentThread())
        val currentTimeMillis = System.currentTimeMillis()
        // Nulling the manager forces `startSmartConfig` to build a new one. The surrounding logs
        // time how long `stopConfig` takes.
        if (wifiConfigManager != null) {
            wifiConfigManager!!.stopConfig()
            wifiConfigManager = null
        }
        LogUtil.debugLog(TAG, "stopConfigOnThread .cost end = " + Thread.currentThread() + ","
                + (System.currentTimeMillis() - currentTimeMillis) + "ms")
    }

    /**
     * This is called from the SADP hit, the cloud hit, the countdown finish and `unsubscribeAll`.
     * Each teardown step checks for null first, so repeat calls only clear the listener again.
     */
    private fun stopSadpSearch() {
        LogUtil.debugLog(TAG, "sadp设备搜索停止...")
        // The stopped state turns off refreshes in `onTick` and keeps a cloud hit from stopping
        // SADP a second time.
        state = SADP_SEARCH_STOPPED
        SadpDiscovery.getInstance().setListener(null)
        releaseMulticastLock()
        stopSmartConfig()
        searchTimer?.run {
            this.cancel()
            searchTimer = null
        }
    }

    /**
     * The login runs through `LoginCallable`. A `retryCount` of 2 gives three attempts in total
     * before the view is sent back to `onSearchStart`.
     */
    fun addDevice(deviceSerial: String, password: String, retryCount: Int) {
        val login = Observable.fromCallable(LoginCallable(deviceSerial, password))
        subscribeIoObserveMain(login, object : Subscriber<Any>() {
            override fun onCompleted() {}
            override fun onNext(t: Any?) {
                val deviceInfoEx = t as DeviceInfoEx
                HikStat.onEvent(6003, 1, System.currentTimeMillis(), 0)// 行为统计
                view?.run {
                    showDeviceDetail(deviceInfoEx)
                }
            }

            override fun onError(e: Throwable?) {
                // Any exception other than these two is recorded with code 0.
                val errorCode = if ((e != null && e is VideoGoNetSDKException)) {
                    e.getErrorCode()
                } else if ((e != null && e is ExtraException)) {
                    e.getErrorCode()
                } else {
                    0
                }
                // Every failed attempt is recorded, so one call with retries can log several
                // failure events.
                HikStat.onEvent(6003, 1, System.currentTimeMillis(), errorCode)// 行为统计
                if (retryCount > 0) {
                    addDevice(deviceSerial, password, retryCount - 1)
                    return
                }
                view?.run {
                    onSearchStart()
                }
            }


        })

    }

    /**
     * 启动sadp或者远程协议的循环搜索算法
     */
    fun startSearchTimer(interval: Long) {
        // Each tick rounds the remaining time to whole seconds. For a 90 s search, 89 600 ms gives
        // 90. SADP is refreshed on even seconds, and the cloud search starts on the first tick at
        // or below 60.
        searchTimer = object : CountDownTimer(interval, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countdown = Math.round(millisUntilFinished / 1000f)
                view?.showErrorCode(countdown)
                // 每2秒刷新一次SADP搜索
                if (getState() == SEARCH_TYPE_SADP && countdown.toLong() % 2 == 0L) {
                    SadpDiscovery.getInstance().refreshSearch()
                    LogUtil.debugLog(TAG, "sadp设备搜索inquiry()问询" + countdown)
                }
                // 剩余60秒内启动远程协议搜索
                if (getSearchStage() == SADP_SEARCH_PREPARE && countdown <= 60) {
                    LogUtil.debugLog(TAG, "remote搜索开始" + countdown)
                    startRemoteSearch()
                }
            }

            // If the stage is still REMOTE, nothing has been found in time. Resetting it to
            // PREPARE lets the cloud loop exit after its current round.
            override fun onFinish() {
                // 倒计时结束时仍在远程协议搜索，则停止搜索并通知界面
                stopSadpSearch()
                if (getSearchStage() == SADP_SEARCH_REMOTE) {
                    setSearchStage(SADP_SEARCH_PREPARE)
                    view?.onAddSuccess()
                }
            }


        }.apply {
            this?.start()
        }

    }

    /**
     * A non-null `configTimer` serves as the running flag read by `WaitDeviceOnline` and
     * `ConfigResultObserver`. Clearing it ends the polling loop after the current 5 s sleep.
     */
    @Synchronized
    private fun isConfigTimerRunning(): Boolean {
        return null != configTimer
    }

    /**
     * 取消配置倒计时
     */
    @Synchronized
    private fun cancelConfigTimer() {
        configTimer?.run {
            this.cancel()
            configTimer = null
        }

    }

    /**
     * Resetting the stage to PREPARE makes any cloud polling thread exit and emit null.
     */
    override fun unsubscribeAll() {
        super.unsubscribeAll()
        releaseMulticastLock()
        stopSmartConfig()
        stopSadpSearch()
        searchStage = SADP_SEARCH_PREPARE
    }

    /**
     * 配置结果回调
     */
    class ConfigResultObserver internal constructor(private val presenter: SmartAddCameraPresenter) : Subscriber<Any>() {

        override fun onCompleted() {
        }

        override fun onNext(t: Any?) {
            val result = t as Boolean?
            presenter.view!!.dismissWaitingDialog()
            // Success is shown only while the config timer is still set, so a result that arrives
            // after the timeout is ignored. The timer is cleared in both cases.
            if (result != null && result && presenter.view != null && presenter.isConfigTimerRunning()) {
                presenter.view!!.onConfigSuccess()
            }
            presenter.cancelConfigTimer()
        }

        override fun onError(e: Throwable?) {
            presenter.view!!.dismissWaitingDialog()
        }
    }

    /**
     * This is a single 2-minute timeout; the ticks do nothing. Finishing clears the config timer,
     * which also stops `WaitDeviceOnline`.
     */
    class ConfigTimeoutTimer internal constructor(private val presenter: SmartAddCameraPresenter) :
            CountDownTimer(2 * 60 * 1000L, 1000) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            presenter.cancelConfigTimer()
            presenter.view?.run {
                dismissWaitingDialog()
                refreshDeviceList()
            }
        }
    }

    private class WaitDeviceOnline internal constructor(private val presenter: SmartAddCameraPresenter, private val deviceInfo: DeviceInfoEx) : Callable<Boolean> {

        override fun call(): Boolean {
            return pollUntilOnline()
        }

        private fun pollUntilOnline(): Boolean {
            // Every 5 s the loop stops real play and checks the local online flag. It then
            // refreshes from the server and checks the stored copy, and returns true only when
            // both are online. Caught exceptions are printed and the loop continues.
            while (presenter.isConfigTimerRunning()) {
                try {
                    Thread.sleep(5 * 1000)
                    CameraListController.getInstance().stopRealPlay(deviceInfo)
                    if (deviceInfo.isOnline()) {
                        try {
                            CameraMgtCtrl.refreshDeviceInfo(deviceInfo.getDeviceSerial())
                            val deviceFromHC = DeviceManager.getInstance().getDeviceBySerial(deviceInfo.getDeviceSerial())!!
                            if (deviceFromHC.isOnline()) {
                                return true
                            }
                        } catch (e: ExtraException) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } catch (e: VideoGoNetSDKException) {
                    e.printStackTrace()
                }

            }
            return false
        }
    }

    /**
     * 摄像机设备登录
     */
    private class LoginCallable internal constructor(private val deviceSerial: String, private val password: String) : Callable<DeviceInfoEx> {

        override fun call(): DeviceInfoEx {
            // Exceptions from `CameraMgtCtrl.addDevice` propagate to the subscriber's `onError`,
            // where the retry count decides the next step.
            val deviceInfoEx = CameraMgtCtrl.addDevice(deviceSerial, password)
            if (AppConfig.loginType.get() != 1) {
                LogUtil.debugLog(SmartAddCameraPresenter.TAG, "run: 游客$deviceInfoEx")
            } else {
                LogUtil.debugLog(SmartAddCameraPresenter.TAG, "run: 登录$deviceInfoEx")
            }

            // 如果密码非空设置到设备信息里
            if (!TextUtils.isEmpty(password)) {
                LocalInfo.getInstance()?.run {
                    deviceInfoEx.setPassword(password)
                    // 保存验证码
                    CustomApplication.getInstance()
                    val deviceId = deviceInfoEx.getDeviceSerial()
                    DevPwdUtil.savePassword(deviceId, password)
                }
            }
            // A forced refresh is requested whether or not a password was given.
            LocalInfo.getInstance()?.run {
                setForceRefresh()
            }
            return deviceInfoEx
        }

    }
}
