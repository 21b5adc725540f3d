/*
 * Declares the view and presenter roles for the favorite channel picker. The view adds nothing to
 * the base item view, and the presenter adds a lookup of a device's pickable channels.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.collect;

import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragmentContract;
import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.DeviceState;

public class CollectItemListFragmentContract {
    public interface View2 extends BaseItemChannelListFragmentContract.ItemView {
    }

    public interface Presenter extends BaseItemChannelListFragmentContract.ItemPresenter {
        List<DeviceState> getSelectableChannels(IDeviceInfo deviceInfo);
    }
}
