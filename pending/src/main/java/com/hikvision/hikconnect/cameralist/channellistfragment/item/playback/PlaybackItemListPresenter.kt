package com.hikvision.hikconnect.cameralist.channellistfragment.item.playback

import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragmentContract
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragmentPresenter
import com.hikvision.hikconnect.util.CameraListUtils
import com.videogo.device.IDeviceInfo
import unnamed.DeviceState

internal class PlaybackItemListPresenter(view: PlaybackItemListContract.View2) : BaseItemChannelListFragmentPresenter(view as BaseItemChannelListFragmentContract.ItemView), PlaybackItemListContract.Presenter {

    private val view2: PlaybackItemListContract.View2

    init {

        // Clears the selection flag on every channel so the list starts with nothing selected.
        for (channel in CameraListUtils.getAllChannels()) { // 初始化，选中都为false
            channel.setMode(false)
        }
        this.view2 = view
    }

    override fun fillItems(items: MutableList<Any>) {

        val data = CameraListUtils.getAllDevices()
        var i = 0
        val c = data.size
        while (i < c) {
            val device = data[i]
            // A device is listed only if it has at least one channel that is not already in
            // argChannels.
            if (availableCameras(device).isNotEmpty()) {
                items.add(device)
            }
            ++i
        }
    }

    override fun canSelectDevice(device: IDeviceInfo?): Boolean {

        // True as soon as any still-available channel is busy. A device with no available channels
        // gives false.
        for (channel in availableCameras(device!!)) {
            if (channel.isBusy) {
                return true
            }
        }

        return false
    }

    override fun canDeselectDevice(device: IDeviceInfo?): Boolean {

        if (canSelectDevice(device)) {
            return false
        }

        // 最多同时选择4个通道
        if (this.view2.selectedChannels.size + this.view2.argChannels.size >= 4) {
            return true
        }

        // This device would push the total past four, so only the remaining slots are filled. With
        // 2 selected, 1 arg and 3 available channels, max is 1 and only the first channel is
        // selected.
        if (availableCameras(device!!).size + this.view2.selectedChannels.size + this.view2.argChannels.size > 4) {
            val max = 4 - this.view2.selectedChannels.size - this.view2.argChannels.size
            var i = 0
            for (channel in availableCameras(device)) {
                if (i == max) {
                    break
                }
                this.view2.selectChannel(channel)
                ++i
            }

            this.view2.notifySelectionChanged()
            return true
        }

        return false
    }

    /**
     * Returns the device's channels minus those in argChannels. With null or empty argChannels,
     * the device's own list is returned as is.
     */
    private fun availableCameras(device: IDeviceInfo): List<DeviceState> {
        val argChannels = this.view2.argChannels
        if (argChannels == null || argChannels.isEmpty()) {
            return device.cameraListObj
        } else {
            val cameras = ArrayList<DeviceState>()
            var i = 0
            val c = device.cameraListObj.size

            while (i < c) {
                val cam = device.cameraListObj[i]
                if (!argChannels.contains(cam)) {
                    cameras.add(cam)
                }
                ++i
            }
            return cameras
        }
    }
}
