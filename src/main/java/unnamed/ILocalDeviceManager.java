/*
 * Declares the local device store: adding, checking, updating and removing devices, reading
 * devices and their channels, saving channels, and registering channel-change listeners.
 */
package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;

import java.util.ArrayList;
import java.util.List;

public interface ILocalDeviceManager {
    /**
     * Receives a channel after saveChannelAndNotify has saved it.
     */
    interface ChannelListener {
        void onChannelChanged(LocalChannel localChannel);
    }

    boolean addDevice(LocalDevice localDevice);

    ArrayList<LocalDevice> addDevices(ArrayList<LocalDevice> arrayList);

    void addListener(ChannelListener channelListener);

    boolean checkDevice(LocalDevice localDevice, boolean isAdding);

    LocalDevice getDevice(long deviceId);

    int getDeviceCount();

    ArrayList<LocalDevice> getDevices();

    boolean insertChannel(LocalChannel localChannel);

    boolean removeDevice(long deviceId);

    boolean saveChannel(LocalChannel channel);

    boolean updateDevice(LocalDevice localDevice);

    List<LocalChannel> getAllChannels();

    boolean saveChannelAndNotify(LocalChannel channel);

    boolean modifyChannel(LocalChannel channel);
}
