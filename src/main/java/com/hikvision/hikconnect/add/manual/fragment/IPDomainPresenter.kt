/*
 * Drives a device-setting view: saveDevice shows a waiting dialog and runs SaveDeviceCallable with
 * DefaultPasswordSubscriber as the receiver. The companion holds helpers shared with the
 * subscribers. The subscribers pass this presenter in, so that checkDeviceStatus can turn the last
 * recorded error code into a view reaction.
 */
package com.hikvision.hikconnect.add.manual.fragment

import com.elvoro.iVMS.base.StringUtil
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.business.hikonline.HikOnlineBusiness
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.app.BasePresenter
import unnamed.LocalDeviceManagerImpl
import unnamed.AppErrorManager
import rx.Observable
import unnamed.PortSettingContract

class IPDomainPresenter(@JvmField val view: PortSettingContract.PortSettingView<IPDomainPresenter>?)
    : BasePresenter(), PortSettingContract.PortSettingPresenter {

    companion object {
        /**
         * Tries suffixes from 1 up to the device count + 1 in order and returns the first name
         * that no stored device has. With 2 devices it tries 1, 2 and 3, and returns an empty
         * string only if all three are taken.
         */
        fun generateDeviceName(nameRes: String): String {
            val deviceCount = LocalDeviceManagerImpl.getInstance().getDeviceCount() + 1
            for (i in 1..deviceCount) {
                val name = nameRes + " " + StringUtil.formatNumber(i)
                var exist = false
                for (device in LocalDeviceManagerImpl.getInstance().getDevices()) {
                    if (device.getName() == name) {
                        exist = true
                        break
                    }
                }

                if (!exist)
                    return name
            }
            return ""
        }

        /**
         * Copies six fields from info1 onto info2. A null info2 makes this a no-op, and info2's
         * other fields stay as they were.
         */
        fun copyDeviceInfo(info1: LocalDevice, info2: LocalDevice?) {
            if (info2 == null)
                return
            info2.setName(info1.getName())
            info2.setRegMode(info1.getRegMode())
            info2.setAddress(info1.getAddress())
            info2.setPort(info1.getPort())
            info2.setUserName(info1.getUserName())
            info2.setPassword(info1.getPassword())
        }

        /**
         * True only if both values match exactly; a null for either gives false.
         */
        fun isDefaultPassword(username: String?, password: String?): Boolean =
                "admin" == username && "12345" == password

        fun checkDeviceStatus(presenter: IPDomainPresenter, device: LocalDevice) {
            // Acts on the code left by the last failed call, not on any exception passed to a
            // subscriber.
            val errorCode = AppErrorManager.getInstance().getLastErrorCode()
            when (errorCode) {
                250 -> {
                    presenter.view?.onBack()
                }
                96 -> {
                    // The status-specific reaction needs a true DDNS query and an unset flag.
                    // Otherwise, code 96 gets the plain error message at the end of this branch.
                    if (HikOnlineBusiness.getInstance().queryDeviceStatus(device) && !presenter.statusReported) {
                        presenter.statusReported = true
                        presenter.view?.showSwitchState(true)
                        when (device.getDdnsServerStatus()) {
                            DeviceConstant.DDNS_DEVICE_SERVER_STATUS.NORMAL -> {
                                // 设备正常
                                presenter.view?.showErrorMessage(errorCode)
                            }
                            DeviceConstant.DDNS_DEVICE_SERVER_STATUS.UN_EXIST -> {
                                // 设备不存在
                            }
                            DeviceConstant.DDNS_DEVICE_SERVER_STATUS.OFFLINE -> {
                                // 设备离线
                                presenter.view?.showErrorMessage(errorCode)
                            }
                            DeviceConstant.DDNS_DEVICE_SERVER_STATUS.NOT_IN_CURRENT_AREA -> {
                                // 设备不在当前区域
                                presenter.view?.onRetry()
                            }
                            else ->
                                presenter.view?.showErrorMessage(errorCode)

                        }
                        // Returning here skips that plain message. So UN_EXIST shows nothing
                        // beyond the switch state, and NOT_IN_CURRENT_AREA only triggers onRetry.
                        return
                    }
                    presenter.view?.showErrorMessage(errorCode)
                }
                else -> presenter.view?.showErrorMessage(errorCode)
            }
        }
    }

    /**
     * Set in checkDeviceStatus and never cleared in this class, so each presenter runs the DDNS
     * status branch at most once.
     */
    private var statusReported: Boolean = false

    /**
     * Stores the device (added to the store when it is new), logs in to it and reports the result
     * to DefaultPasswordSubscriber.
     */
    fun saveDevice(addToStore: Boolean, device: LocalDevice) {
        // DefaultPasswordSubscriber dismisses this dialog in both onNext and onError.
        view?.showWaitingDialog()
        subscribeIoObserveMain(Observable.fromCallable<Any>(SaveDeviceCallable(addToStore, device)),
                DefaultPasswordSubscriber(this, device))
    }

}
