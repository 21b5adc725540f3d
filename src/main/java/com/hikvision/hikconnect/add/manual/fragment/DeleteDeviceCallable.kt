/*
 * Deletes a locally stored device by id on the calling thread. Devices with source 1 first drop
 * their push registration. If that fails, it throws a BaseException carrying the last error code,
 * so the device stays in the store.
 */
package com.hikvision.hikconnect.add.manual.fragment

import com.videogo.eventbus.RefreshChannelListViewEvent
import com.videogo.exception.BaseException
import org.greenrobot.eventbus.EventBus
import unnamed.LocalDeviceManagerImpl
import unnamed.AppErrorManager
import unnamed.LoginManager
import java.util.concurrent.Callable

class DeleteDeviceCallable(private val id: Long) : Callable<Any> {

    override fun call(): Any {

        val device = LocalDeviceManagerImpl.getInstance().getDevice(id)
        if (device.deviceSource == 1) {
            val logout = LoginManager.getInstance().removePushReceive(device)
            if (!logout) {
                val errorCode = AppErrorManager.getInstance().getLastErrorCode()
                throw BaseException("remove pushReceive Failed", errorCode)
            }
        }

        LocalDeviceManagerImpl.getInstance().removeDevice(id)
        // The device was fetched before removal, so its channel list is still available for the
        // refresh event.
        EventBus.getDefault().post(RefreshChannelListViewEvent(device.getChannelList()))
        return true
    }
}
