package unnamed;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.business.hikonline.HikOnlineBusiness;
import com.elvoro.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the local devices that are reached through DDNS and asks the DDNS server of the selected
 * area for the state of each of them.
 */
public final class DdnsManager {

    private static DdnsManager instance;

    private final List<LocalDevice> ddnsDevices = new ArrayList<LocalDevice>();

    private DdnsManager() {
    }

    public static synchronized DdnsManager getInstance() {
        if (instance == null) {
            instance = new DdnsManager();
        }
        return instance;
    }

    /** Takes the DDNS devices from the local device list, dropping any kept from before. */
    public synchronized void init() {
        ddnsDevices.clear();
        for (LocalDevice device : LocalDeviceManagerImpl.getInstance().getDevices()) {
            if (device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
                ddnsDevices.add(device);
            }
        }
    }

    /** Queries the state of each DDNS device; runs network I/O, so call it off the main thread. */
    public void start() {
        List<LocalDevice> devices;
        synchronized (this) {
            devices = new ArrayList<LocalDevice>(ddnsDevices);
        }
        for (LocalDevice device : devices) {
            HikOnlineBusiness.getInstance().queryDeviceStatus(device);
        }
    }
}
