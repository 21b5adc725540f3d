/*
 * An ARouter service that starts remote playback through RemotePlayBackUtils. Each call chooses
 * between the general playback screen, a channel of a LocalDevice, and a DeviceInfoEx device with
 * a channel number.
 */
package com.hikvision.hikconnect.arouter

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hikvision.hikconnect.remoteplayback.RemotePlayBackUtils
import com.elvoro.iVMS.entity.LocalDevice
import com.elvoro.iVMS.entity.channel.LocalChannel
import com.videogo.arouter.PlaybackService
import com.videogo.device.DeviceInfoEx
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState

@Route(path = "/playback/service")
class PlaybackServiceImpl : PlaybackService {

    override fun init(context: Context?) {
        // no need to implement
    }

    override fun openPlayback(activity: Activity) {
        RemotePlayBackUtils.startPlayback(activity)
    }

    override fun openPlaybackFile(context: Activity, info: IDeviceInfo, channel: DeviceState) {
        // A LocalDevice requires the channel to be a LocalChannel; otherwise info must be a
        // DeviceInfoEx, and the channel's width is passed in the channel-number position.
        if (info is LocalDevice) {
            RemotePlayBackUtils.startPlaybackForChannel(context, info, channel as LocalChannel)
        } else {
            RemotePlayBackUtils.startPlaybackForDevice(context, info as DeviceInfoEx, channel.width)
        }
    }

    override fun openPlaybackChannel(activity: Activity, info: DeviceInfoEx, channel: Int) {
        RemotePlayBackUtils.startPlaybackForDevice(activity, info, channel)
    }

}
