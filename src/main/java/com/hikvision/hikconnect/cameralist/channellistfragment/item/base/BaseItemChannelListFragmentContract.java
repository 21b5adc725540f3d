/*
 * Declares the presenter and view contracts for item channel lists. They extend the base channel
 * list contracts: the presenter gains device selection checks and the view gains channel selection
 * methods, which BaseItemChannelListFragment implements.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentContact;
import com.videogo.device.IDeviceInfo;

import java.util.List;

import unnamed.DeviceState;

public class BaseItemChannelListFragmentContract {

    public interface ItemPresenter extends BaseChannelListFragmentContact.ChannelListPresenterView {

        boolean canSelectDevice(IDeviceInfo device);

        boolean canDeselectDevice(IDeviceInfo device);
    }

    public interface ItemView extends BaseChannelListFragmentContact.ChannelListFragmentView {

        void selectChannel(DeviceState channel);

        void resetSelection();

        List<DeviceState> getSelectedChannels();

        List<DeviceState> getArgChannels();

        void notifySelectionChanged();

        void onSelectedCountChanged(int count);

        void onEmptyStateChanged();
    }
}
