/*
 * Base fragment that shows devices and their channels in an expandable list and keeps a list of
 * selected channels. Group and child clicks are filtered here and passed to the abstract
 * onDeviceClick and onChannelClick. Selection is stored twice: as a mode flag on each channel
 * object and as membership in selectedChannels. Select, deselect, reset and clear update both
 * together. Channels passed in the arguments are loaded by loadArgChannels and reapplied by
 * resetSelection; the listener hears of changes only when notifySelectionChanged or clearSelection
 * runs.
 */
package com.hikvision.hikconnect.cameralist.channellistfragment.item.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragment;
import com.hikvision.hikconnect.realplay.BaseDmInfo;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceState;

public abstract class BaseItemChannelListFragment extends BaseChannelListFragment implements
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        BaseItemChannelListFragmentContract.ItemView {

    @BindView(R.id.cameralist_elv)
    protected ExpandableListView mChannelListElv;

    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    protected Unbinder unbinder;

    /**
     * Set by subclasses. onFragmentResume checks it for null, but both click handlers dereference
     * it directly.
     */
    protected BaseItemChannelListAdapter adapter;

    /**
     * The live list is handed out by getSelectedChannels and passed to the listener, so callers
     * see it and can change it directly.
     */
    protected List<DeviceState> selectedChannels;

    public SelectionListener selectionListener;

    protected List<DeviceState> argChannels;

    /**
     * Both lists are created here, so the selection methods and loadArgChannels depend on onCreate
     * having run first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedChannels = new ArrayList<DeviceState>();
        argChannels = new ArrayList<DeviceState>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a container, so no parent applies the root's XML layout
        // parameters during inflation.
        View view = inflater.inflate(R.layout.camera_list_live_fragment, null);
        unbinder = ButterKnife.bind(this, view);

        mChannelListElv.setOnChildClickListener(this);
        mChannelListElv.setOnGroupClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView, including mChannelListElv.
        unbinder.unbind();
    }

    @Override
    public void onFragmentResume() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Null is ignored. Because contains uses equals, selecting the same channel twice sets the
     * flag again but adds the channel only once.
     */
    @Override
    public final void selectChannel(DeviceState channel) {
        if (channel == null) {
            return;
        }
        channel.setMode(true);
        if (!selectedChannels.contains(channel)) {
            selectedChannels.add(channel);
        }
    }

    @Override
    public final void onSelectedCountChanged(int count) {

    }

    @Override
    public final void onEmptyStateChanged() {

    }

    /**
     * remove drops only the first equal entry, and selectChannel keeps the entries unique.
     */
    public final void deselectChannel(DeviceState channel) {
        if (channel == null) {
            return;
        }
        channel.setMode(false);
        selectedChannels.remove(channel);
    }

    @Override
    public final void resetSelection() {
        // Clears the flag on every channel and empties selectedChannels, then re-applies the
        // channels from the arguments.
        List<DeviceState> channels = CameraListUtils.getAllChannels();
        for (DeviceState channel : channels) {
            channel.setMode(false);
        }
        selectedChannels.clear();
        // No listener is notified here; a caller that needs an update must call
        // notifySelectionChanged afterwards.
        for(DeviceState arg : argChannels){
            selectChannel(arg);
        }
    }

    @Override
    public final List<DeviceState> getSelectedChannels() {
        return selectedChannels;
    }

    @Override
    public final List<DeviceState> getArgChannels() {
        return argChannels;
    }

    @Override
    public void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedChannels);
        }
    }

    /**
     * Decides from the arrow view that bindDevice set. A device row with a hidden arrow counts as
     * a device click and returns true, which consumes the event so the group does not toggle. A
     * visible arrow returns false, so the list expands or collapses the group. Rows that are not
     * devices return false.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Object o = adapter.getGroup(groupPosition);

        if (o == null) {
            return false;
        }

        if (!(o instanceof IDeviceInfo)) {
            return false;
        }

        IDeviceInfo device = (IDeviceInfo) o;

        // Relies on each device row layout containing expand_iv.
        View expandView = v.findViewById(R.id.expand_iv);

        boolean needDeviceClick = expandView.getVisibility() != View.VISIBLE;

        if (needDeviceClick) {
            onDeviceClick(device);
            return true;
        }
        return false;
    }

    /**
     * Only a channel child under a device group reaches onChannelClick, and returning true marks
     * that click as handled; every other case returns false.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        Object o = adapter.getGroup(groupPosition);
        Object cl = adapter.getChild(groupPosition, childPosition);

        if (cl == null) {
            return false;
        }

        if (!(cl instanceof DeviceState)) {
            return false;
        }

        if (o == null) {
            return false;
        }

        if (!(o instanceof IDeviceInfo)) {
            return false;
        }

        DeviceState channel = (DeviceState) cl;

        onChannelClick(channel);

        return true;
    }

    public abstract void onChannelClick(DeviceState channel);

    public abstract void onDeviceClick(IDeviceInfo device);

    /**
     * Reads the channels passed under the channel-selection key, converts each one to a
     * DeviceState, and replaces the contents of argChannels with them. Missing arguments or a
     * missing list leave argChannels unchanged. Selection itself is not touched; resetSelection
     * applies these channels.
     */
    public final void loadArgChannels() {
        if (getArguments() != null) {
            List<BaseDmInfo> channels = getArguments().getParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST");
            if (channels == null) {
                return;
            }
            List<DeviceState> channelInfos = new ArrayList<DeviceState>();
            assert channels != null;
            for (BaseDmInfo channel : channels) {
                channelInfos.add(channel.convertICameraInfo());
            }
            if (null != argChannels) {
                argChannels.clear();
                argChannels.addAll(channelInfos);
            }
        }
    }

    public final void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public interface SelectionListener {

        void onSelectionChanged(List<DeviceState> channels);
    }

    /**
     * Unlike resetSelection, this clears only the channels currently selected, reapplies no
     * argument channels, and then notifies the listener.
     */
    public final void clearSelection() {
        List<DeviceState> channels = selectedChannels;
        for (DeviceState channel : channels) {
            channel.setMode(false);
        }
        channels.clear();
        notifySelectionChanged();
    }

    /**
     * Returns a new list on each call, holding a fresh BaseDmInfo for each selected channel in
     * selection order.
     */
    public final List<BaseDmInfo> getSelectedDmInfos() {
        List<DeviceState> channelInfos = selectedChannels;

        List<BaseDmInfo> channels = new ArrayList<>();
        for (DeviceState info : channelInfos) {
            BaseDmInfo channel = new BaseDmInfo();
            channel.convertBaseDmInfo(info);
            channels.add(channel);
        }
        return channels;
    }
}
