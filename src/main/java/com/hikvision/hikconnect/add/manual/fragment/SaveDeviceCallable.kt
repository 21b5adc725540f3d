/*
 * Saves and connects a device in one blocking call. When addToStore is true, a failed store insert
 * returns false without touching the login. Otherwise the device is logged out and logged in
 * again, and on success its info is loaded and push is registered.
 */
package com.hikvision.hikconnect.add.manual.fragment

import com.elvoro.iVMS.entity.LocalDevice
import unnamed.LocalDeviceManagerImpl
import unnamed.LoginManager
import java.util.concurrent.Callable

class SaveDeviceCallable(private val addToStore: Boolean, private val device: LocalDevice) : Callable<Boolean> {

    override fun call(): Boolean {
        var res = false
        if (addToStore)
            res = LocalDeviceManagerImpl.getInstance().addDevice(device)
        if (!addToStore || res) {
            LoginManager.getInstance().logout(device)
            res = LoginManager.getInstance().login(device)
            if (res) {
                LoginManager.getInstance().loadDeviceInfo(device)
                LoginManager.getInstance().addPushReceive(device)
            }
        }
        return res
    }
}
