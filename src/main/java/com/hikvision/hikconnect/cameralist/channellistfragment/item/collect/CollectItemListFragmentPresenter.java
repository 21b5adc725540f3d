/*
 * Supplies the device list for the picker and the rules for device taps. A device's selectable
 * channels are its channels minus the preselected ones, and devices with none are left out of the
 * list. The 32 channel cap is checked against the view's selected plus preselected counts. When a
 * whole device would overflow the cap, the presenter fills the remaining room itself.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.collect;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragmentPresenter;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceState;

public class CollectItemListFragmentPresenter extends BaseItemChannelListFragmentPresenter implements
        CollectItemListFragmentContract.Presenter {
    private CollectItemListFragmentContract.View2 view4;

    public CollectItemListFragmentPresenter(CollectItemListFragmentContract.View2 view) {
        super(view);
        this.view4 = view;
        // Clears the busy mark, which serves as the selection flag, on every channel, so the
        // picker starts with nothing selected.
        for (DeviceState channel : CameraListUtils.getAllChannels()) {
            channel.setMode(false);
        }
    }

    @Override
    public final void fillItems(List<Object> items) {
        addGroupItem(items, view4.getContext().getString(R.string.my_device));
        List<IDeviceInfo> deviceInfoList = CameraListUtils.getAllDevices();
        for (int i = 0; i < deviceInfoList.size(); i++) {
            IDeviceInfo deviceInfo = deviceInfoList.get(i);
            List<DeviceState> selectableChannels = getSelectableChannels(deviceInfo);
            if (selectableChannels.size() > 0) {
                items.add(deviceInfo);
            }
        }
    }

    @Override
    public final List<DeviceState> getSelectableChannels(IDeviceInfo deviceInfo) {
        List<DeviceState> defaultSelectChannels = view4.getArgChannels();
        if (defaultSelectChannels == null || defaultSelectChannels.size() == 0) {
            // With no preselected channels, the device's own list is returned, not a copy.
            return deviceInfo.getChannelList();
        }
        List<DeviceState> selectableChannels = new ArrayList<>();
        for (int i = 0; i < deviceInfo.getChannelList().size(); i++) {
            DeviceState channel = deviceInfo.getChannelList().get(i);
            // Membership is tested with contains, which relies on DeviceState's equals.
            if (!defaultSelectChannels.contains(channel)) {
                selectableChannels.add(channel);
            }
        }
        return selectableChannels;
    }

    @Override
    public final boolean canSelectDevice(IDeviceInfo deviceInfo) {
        for (DeviceState channelInfo : getSelectableChannels(deviceInfo)) {
            if (channelInfo.isBusy()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean canDeselectDevice(IDeviceInfo deviceInfo) {
        LogUtil.debugLog("CollectItemListFragmentPresenter", "checkSize : " + view4.getSelectedChannels().size()
                + " defaultSelectSize : " + view4.getArgChannels().size());
        // A device with a marked channel is being unchecked, which never hits the cap.
        if (canSelectDevice(deviceInfo)) {
            return false;
        }
        if (view4.getSelectedChannels().size() + view4.getArgChannels().size() >= 32) {
            return true;
        }
        // Example: 20 selected, 5 preselected and 10 selectable makes 35, so the room left is 7.
        // The first 7 channels are selected, the view is refreshed, and the true result makes the
        // fragment show the cap error.
        if (getSelectableChannels(deviceInfo).size() + view4.getSelectedChannels().size()
                + view4.getArgChannels().size() > 32) {
            int selectableCount = 32 - (view4.getSelectedChannels().size() + view4.getArgChannels().size());
            int selectedCount = 0;
            for (DeviceState channelInfo : getSelectableChannels(deviceInfo)) {
                if (selectableCount == selectedCount) {
                    break;
                }
                view4.selectChannel(channelInfo);
                selectedCount++;
            }
            view4.notifySelectionChanged();
            return true;
        }
        return false;
    }
}
