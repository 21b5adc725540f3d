/*
 * Wraps intercom repository calls as remote Observables and keeps local device data in step with
 * the device. syncDeviceNames fetches info for up to two devices. Where a device's display name
 * differs from the fetched name, it hands that name to saveDeviceName, which updates the
 * DeviceManager entry and sends the name through CasClientManager. refreshDeviceNames fetches the
 * lock list and passes it to applyLockDurations, which stores one open duration per device.
 */
package unnamed

import com.videogo.device.DeviceInfoEx
import com.videogo.eventbus.MyDeviceDoneEvent
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import com.videogo.pre.http.bean.isapi.niko.LocksParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.util.LogUtil
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object IntercomDeviceHelper {
    /**
     * No scheduler is applied here; callers pick threads when they subscribe.
     */
    @JvmStatic
    fun getDeviceInfo(deviceId: String): Observable<DeviceInfo?> {
        return IntercomDeviceRepository.getDeviceInfo(deviceId).rxRemote()
    }

    @JvmStatic
    fun setDeviceName(deviceId: String, deviceName: String): Observable<ResponseStatus?> {
        return IntercomDeviceRepository.updateDeviceStatus(deviceId, deviceName).rxRemote()
    }

    /**
     * Returns null for an empty list, otherwise an Observable emitting the fetched infos for the
     * first one or two devices; any further devices are ignored.
     */
    @JvmStatic
    fun syncDeviceNames(devices: List<DeviceInfoEx>): Observable<List<DeviceInfo?>?>? {
        LogUtil.debugLog("OkHttp", "获取两个设备的名称")
        return if (devices.size == 0) {
            null
        } else {
            val observable1 = getDeviceInfo(devices[0].deviceSerial)
            var observable2: Observable<DeviceInfo?>? = null
            if (devices.size > 1) {
                observable2 = getDeviceInfo(devices[1].deviceSerial)
            }
            // One device maps its single fetch; two are zipped, so both fetches must succeed
            // before either name is compared or saved.
            if (observable2 == null) {
                observable1.map<List<DeviceInfo?>?> { deviceInfo ->
                    if (devices[0].getDisplayName() != deviceInfo!!.deviceName) {
                        LogUtil.debugLog(
                            "OkHttp",
                            "更新平台 " + devices[0].deviceSerial + " -> " + deviceInfo.deviceID
                        )
                        saveDeviceName(devices[0].deviceSerial, deviceInfo.deviceName)
                    } else {
                        LogUtil.debugLog("OkHttp", deviceInfo.deviceName.toString() + " 设备名称一致，无需更新")
                    }
                    val list: MutableList<DeviceInfo?> = ArrayList<DeviceInfo?>()
                    list.add(deviceInfo)
                    list
                }
            } else {
                Observable.zip(
                    observable1, observable2
                ) { deviceInfo: DeviceInfo?, deviceInfo2: DeviceInfo? ->
                    if (devices[0].getDisplayName() != deviceInfo!!.deviceName) {
                        LogUtil.debugLog(
                            "OkHttp",
                            "更新平台 " + devices[0].deviceSerial + " -> " + deviceInfo.deviceID
                        )
                        saveDeviceName(devices[0].deviceSerial, deviceInfo.deviceName)
                    } else {
                        LogUtil.debugLog("OkHttp", deviceInfo.deviceName.toString() + " 设备名称一致，无需更新")
                    }
                    if (devices[1].getDisplayName() != deviceInfo2!!.deviceName) {
                        LogUtil.debugLog(
                            "OkHttp",
                            "更新平台 " + devices[1].deviceSerial + " -> " + deviceInfo2.deviceID
                        )
                        saveDeviceName(devices[1].deviceSerial, deviceInfo2.deviceName)
                    } else {
                        LogUtil.debugLog("OkHttp", deviceInfo2.deviceName.toString() + " 设备名称一致，无需更新")
                    }
                    val list: MutableList<DeviceInfo?> = ArrayList<DeviceInfo?>()
                    list.add(deviceInfo)
                    list.add(deviceInfo2)
                    list
                }
            }
        }
    }

    /**
     * A blank name skips the local update but is still sent to CasClientManager; both success and
     * failure post MyDeviceDoneEvent.
     */
    @JvmStatic
    fun saveDeviceName(deviceId: String, deviceName: String) {
        val deviceInfoEx: DeviceInfoEx? = DeviceManager.getInstance().getDeviceBySerial(deviceId)
        if (!deviceName.isBlank()) {
            deviceInfoEx!!.setDeviceName(deviceName)
        }
        // The send runs on an io thread and the event is posted from the main thread.
        Observable.create(Observable.OnSubscribe<Boolean?> { subscriber ->
            try {
                CasClientManager.getInstance().setDeviceName(deviceId, deviceName)
            } catch (e: VideoGoNetSDKException) {
                subscriber.onError(e)
            }
            subscriber.onNext(true)
            subscriber.onCompleted()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Boolean?>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    EventBus.getDefault().post(MyDeviceDoneEvent())
                }

                override fun onNext(aBoolean: Boolean?) {
                    // 发送设备修改成功的通知
                    EventBus.getDefault().post(MyDeviceDoneEvent())
                }
            })
    }

    /**
     * Fetches the lock list on an io thread and applies it on the main thread; errors are dropped,
     * so the stored duration stays as it was.
     */
    @JvmStatic
    fun refreshDeviceNames(deviceId: String) {
        IntercomDeviceRepository.getLocksList(deviceId).rxRemote()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<List<LocksParams>>() {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {}
                override fun onNext(params: List<LocksParams>) {
                    applyLockDurations(deviceId, params)
                }
            })
    }

    /**
     * Stores the largest openDuration among enabled locks; for example, enabled 5 and 10 plus a
     * disabled 20 give 10. With none enabled it stores -1, and an unknown serial is skipped.
     */
    @JvmStatic
    fun applyLockDurations(deviceId: String, params: List<LocksParams>) {
        var maxDuration = -1
        for (lock in params) {
            if (lock.enable && maxDuration < lock.openDuration) {
                maxDuration = lock.openDuration
            }
        }
        DeviceManager.getInstance().getDeviceBySerial(deviceId)?.setOpenDuration(maxDuration)
    }
}
