/*
 * Runs after a successful batch rename: it copies each new name from the adapter's name map onto
 * the cached camera and onto matching entries of MultiChannelActivity.channelList, posts a list
 * refresh event, and closes the edit screen.
 */
package com.hikvision.hikconnect.camera

import com.videogo.eventbus.RefreshChannelListViewEvent

import org.greenrobot.eventbus.EventBus

import rx.functions.Action1
import unnamed.CameraInfoManager

internal class SaveSuccessCallback(private val activity: MultiEditChannelActivity) : Action1<Any> {
    override fun call(t: Any) {
        activity.dismissLoading()
        val nameMap = activity.adapter?.nameMap!!
        for (channelNumber in nameMap.keys) {
            val newName = nameMap[channelNumber]
            val camera = CameraInfoManager.getInstance().getCameraByChannel(activity.deviceId, channelNumber)
            if (camera != null) {
                camera.setCameraName(newName)
            }
            for (channel in MultiChannelActivity.channelList) {
                if (channel.getChannelNo() == channelNumber) {
                    channel.setCameraName(newName)
                }
            }
        }
        EventBus.getDefault().post(RefreshChannelListViewEvent())
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1)
        activity.finish()
    }
}
