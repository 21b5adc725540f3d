/*
 * Tests whether a device accepts a login and returns that result, logging out again only after a
 * successful login.
 */
package com.hikvision.hikconnect.add.manual.fragment

import com.elvoro.iVMS.entity.LocalDevice
import unnamed.LoginManager
import java.util.concurrent.Callable

class PushRegisterCallable(private val device: LocalDevice) : Callable<Boolean> {

    override fun call(): Boolean {
        val logined = LoginManager.getInstance().login(device)
        if (logined)
            LoginManager.getInstance().logout(device)
        return logined
    }
}
