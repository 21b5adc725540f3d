/*
 * Sends device time zone read and write requests on the io scheduler and delivers their results on
 * the main thread through subscriber objects. Each request calls showLoading first, and the
 * subscriber hides it again on a result or an error. Both subscribers get the presenter itself and
 * reach the view through its public view field.
 */
package be.quanovik.accesscontrol.setting.system.timezone

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus

import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers
import unnamed.NikoDeviceRepository
import rx.Observable
import unnamed.TimezoneContract

class DeviceSettingsTimezonePresenter(var view : TimezoneContract.View2) : BasePresenter(), TimezoneContract.Presenter {

    fun getDeviceTimezone(deviceInfo: DeviceInfoEx) {
        val observable = NikoDeviceRepository.getDeviceTimezone(deviceInfo.deviceSerial).rxRemote()
        view.showLoading()
        // The result is delivered on the main thread, so TimezoneSubscriber can update widgets
        // directly.
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), TimezoneSubscriber(this))
    }

    // saves the time zone on the first device and, when there is one, on the second device too
    fun saveDeviceTimezone(deviceInfoList: List<DeviceInfoEx>, tzValue: String) {
        val observable1 = NikoDeviceRepository.setDeviceTimezone(deviceInfoList[0].deviceSerial, tzValue).rxRemote()
        var observable2: Observable<ResponseStatus>? = null
        // Only the first two devices in the list are used, and an empty list fails at index 0.
        if (deviceInfoList.size > 1) {
            observable2 = NikoDeviceRepository.setDeviceTimezone(deviceInfoList[1].deviceSerial, tzValue).rxRemote()
        }
        val observable: Observable<Boolean>
        if (observable2 != null) {
            // zip pairs one emission from each request, so the result is true only when both
            // devices report success; an error from either request goes to onError instead.
            observable = Observable.zip(observable1, observable2, BothSuccessCombiner)
        } else {
            // With a single device, its status alone decides the result.
            observable = observable1.map(IsSuccessMapper)
        }
        view.showLoading()
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), SaveResultSubscriber(this))
    }
}
