/*
 * Registers a local-device play service with ARouter. Its startLivePlay hands the activity and
 * device to ActivityUtils.openDeviceLiveView.
 */
package com.hikvision.hikconnect.devicelist

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.arouter.LocalDevicePlayService
import com.hikvision.hikconnect.util.ActivityUtils
import com.elvoro.iVMS.entity.LocalDevice

@Route(path = "/service/device/local/liveplay")
class LocalDevicePlayServiceImpl : LocalDevicePlayService {

    override fun startLivePlay(activity: Activity, device: LocalDevice) {
        ActivityUtils.openDeviceLiveView(activity, device)
    }

    /**
     * Router initialisation needs no setup here, so this stays empty.
     */
    override fun init(context: Context) {

    }

}
