/*
 * Declares a router provider that builds a title string for a device from its camera states, and
 * shows those same states in a list dialog.
 */
package com.videogo.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import unnamed.DeviceState

interface CameraListService : IProvider {
    fun getCameraTitle(deviceInfoEx: DeviceInfoEx, cameraInfoExList: List<DeviceState>): String
    //显示camera list对话框
    fun showCameraList(context: Context, cameraInfoExList: List<DeviceState>)
}
