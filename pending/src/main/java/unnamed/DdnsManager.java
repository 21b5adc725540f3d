package unnamed;

import com.elvoro.iVMS.base.constant.DeviceConstant.DDNS_DEVICE_SERVER_STATUS;
import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.elvoro.iVMS.entity.LocalDevice;

import java.util.HashSet;
import java.util.Set;

/**
 * Sessions of the local devices, reached by IP/domain or through the dynamic domain (DDNS)
 * service: a device registered through DDNS logs in only once the service has started. The login
 * itself is LoginManager's. A device a screen holds (setDevice) stays logged in until clearDevice.
 */
public final class DdnsManager {

    /** Error of a DDNS login before the dynamic domain service has started. */
    private static final int DDNS_NOT_STARTED = 96;

    private static DdnsManager instance;

    private final Set<LocalDevice> heldDevices = new HashSet<LocalDevice>();
    private boolean started;

    private DdnsManager() {
    }

    public static synchronized DdnsManager getInstance() {
        if (instance == null) {
            instance = new DdnsManager();
        }
        return instance;
    }

    /** Closes the held sessions, before the service starts for an account. */
    public synchronized void init() {
        for (LocalDevice device : heldDevices) {
            LoginManager.getInstance().logout(device);
        }
        heldDevices.clear();
        started = false;
    }

    /** The dynamic domain service is available: devices registered through it may log in. */
    public synchronized void start() {
        started = true;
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

    public synchronized boolean loginDevice(LocalDevice device) {
        if (device.getRegMode() == REG_MODE_TYPE_ENUM.DDNS && !started) {
            AppErrorManager.getInstance().setErrorCode(DDNS_NOT_STARTED);
            return false;
        }
        return LoginManager.getInstance().login(device);
    }

    /** Adds the channels the device's login reported and stores the device. */
    public synchronized void prepareDevice(LocalDevice device) {
        LoginManager.getInstance().loadDeviceInfo(device);
    }

    /** A device reached through the dynamic domain service is known to it: online or offline. */
    public synchronized void updateDdnsInfo(LocalDevice device) {
        if (device.getRegMode() == REG_MODE_TYPE_ENUM.DDNS) {
            device.hikOnlineState = device.u >= 0 ? DDNS_DEVICE_SERVER_STATUS.NORMAL : DDNS_DEVICE_SERVER_STATUS.OFFLINE;
        }
    }

    public synchronized void saveDdnsInfo(LocalDevice device) {
        LoginManager.getInstance().syncDeviceInfo(device);
    }
}
