/*
 * An ARouter service that opens device screens. startAddDevice starts the add-device flow for a
 * LocalDevice in IP/domain registration mode. startDeviceSetting picks a settings activity from
 * the device's user-type flag, the app's userType, whether calling is enabled and whether the
 * device is shared. Every settings intent carries the device id under com.videogo.EXTRA_DEVICE_ID.
 */
package com.hikvision.hikconnect.arouter

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.devicemgt.DeviceSettingActivity
import com.hikvision.hikconnect.devicemgt.ShareDeviceSettingActivity
import com.hikvision.hikconnect.devicemgt.add.AddDeiceHomeActivity
import com.hikvision.hikconnect.devicemgt.guest.GuestSettingActivity
import com.elvoro.iVMS.base.constant.DeviceConstant
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.arouter.DeviceSettingService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import com.videogo.stat.HikAction
import com.videogo.stat.HikStat
import unnamed.AppConfig
import unnamed.CallModeUtil
import unnamed.DeviceRegModeManager

@Route(path = "/devicesetting/service")
class DeviceSettingServiceImpl : DeviceSettingService {

    override fun init(context: Context?) {
        // no need to implement
    }

    override fun startAddDevice(context: Context, info: IDeviceInfo) {
        // Only a LocalDevice is accepted; any other IDeviceInfo throws IllegalArgumentException
        // before any state is changed.
        if (info !is LocalDevice) {
            throw IllegalArgumentException("device is not LocalDevice")
        }
        // The registration mode and the current device are stored before startActivity, so both
        // are in place when AddDeiceHomeActivity launches.
        DeviceRegModeManager.getInstance().setRegModeValue(DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.modeValue)
        AddDeiceHomeActivity.setCurrentDevice(info)
        val intent = Intent(context, AddDeiceHomeActivity::class.java).apply {
            // The extras are action key 1 and a flag marking that the flow started from live view.
            putExtra("device_action_key", 1)
            putExtra("is_from_live_view", true)
        }
        context.startActivity(intent)
    }

    override fun startDeviceSetting(context: Context, info: DeviceInfoEx) {
        // Order of checks: a user-type device with userType other than 2 gets owner or shared
        // settings, and one with userType 2 gets guest settings. Any other device gets owner or
        // shared settings, plus a statistics event, if calling is enabled. All remaining cases get
        // guest settings.
        if (info.isUserTypeDevice() && AppConfig.config.userType != 2) {
            if (info.isShared()) {
                context.startActivity(Intent(context, ShareDeviceSettingActivity::class.java).putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId()))
            } else {
                context.startActivity(Intent(context, DeviceSettingActivity::class.java).putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId()))
            }
        } else if (info.isUserTypeDevice() && AppConfig.config.userType == 2) {
            context.startActivity(Intent(context, GuestSettingActivity::class.java).putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId()))
        }
        else if (CallModeUtil.isCallEnabled()) {
            HikStat.onEvent(HikAction.ACTION_MYCAMERALIST_moreinfo)
            if (info.isShared()) {
                context.startActivity(Intent(context, ShareDeviceSettingActivity::class.java).putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId()))
            } else {
                context.startActivity(Intent(context, DeviceSettingActivity::class.java).putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId()))
            }
        }
        else {//访客分享
            context.startActivity(Intent(context, GuestSettingActivity::class.java).putExtra("com.videogo.EXTRA_DEVICE_ID", info.getDeviceId()))
        }
    }

}
