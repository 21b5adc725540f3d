package com.videogo.arouter

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState

//回放列表页相关方法
interface PlaybackService : IProvider {
    /**
     * 跳转到回放列表
     */
    fun openPlayback(context: Activity)

    /**
     * 跳转到回放页
     */
    fun openPlaybackChannel(activity: Activity, deviceInfo: DeviceInfoEx, cameraNo: Int)

    /**
     * 跳转到回放文件
     */
    fun openPlaybackFile(activity: Activity, deviceInfo: IDeviceInfo, device: DeviceState)
}
