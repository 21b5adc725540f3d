package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

/**
 * The local device the configuration web app works on: kept when its data is handed to the page,
 * read when the page's requests are sent to it.
 */
public final class DeviceConfigCache {
    private static DeviceConfigCache instance;
    private LocalDevice device;

    private DeviceConfigCache() {
    }

    public static synchronized DeviceConfigCache getInstance() {
        if (instance == null) {
            instance = new DeviceConfigCache();
        }
        return instance;
    }

    public synchronized void cacheDevice(LocalDevice device) {
        this.device = device;
    }

    public synchronized LocalDevice getDevice() {
        return device;
    }
}
