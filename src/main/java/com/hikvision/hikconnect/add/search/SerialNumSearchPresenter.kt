/*
 * Drives the serial-number search, the add-device step and the password check for a
 * DeviceAuthView, running the network work through RxJava and reporting each outcome back to the
 * view. submitSerial wraps SearchBySerialCallable and addDeviceWithCredentials wraps
 * AddCameraOnSubscribe, so exceptions from those classes arrive here in onError. The view is the
 * only shared state. Every callback reaches it through a null-safe call, so once unsubscribeAll
 * clears it, late results stop updating the screen. A successful add still saves the password and
 * sets the refresh flag.
 */
package com.hikvision.hikconnect.add.search

import android.text.TextUtils

import com.videogo.app.BasePresenter
import com.videogo.device.DeviceInfoEx
import com.videogo.device.SearchDeviceInfo
import com.videogo.exception.ExtraException
import com.videogo.restful.exception.VideoGoNetSDKException
import com.videogo.stat.HikStat
import com.videogo.util.DevPwdUtil
import com.videogo.util.LocalValidate

import rx.schedulers.Schedulers

import rx.android.schedulers.AndroidSchedulers
import unnamed.DeviceAuthContract
import unnamed.LocalInfo
import rx.Observable
import rx.Subscriber

/**
 * @Description : 通过序列号/验证码搜索Presenter
 */
class SerialNumSearchPresenter(view: DeviceAuthContract.DeviceAuthView<*>?) : BasePresenter(),
    DeviceAuthContract.DeviceAuthPresenter {

    private var view: DeviceAuthContract.DeviceAuthView<*>? = null
    private var localInfo: LocalInfo = LocalInfo.getInstance()

    init {
        this.view = view
    }

    override fun submitSerial(serialNum: String) {
        val observable = Observable.fromCallable(SearchBySerialCallable(serialNum))
        subscribeIoObserveMain<Any?>(observable, object : Subscriber<Any?>() {
            override fun onCompleted() {
            }

            // Errors of either SDK type may carry a SearchDeviceInfo in their object field, and
            // other payload types are discarded. For example, a VideoGoNetSDKException holding a
            // SearchDeviceInfo calls showAddDevice with it and then showProgressValue with its
            // error code. Any other exception class only calls showProgressValue(-1).
            override fun onError(e: Throwable?) {
                if (e != null && view != null) {
                    var searchDeviceInfo: SearchDeviceInfo? = null
                    var errorCode = -1
                    when (e) {
                        is VideoGoNetSDKException -> {
                            searchDeviceInfo = if (e.`object` == null || e.`object` is SearchDeviceInfo) {
                                e.`object` as SearchDeviceInfo?
                            } else {
                                null
                            }
                            errorCode = e.errorCode
                        }
                        is ExtraException -> {
                            searchDeviceInfo = if (e.`object` == null || e.`object` is SearchDeviceInfo) {
                                e.`object` as SearchDeviceInfo?
                            } else {
                                null
                            }
                            errorCode = e.errorCode
                        }
                    }
                    if (searchDeviceInfo != null) {
                        view?.showAddDevice(searchDeviceInfo)
                    }
                    view?.showProgressValue(errorCode)
                }
            }

            override fun onNext(searchDeviceInfo: Any?) {
                val info = searchDeviceInfo as SearchDeviceInfo?
                if (info != null && view != null) {
                    view?.showSearchDevice(info)
                }
                // onCancel2 runs after every result, even when the result is null.
                view?.onCancel2()
            }
        })
    }

    override fun addDeviceWithCredentials(
        searchDeviceInfo: SearchDeviceInfo?,
        sadpSerial: String,
        netDeviceAuthCode: String
    ) {
        // onError writes this value and onCompleted reads it for the statistics event, so it stays
        // 0 unless an error code was recorded.
        var errorCode = 0
        val observable = Observable.create(
            AddCameraOnSubscribe(
                searchDeviceInfo,
                netDeviceAuthCode,
                sadpSerial
            )
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe(object : Subscriber<Any?>() {
            override fun onCompleted() {
                HikStat.onEvent(6003, 1, System.currentTimeMillis(), errorCode)
            }

            override fun onError(e: Throwable?) {
                // Exceptions of any other type leave errorCode at 0, so showStep(0) is called for
                // them.
                if (e is ExtraException) {
                    errorCode = e.errorCode
                }
                if (e is VideoGoNetSDKException) {
                    errorCode = e.errorCode
                }
                view?.showStep(errorCode)
            }

            override fun onNext(deviceInfoEx: Any?) {
                val device = deviceInfoEx as DeviceInfoEx?
                if (!TextUtils.isEmpty(netDeviceAuthCode) && device != null) {
                    device.setVerifyCode(netDeviceAuthCode)
                    //Store device password
                    DevPwdUtil.savePassword(device.deviceSerial, netDeviceAuthCode)
                }
                localInfo.setForceRefresh()
                view?.showDevice(device)
            }
        })
    }

    /**
     * Returns true when LocalValidate.checkDevicePassword throws no ExtraException. On that
     * exception the view shows its error code and false is returned.
     */
    override fun checkPassword(devicePass: String?): Boolean {
        return try {
            LocalValidate()
            LocalValidate.checkDevicePassword(devicePass)
            true
        } catch (e: ExtraException) {
            view?.showErrorTip(e.errorCode)
            false
        }
    }

    override fun unsubscribeAll() {
        super.unsubscribeAll()
        view = null
    }
}
