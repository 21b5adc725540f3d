/*
 * Shows a multi-select channel list in which device and channel clicks toggle selection under a
 * cap of 256 channels. onCreate loads the argument channels. onCreateView builds the presenter and
 * a ChannelExpandableAdapter filled from presenter.getDevices(). Every accepted toggle ends in
 * notifySelectionChanged, which also refreshes the list through onFragmentResume.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment;
import com.videogo.device.IDeviceInfo;

import unnamed.CameraExpandableListAdapter;
import unnamed.ChannelExpandableAdapter;
import unnamed.DeviceState;

public class LiveItemListFragment extends BaseItemChannelListFragment implements LiveItemListFragmentContract.ContractView, CameraExpandableListAdapter.ItemClickListener {
    private LiveItemListFragmentContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArgChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        presenter = new LiveItemListFragmentPresenter(this);
        setPresenter(presenter);

        adapter = new ChannelExpandableAdapter(getContext());
        mChannelListElv.setAdapter(adapter);
        mChannelListElv.setGroupIndicator(null);

        // The item listener is set before items are loaded, so row clicks reach onDeviceClick and
        // onChannelClick.
        adapter.itemListener = this;
        adapter.setItems(presenter.getDevices());
        adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public final void notifySelectionChanged() {
        super.notifySelectionChanged();
        onFragmentResume();
    }

    @Override
    public final void onDeviceClick(IDeviceInfo dmInfo) {
        // A true result from the presenter means the whole device cannot be toggled: the cap is
        // already reached, or the presenter has selected only part of it, so an error is shown.
        if(!presenter.canDeselectDevice(dmInfo)){
            dmInfo.setSelected(!dmInfo.isSelected());
            for (DeviceState channel : dmInfo.getChannelList()) {
                // Each channel follows the device's new state, so a device toggle selects or
                // clears all of its channels together.
                if (dmInfo.isChecked()) {
                    selectChannel(channel);
                } else {
                    deselectChannel(channel);
                }
            }
            notifySelectionChanged();
        }else{
            showError(getContext().getString(R.string.channel_select_max, 256));
        }
    }

    @Override
    public final void onChannelClick(DeviceState channel) {
        // A selected channel can always be cleared, but an unselected one only while fewer than
        // 256 are selected; for example, 255 allows one more, while 256 shows the limit error.
        if (channel.isSelected() || (!channel.isSelected() && selectedChannels.size() < 256)) {
            channel.setSelected(!channel.isSelected());
            if (channel.isSelected()) {
                selectChannel(channel);
            } else {
                deselectChannel(channel);
            }
            notifySelectionChanged();
        } else {
            showError(getMaxChannelText(256));
        }
    }
}
