/*
 * Declares a store of SADPDevice entries: add, update, remove, membership test, listing and
 * clearing.
 */
package unnamed;

import com.elvoro.iVMS.entity.SADPDevice;

import java.util.ArrayList;

public interface SadpDeviceCache {
    void addDevice(SADPDevice device);

    void clear();

    boolean containsDevice(SADPDevice device);

    ArrayList<SADPDevice> getDevices();

    void removeDevice(SADPDevice device);

    boolean updateDevice(SADPDevice device);
}
