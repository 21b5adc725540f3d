package com.videogo.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo

//设备设置相关方法
interface DeviceSettingService : IProvider {
    /**
     * 跳转到添加设备
     */
    fun startAddDevice(context: Context, info: IDeviceInfo)

    /**
     * 跳转到设备设置
     */
    fun startDeviceSetting(context: Context, info: DeviceInfoEx)
}
