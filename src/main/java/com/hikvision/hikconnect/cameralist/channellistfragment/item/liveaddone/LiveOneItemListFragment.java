/*
 * Shows a single-pick channel list that reuses LiveItemListFragmentPresenter for device data and
 * selection state, shown through a LiveOneItemListAdapter. Clicking an unselected channel or
 * device converts the chosen channel to a BaseDmInfo and hands it to the listener. Clicking one
 * that is already selected shows a channel-opened toast instead.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.liveaddone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragment;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.base.BaseItemChannelListFragmentContract;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.live.LiveItemListFragmentContract;
import com.hikvision.hikconnect.cameralist.channellistfragment.item.live.LiveItemListFragmentPresenter;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.LogUtil;

import unnamed.DeviceState;

public class LiveOneItemListFragment extends BaseItemChannelListFragment implements LiveItemListFragmentContract.ContractView {
    public interface ChannelSelectListener{
        void onChannelSelected(BaseDmInfo channelInfo);
    }

    private BaseItemChannelListFragmentContract.ItemPresenter presenter;
    /**
     * Set by the hosting activity before the fragment is attached; when null, clicks on unselected
     * rows do nothing.
     */
    public ChannelSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArgChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Creating the presenter resets the view's selection, as its constructor requires.
        presenter = new LiveItemListFragmentPresenter(this);

        adapter = new LiveOneItemListAdapter(getContext());
        mChannelListElv.setAdapter(adapter);
        mChannelListElv.setGroupIndicator(null);

        adapter.setItems(presenter.getDevices());
        adapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Here resuming only redraws the list, so selection marks reflect the current state.
     */
    @Override
    public final void onFragmentResume() {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onChannelClick(DeviceState channel) {
        LogUtil.debug("LiveOneItemListFragment", "onChildClick cameraName " + channel.getCameraName());
        // Selected channels are treated as already open and are refused with a toast.
        if (!channel.isSelected()) {
            if (listener != null) {
                BaseDmInfo baseDmInfo = new BaseDmInfo();
                baseDmInfo.convertBaseDmInfo(channel);
                listener.onChannelSelected(baseDmInfo);
            }
        }else{
            showToast(R.string.channel_opened);
        }
    }

    @Override
    public final void onDeviceClick(IDeviceInfo dmInfo) {
        if(!dmInfo.isSelected()){
            if (listener != null) {
                BaseDmInfo baseDmInfo = new BaseDmInfo();
                // A device stands for its first channel, so this path needs a non-empty channel
                // list, or get(0) throws.
                baseDmInfo.convertBaseDmInfo(dmInfo.getChannelList().get(0));
                listener.onChannelSelected(baseDmInfo);
            }
        }else{
            showToast(R.string.channel_opened);
        }
    }
}
