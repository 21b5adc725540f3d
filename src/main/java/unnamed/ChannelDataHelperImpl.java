/*
 * Fills the home channel list's data with headed sections for favourite groups and shared devices,
 * adds the devices behind the favourites, and filters that data for display. It also tracks the
 * channels picked for live view. toggleItem and selectDevice change selectedChannels and report
 * each change to the presenter's live view and to the view's select count. addChannel and
 * clearSelection change only the list.
 */
package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.cameralist.channellistfragment.base.BaseChannelListFragmentPresent;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentContact;
import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentPresent;
import com.hikvision.hikconnect.util.CameraListUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entries of the home channel list (favourite groups, their devices, shared devices) and the
 * channels the user picked for live view.
 */
public class ChannelDataHelperImpl implements ChannelDataHelper {
    /** selectDevice state that adds the device's channels; any other state removes them. */
    public static final int SELECT = 1;

    private final Context context;
    private final ChannelListFragmentContact.View2 view;
    private final ChannelListFragmentPresent presenter;
    /**
     * Each channel appears here at most once: addChannel checks contains first, and toggleItem
     * adds a channel only after remove has found nothing.
     */
    private final List<DeviceState> selectedChannels = new ArrayList<DeviceState>();
    private ChannelFilter filter;

    public ChannelDataHelperImpl(Context context, ChannelListFragmentContact.View2 view, ChannelListFragmentPresent presenter) {
        this.context = context;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public void addFavoriteGroups(List<Object> data) {
        // The header goes in only when at least one group exists, so an empty favourites section
        // never shows a bare title.
        ArrayList<FavoriteGroup> groups = FavoriteManagerImpl.getInstance().getGroups();
        if (groups.size() > 0) {
            BaseChannelListFragmentPresent.addGroupItem(data, context.getString(R.string.channel_list_favorites));
            data.addAll(groups);
        }
    }

    /**
     * Devices that own at least one channel of a favourite group.
     */
    @Override
    public void addFavoriteDevices(List<Object> data) {
        // Serials from all groups are collected first, so each device needs one set lookup. A
        // device whose serial is in several groups is still added once, and data.contains skips
        // devices that are already listed. No header is added here.
        Set<String> serials = new HashSet<String>();
        for (FavoriteGroup group : FavoriteManagerImpl.getInstance().getGroups()) {
            for (DeviceState entry : group.getEntries()) {
                serials.add(entry.getSerial());
            }
        }
        for (IDeviceInfo device : CameraListUtils.getAllDevices()) {
            if (serials.contains(device.getDeviceSerial()) && !data.contains(device)) {
                data.add(device);
            }
        }
    }

    @Override
    public void addSharedDevices(List<Object> data) {
        // Shared devices are collected first, in DeviceManager's sorted order, so the header is
        // added only when there is at least one.
        List<Object> shared = new ArrayList<Object>();
        for (DeviceInfoEx device : DeviceManager.getInstance().getSortedDeviceList()) {
            if (device.isShared()) {
                shared.add(device);
            }
        }
        if (shared.size() > 0) {
            BaseChannelListFragmentPresent.addGroupItem(data, context.getString(R.string.channel_list_shared));
            data.addAll(shared);
        }
    }

    @Override
    public List<Object> buildItemList(List<Object> data) {
        // Returns a new list and leaves data untouched; with a null filter every entry passes.
        List<Object> items = new ArrayList<Object>();
        for (Object item : data) {
            if (filter == null || filter.accept(item)) {
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public void setFilter(ChannelFilter filter) {
        this.filter = filter;
    }

    /**
     * A channel is added or removed; a device selects all its channels, or clears them when all are
     * already selected. The selected channels are the ones in the float live-view window.
     */
    @Override
    public void toggleItem(Object item) {
        if (item instanceof DeviceState) {
            DeviceState channel = (DeviceState) item;
            // remove returns true only when the channel was selected, so one call both tests and
            // deselects it.
            if (selectedChannels.remove(channel)) {
                presenter.removeFromLiveView(Collections.singletonList(channel));
            } else {
                selectedChannels.add(channel);
                presenter.addToLiveView(Collections.singletonList(channel));
            }
        } else if (item instanceof IDeviceInfo) {
            IDeviceInfo device = (IDeviceInfo) item;
            List<DeviceState> channels = getChannelsOf(device);
            // When every channel is already selected, state 0 clears them all; otherwise SELECT
            // adds the missing ones. A device with no channels gives an empty list, which
            // containsAll accepts, so nothing changes. The return skips the count update because
            // selectDevice already does it.
            selectDevice(device, selectedChannels.containsAll(channels) ? 0 : SELECT, view);
            return;
        }
        view.updateSelectCount(selectedChannels.size());
    }

    @Override
    public List<DeviceState> getSelectedChannels() {
        // Returns the live list, not a copy, so a caller that changes it changes the selection
        // without telling the presenter or the view.
        return selectedChannels;
    }

    @Override
    public void clearSelection() {
        // Only empties the list; neither the presenter nor the select count is told.
        selectedChannels.clear();
    }

    @Override
    public void addChannel(DeviceState channel) {
        if (!selectedChannels.contains(channel)) {
            selectedChannels.add(channel);
        }
    }

    @Override
    public void selectDevice(IDeviceInfo deviceInfo, int state, ChannelListFragmentContact.View2 view) {
        for (DeviceState channel : getChannelsOf(deviceInfo)) {
            if (state == SELECT) {
                addChannel(channel);
            } else {
                selectedChannels.remove(channel);
            }
        }
        // The presenter always gets the device's full channel list, including channels whose state
        // did not change.
        if (state == SELECT) {
            presenter.addToLiveView(getChannelsOf(deviceInfo));
        } else {
            presenter.removeFromLiveView(getChannelsOf(deviceInfo));
        }
        view.updateSelectCount(selectedChannels.size());
    }

    @Override
    public List<DeviceState> getChannelsOf(IDeviceInfo deviceInfo) {
        List<DeviceState> channels = deviceInfo.getChannelList();
        // A null channel list becomes a fresh empty list, so callers can loop over it and call
        // containsAll without a null check.
        return channels == null ? new ArrayList<DeviceState>() : channels;
    }

    @Override
    public String getGroupName() {
        return context.getString(R.string.my_device);
    }
}
