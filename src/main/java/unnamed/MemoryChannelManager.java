/*
 * Declares adding, listing and removing memory channels by id, plus an isEnabled query.
 */
package unnamed;

import com.elvoro.iVMS.entity.MemoryChannel;

import java.util.ArrayList;

public interface MemoryChannelManager {
    boolean addChannels(ArrayList<MemoryChannel> channels);

    ArrayList<MemoryChannel> getChannels();

    boolean isEnabled();

    boolean removeChannel(long channelId);
}
