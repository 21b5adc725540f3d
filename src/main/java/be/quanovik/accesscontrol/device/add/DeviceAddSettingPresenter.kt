/*
 * Provides the reactive building blocks for the device setting screen's presenter. It has
 * functions that turn a ResponseStatus into a Boolean, one that merges three Boolean results, a
 * factory that packs four fetched parameter sets into a DataObject, and two subscribers that
 * report to the view. Both subscribers hide the loading indicator before anything else, whether
 * the call succeeded or failed. Read results go to showSettings or showDetailError, and write
 * results go to onSaveSuccess or showOperationalError.
 */
package be.quanovik.accesscontrol.device.add

import com.videogo.app.BasePresenter
import com.videogo.pre.http.bean.isapi.niko.BellParams
import com.videogo.pre.http.bean.isapi.niko.CallParams
import com.videogo.pre.http.bean.isapi.niko.DeviceInfo
import com.videogo.pre.http.bean.isapi.niko.LocksParams
import com.videogo.pre.http.bean.isapi.niko.ResponseStatus
import com.videogo.restful.exception.VideoGoNetSDKException
import unnamed.DeviceAddSettingContract
import unnamed.NikoDeviceHelper
import rx.Subscriber
import rx.functions.Func1
import rx.functions.Func3
import rx.functions.Func4

/**
 * @Description : 设备后台配置Presenter
 */
class DeviceAddSettingPresenter(var view: DeviceAddSettingContract.View2) : BasePresenter(),
        DeviceAddSettingContract.Presenter {
    /**
     * 数据对象
     */
    class DataObject {
        /**
         * All four fields stay null until DataObjectFactory fills them in one step.
         */
        var bellParams: BellParams? = null
        var callParams: CallParams? = null
        var locksParams: List<LocksParams>? = null
        var deviceInfo: DeviceInfo? = null
    }

    /**
     * 数据订阅
     */
    class DataSubscriber(private val presenter: DeviceAddSettingPresenter) :
            Subscriber<Any>() {
        override fun onCompleted() {}
        /**
         * A VideoGoNetSDKException passes on its own error code, and any other throwable falls
         * back to the fixed code 99996.
         */
        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                presenter.view.showDetailError(e.errorCode)
            } else {
                presenter.view.showDetailError(99996)
            }
        }

        override fun onNext(o: Any) {
            // The cast assumes every emitted item is a DataObject; any other type throws
            // ClassCastException here.
            val dataObject = o as DataObject
            presenter.view.hideLoading()
            presenter.view.showSettings(dataObject)
        }

    }

    /**
     * 数据结果转换
     */
    object DataObjectFactory :
            Func4<BellParams, CallParams, List<LocksParams>, DeviceInfo, DataObject> {
        /**
         * The four results are stored as given, with no null checks or conversion.
         */
        override fun call(bellParams: BellParams, callParams: CallParams,
                       locksParams: List<LocksParams>, deviceInfo: DeviceInfo): DataObject {
            val deviceDataObject = DataObject()
            deviceDataObject.bellParams = bellParams
            deviceDataObject.callParams = callParams
            deviceDataObject.locksParams = locksParams
            deviceDataObject.deviceInfo = deviceInfo
            return deviceDataObject
        }
    }

    /**
     * 操作结果返回
     */
    class BooleanSubscriber(private val presenter: DeviceAddSettingPresenter) :
            Subscriber<Any>() {
        override fun onCompleted() {}
        override fun onError(e: Throwable) {
            presenter.view.hideLoading()
            if (e is VideoGoNetSDKException) {
                presenter.view.showOperationalError(e.errorCode)
            } else {
                presenter.view.showOperationalError(99996)
            }
        }

        override fun onNext(o: Any) {
            // Only true leads to onSaveSuccess; false is shown as an operational error, as is
            // onError.
            val aBoolean = o as Boolean
            presenter.view.hideLoading()
            if (aBoolean) {
                presenter.view.onSaveSuccess()
            } else {
                presenter.view.showOperationalError(99996)
            }
        }

    }

    /**
     * 操作结果合并转换
     */
    object AllTrueCombiner : Func3<Boolean, Boolean, Boolean, Boolean> {
        override fun call(t: Boolean, t2: Boolean, t3: Boolean): Boolean {
            // The result is true only when all three operations succeeded; for example, (true,
            // false, true) gives false, which BooleanSubscriber reports as an operational error.
            return t && t2 && t3
        }
    }

    /**
     * 返回结果过滤
     */
    object StatusSuccessMapper : Func1<ResponseStatus, Boolean> {
        override fun call(responseStatus: ResponseStatus): Boolean {
            return responseStatus.isSuccess
        }
    }

    /**
     * 返回结果成功过滤
     */
    object StatusSuccessFilter : Func1<ResponseStatus, Boolean> {
        override fun call(responseStatus: ResponseStatus): Boolean {
            // This is the same test as StatusSuccessMapper; because it returns a Boolean, it can
            // act as a predicate that drops unsuccessful responses.
            return responseStatus.isSuccess
        }
    }

    /**
     * 缓存修改的设备名称
     */
    class StatusSuccessSaver(
            private val deviceId: String
            , private val deviceName: String) :
            Func1<ResponseStatus, Boolean> {
        override fun call(responseStatus: ResponseStatus): Boolean {
            // The name is cached only after the device reports success, so a failed rename leaves
            // the stored name unchanged; the returned flag matches the response either way.
            if (responseStatus.isSuccess) {
                NikoDeviceHelper.saveDeviceName(deviceId, deviceName)
            }
            return responseStatus.isSuccess
        }
    }

}
