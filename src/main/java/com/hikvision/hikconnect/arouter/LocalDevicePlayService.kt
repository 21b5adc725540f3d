package com.hikvision.hikconnect.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.elvoro.iVMS.entity.LocalDevice

/**
 * Route service that opens the live view of a local device.
 */
interface LocalDevicePlayService : IProvider {

    fun startLivePlay(activity: Activity, device: LocalDevice)
}
