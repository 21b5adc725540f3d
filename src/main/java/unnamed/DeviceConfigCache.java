package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

/**
 * The device the configuration web app works on: WebAppDeviceConfig keeps it here when it hands the
 * device to the page, and the page's HTTP requests go to it.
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
