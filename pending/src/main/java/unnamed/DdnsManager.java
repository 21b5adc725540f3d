package unnamed;

import com.elvoro.iVMS.base.constant.DeviceConstant.DDNS_DEVICE_SERVER_STATUS;
import com.elvoro.iVMS.base.constant.DeviceConstant.REG_MODE_TYPE_ENUM;
import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Device SDK sessions of the local devices, reached by IP/domain or through the dynamic domain
 * (DDNS) service: a login keeps its handle on the device (u) and the device's answer, which
 * prepareDevice then applies; a device a screen holds (setDevice) stays logged in until
 * clearDevice. A failed login leaves the SDK's error code in AppErrorManager.
 */
public final class DdnsManager {

    /** Error of a DDNS login before the dynamic domain service has started. */
    private static final int DDNS_NOT_STARTED = 96;

    private static DdnsManager instance;

    private final Set<LocalDevice> heldDevices = new HashSet<LocalDevice>();
    private final Map<LocalDevice, NET_DVR_DEVICEINFO_V30> loginInfos = new HashMap<LocalDevice, NET_DVR_DEVICEINFO_V30>();
    private boolean started;

    private DdnsManager() {
    }

    public static synchronized DdnsManager getInstance() {
        if (instance == null) {
            instance = new DdnsManager();
        }
        return instance;
    }

    /** Forgets every session, before the service starts for an account. */
    public synchronized void init() {
        for (LocalDevice device : loginInfos.keySet()) {
            logout(device);
        }
        loginInfos.clear();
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
            logout(device);
        }
    }

    public synchronized boolean loginDevice(LocalDevice device) {
        if (device.u >= 0) {
            return true;
        }
        if (device.getRegMode() == REG_MODE_TYPE_ENUM.DDNS && !started) {
            AppErrorManager.getInstance().setErrorCode(DDNS_NOT_STARTED);
            return false;
        }
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        int userId = HCNetSDK.getInstance().NET_DVR_Login_V30(device.getAddress(), device.getPort(),
                device.getUserName(), device.getPassword(), info);
        if (userId < 0) {
            AppErrorManager.getInstance().setErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        device.u = userId;
        loginInfos.put(device, info);
        return true;
    }

    /** Takes the channel layout from the device's last login answer. */
    public synchronized void prepareDevice(LocalDevice device) {
        NET_DVR_DEVICEINFO_V30 info = loginInfos.get(device);
        if (info == null) {
            return;
        }
        device.analogChannelNum = info.byChanNum & 0xff;
        device.n = info.byStartChan & 0xff;
    }

    /** A device reached through the dynamic domain service is known to it and online. */
    public synchronized void updateDdnsInfo(LocalDevice device) {
        if (device.getRegMode() == REG_MODE_TYPE_ENUM.DDNS) {
            device.hikOnlineState = device.u >= 0 ? DDNS_DEVICE_SERVER_STATUS.NORMAL : DDNS_DEVICE_SERVER_STATUS.OFFLINE;
        }
    }

    public synchronized void saveDdnsInfo(LocalDevice device) {
        LocalDeviceManagerImpl.getInstance().updateDevice(device);
    }

    private void logout(LocalDevice device) {
        if (device.u >= 0) {
            HCNetSDK.getInstance().NET_DVR_Logout_V30(device.u);
            device.u = -1;
        }
    }
}
