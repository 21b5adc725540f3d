/*
 * Declares the router provider used to open app screens from a given Context or Activity. Every
 * method returns nothing, so callers get no result back from navigation.
 */
package com.videogo.arouter

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.videogo.device.DeviceInfoEx

/**
 * activity跳转服务
 */
interface ActivityUtilsService : IProvider {
    /**
     * 跳转到home页面
     */
    fun openHome(context: AppCompatActivity)

    /**
     * 跳转到关于页面
     */
    fun openAbout(context: Context)

    /**
     * 跳转到帮助页面
     */
    fun openHelp(context: Activity)

    /**
     * 打开升级页
     */
    fun openUpgrade(context: Activity)

    /**
     * 跳转到反馈页面
     */
    fun openFeedback(context: Activity)


    fun openDeviceDetail(context: Activity, deviceSerial: String)


    fun openSettings(context: Activity)

    /**
     * deviceInfo is nullable, so an implementation must cope with being given no device.
     */
    fun openDeviceSetting(
        context: Context,
        deviceInfo: DeviceInfoEx?,
        isFromAdvanceSettings: Boolean,
    )

}
