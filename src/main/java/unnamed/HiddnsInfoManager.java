package unnamed;

import com.videogo.device.DeviceInfoEx;

/**
 * The dynamic domain (Hiddns) of each device the account holds: its domain name and the command
 * port the device is reached on, manual or automatic as its mapping mode says.
 */
public final class HiddnsInfoManager {

    private static HiddnsInfoManager instance;

    private HiddnsInfoManager() {
    }

    public static synchronized HiddnsInfoManager getInstance() {
        if (instance == null) {
            instance = new HiddnsInfoManager();
        }
        return instance;
    }

    /** The device's domain name, or null when it has none. */
    public String getDomain(String deviceSerial) {
        DeviceInfoEx.HiddnsInfo info = find(deviceSerial);
        return info == null ? null : info.domainName;
    }

    /** The command port the device is reached on, or null when it has no domain settings. */
    public String getPort(String deviceSerial) {
        DeviceInfoEx.HiddnsInfo info = find(deviceSerial);
        if (info == null) {
            return null;
        }
        int port = info.mappingMode == 1 ? info.manualServerPort : info.autoServerPort;
        return port > 0 ? String.valueOf(port) : null;
    }

    private DeviceInfoEx.HiddnsInfo find(String deviceSerial) {
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().findDeviceBySerial(deviceSerial);
        return deviceInfo == null ? null : deviceInfo.hiddnsInfo;
    }
}
