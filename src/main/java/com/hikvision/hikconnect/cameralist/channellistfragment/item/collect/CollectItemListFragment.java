/*
 * Shows devices and their channels in a checkbox list and turns taps into selections. The total is
 * capped at 32 channels, counting both this selection and the preselected channels passed in.
 * Device taps go through the presenter, which decides whether the cap blocks them and which
 * channels belong to the device. Channel taps are checked here, and each change ends with
 * notifySelectionChanged, which also refreshes the adapter.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.LogUtil;

import unnamed.CameraExpandableListAdapter;
import unnamed.CheckBoxChannelListAdapter;
import unnamed.DeviceState;

public class CollectItemListFragment extends BaseItemChannelListFragment implements
        CollectItemListFragmentContract.View2, CameraExpandableListAdapter.ItemClickListener {

    private CollectItemListFragmentContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArgChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is created before the adapter is filled because the device items come from
        // it.
        presenter = new CollectItemListFragmentPresenter(this);
        adapter = new CheckBoxChannelListAdapter(getContext(), argChannels);
        mChannelListElv.setAdapter(adapter);
        mChannelListElv.setGroupIndicator(null);
        adapter.setItems(presenter.getDevices());
        adapter.notifyDataSetChanged();
        adapter.itemListener = this;
        return view;
    }

    @Override
    public final void notifySelectionChanged() {
        super.notifySelectionChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDeviceClick(IDeviceInfo deviceInfo) {
        // A true result means the cap blocks this tap, and the presenter may already have selected
        // part of the device's channels.
        if (presenter.canDeselectDevice(deviceInfo)) {
            showError(getContext().getString(R.string.channel_select_max, 32));
            return;
        }
        boolean deviceTempCheck = presenter.canSelectDevice(deviceInfo);
        LogUtil.debugLog("CollectItemListFragment", "onDeviceSelectClick deviceName : " +
                deviceInfo.getDeviceName() + " deviceTempCheck : " + deviceTempCheck);

        // If any of its channels is already marked, the tap unchecks the device and deselects them
        // all; otherwise it checks the device and selects them all.
        deviceInfo.setChecked(!deviceTempCheck);
        for (DeviceState channel : presenter.getSelectableChannels(deviceInfo)) {
            if (deviceInfo.isChecked()) {
                selectChannel(channel);
            } else {
                deselectChannel(channel);
            }
        }
        notifySelectionChanged();
    }

    @Override
    public final void onChannelClick(DeviceState channel) {
        // Busy marks a selected channel. With 30 selected and 2 preselected (32), tapping an
        // unmarked channel shows the error, but a marked one can still be deselected.
        if (!channel.isBusy() && getSelectedChannels().size() + (getArgChannels().size()) >= 32) {
            showError(getMaxChannelText(32));
            return;
        }
        channel.setMode(!channel.isBusy());
        if (channel.isBusy()) {
            selectChannel(channel);
        } else {
            deselectChannel(channel);
        }
        notifySelectionChanged();
    }
}
