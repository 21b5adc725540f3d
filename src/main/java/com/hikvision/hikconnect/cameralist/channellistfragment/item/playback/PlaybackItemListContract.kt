/*
 * Groups the view and presenter interfaces for event playback channel selection; each only extends
 * the base item channel list contract and adds no members.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.playback

import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragmentContract

/**
 * Description: 事件回放通道选择
 */
class PlaybackItemListContract {
    interface View2: BaseItemChannelListFragmentContract.ItemView

    interface Presenter: BaseItemChannelListFragmentContract.ItemPresenter
}
