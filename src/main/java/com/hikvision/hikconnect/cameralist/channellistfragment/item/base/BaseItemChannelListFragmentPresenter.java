/*
 * Presenter base that builds the group list for an item channel list: a heading labelled with the
 * my_device string, followed by each device that has at least one channel.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentPresent;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemChannelListFragmentPresenter extends BaseChannelListFragmentPresent
        implements BaseItemChannelListFragmentContract.ItemPresenter {

    /**
     * Keeps the view typed as ItemView next to the copy passed to the base class; here it is used
     * for the context.
     */
    private BaseItemChannelListFragmentContract.ItemView view2;

    public BaseItemChannelListFragmentPresenter(BaseItemChannelListFragmentContract.ItemView
                                                        view) {
        super(view, view.getContext());
        this.view2 = view;
    }

    /**
     * Builds a fresh list on each call, so callers may keep or change it freely.
     */
    @Override
    public final List<Object> getDevices() {
        List<Object> items = new ArrayList<>();
        fillItems(items);
        return items;
    }

    /**
     * Non-final, so subclasses can add items. For example, devices with 2, 0 and 3 channels
     * produce the heading, then the first and third devices in their original order.
     */
    public void fillItems(List<Object> items){
        // 加入我的设备
        addGroupItem(items, view2.getContext().getString(R.string.my_device));
        List<IDeviceInfo> myDevices = CameraListUtils.getAllDevices();
        //只储存有通道的设备
        List<IDeviceInfo> myDeviceInspectionChannel = new ArrayList<>();
        for (IDeviceInfo deviceInfo : myDevices) {
            if (deviceInfo.getCameraList().size() > 0) {
                myDeviceInspectionChannel.add(deviceInfo);
            }
        }
        items.addAll(myDeviceInspectionChannel);
    }

}
