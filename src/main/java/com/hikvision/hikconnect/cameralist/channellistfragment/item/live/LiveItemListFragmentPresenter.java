/*
 * Applies the 256-channel cap to device-level selection. Its constructor resets the view's
 * selection.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.live;

import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragmentPresenter;
import com.videogo.device.IDeviceInfo;

import unnamed.DeviceState;

public class LiveItemListFragmentPresenter extends BaseItemChannelListFragmentPresenter implements LiveItemListFragmentContract.Presenter {
    LiveItemListFragmentContract.ContractView view;
    public LiveItemListFragmentPresenter(LiveItemListFragmentContract.ContractView view) {
        super(view);
        this.view = view;
        // Runs during construction, so each new presenter starts from the view's reset state.
        this.view.resetSelection();
    }

    @Override
    public final boolean canSelectDevice(IDeviceInfo dmInfo) {
        // A device counts as selectable here only when it is already selected.
        return dmInfo.isSelected();
    }

    @Override
    public final boolean canDeselectDevice(IDeviceInfo dmInfo) {
        //如果当前设备已经被选中，则可以取消
        if(canSelectDevice(dmInfo)){
            return false;
        }

        //如果已选的通道数量已经达到最大值，则所有原始状态为未选中的通道都不能被选中
        if(this.view.getSelectedChannels().size() >= 256){
            return true;
        }

        // Example: with 250 selected and a 10-channel device, 260 exceeds 256, so 6 are needed;
        // the first 6 channels are selected, the view is refreshed and true makes the caller show
        // the limit error.
        if(dmInfo.getChannelCount() + this.view.getSelectedChannels().size() > 256){
            int nNeededChannels = 256 - this.view.getSelectedChannels().size();
            int nSeletedChannels = 0; //当前选中了多少个
            for (DeviceState chan : dmInfo.getChannelList()) {
                if(nNeededChannels == nSeletedChannels){
                    break;
                }
                this.view.selectChannel(chan);
                nSeletedChannels++;
            }

            //更新子通道状态
            this.view.notifySelectionChanged();
            return true;
        }

        return false;
    }
}
