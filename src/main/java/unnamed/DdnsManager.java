package unnamed;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.business.hikonline.HikOnlineBusiness;
import com.elvoro.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the local devices that are reached through DDNS and asks the DDNS server of the selected
 * area for the state of each of them.
 */
public final class DdnsManager {

    private static DdnsManager instance;

    private final List<LocalDevice> ddnsDevices = new ArrayList<LocalDevice>();
    /** Devices a screen holds logged in until it lets them go (setDevice, clearDevice). */
    private final Set<LocalDevice> heldDevices = new HashSet<LocalDevice>();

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

    public synchronized void setDevice(LocalDevice device) {
        if (device != null) {
            heldDevices.add(device);
        }
    }

    public synchronized void clearDevice(LocalDevice device) {
        if (device != null && heldDevices.remove(device)) {
            LoginManager.getInstance().logout(device);
        }
    }

    /** Logs the device in through LoginManager; a failure leaves its code in AppErrorManager. */
    public boolean loginDevice(LocalDevice device) {
        return LoginManager.getInstance().login(device);
    }

    /** Adds the channels the device's login reported and stores the device. */
    public void prepareDevice(LocalDevice device) {
        LoginManager.getInstance().loadDeviceInfo(device);
    }

    /** A device reached through DDNS that answered is online on the DDNS server, else offline. */
    public void updateDdnsInfo(LocalDevice device) {
        if (device.regMode == DeviceConstant.REG_MODE_TYPE_ENUM.DDNS) {
            device.hikOnlineState = device.userId >= 0 ? DeviceConstant.DDNS_DEVICE_SERVER_STATUS.NORMAL
                    : DeviceConstant.DDNS_DEVICE_SERVER_STATUS.OFFLINE;
        }
    }

    public void saveDdnsInfo(LocalDevice device) {
        LoginManager.getInstance().syncDeviceInfo(device);
    }
}
