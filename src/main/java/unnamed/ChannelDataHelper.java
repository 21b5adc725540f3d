/*
 * Contract for the channel list: entries are gathered from favourite groups, favourite devices and
 * shared devices, shaped into a list and filtered. The channels picked in it are kept as device
 * states.
 */
package unnamed;

import com.hikvision.hikconnect.cameralist.channellistfragment.channelfragment.ChannelListFragmentContact;
import com.videogo.device.IDeviceInfo;

import java.util.List;

/**
 * Builds the entries of the channel list and keeps the channels selected in it.
 */
public interface ChannelDataHelper {

    void addFavoriteGroups(List<Object> data);

    void addFavoriteDevices(List<Object> data);

    void addSharedDevices(List<Object> data);

    List<Object> buildItemList(List<Object> data);

    void setFilter(ChannelFilter filter);

    void toggleItem(Object item);

    List<DeviceState> getSelectedChannels();

    void clearSelection();

    void addChannel(DeviceState channel);

    /**
     * The int state and the view come from the caller, and this interface gives no meaning to
     * them.
     */
    void selectDevice(IDeviceInfo deviceInfo, int state, ChannelListFragmentContact.View2 view);

    List<DeviceState> getChannelsOf(IDeviceInfo deviceInfo);

    String getGroupName();
}
