package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device upgrades to do: the upgrade data from the server (FTP server and the version per
 * model), and in turn each device of the account whose model is offered another version than it
 * runs, until it is taken off.
 */
public final class DeviceUpgradeManager {
    private static DeviceUpgradeManager instance;

    public UpgradeData upgradeData;
    private final Set<String> removedSerials = new HashSet<String>();

    private DeviceUpgradeManager() {
    }

    public static synchronized DeviceUpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUpgradeManager();
        }
        return instance;
    }

    /** The version offered for the model of the device, or null when there is none. */
    public synchronized VersionItem getVersionItem(DeviceInfoEx device) {
        List<VersionItem> items = upgradeData == null ? null : upgradeData.getVersionItems();
        if (items == null || device == null) {
            return null;
        }
        for (VersionItem item : items) {
            if (TextUtils.equals(item.getModel(), device.getModel())) {
                return item;
            }
        }
        return null;
    }

    /** The first device still to upgrade, or null. */
    public synchronized DeviceInfoEx getNextUpgradeDevice() {
        List<DeviceInfoEx> devices = DeviceManager.getInstance().getDeviceList();
        if (devices == null) {
            return null;
        }
        for (DeviceInfoEx device : devices) {
            VersionItem item = getVersionItem(device);
            if (item != null && !TextUtils.equals(item.getVersion(), device.getVersion())
                    && !removedSerials.contains(device.getDeviceSerial())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Keeps the upgrade state of a device (15 downloading, 2 upgraded, 3 and 4 failed); a finished
     * device is taken off the upgrades, and one that is started again is put back on them.
     */
    public synchronized void updateUpgradeStatus(DeviceInfoEx device, int status) {
        if (device == null) {
            return;
        }
        device.setUpgradeStatus(status);
        if (status == 2 || status == 3 || status == 4) {
            removeUpgradeDevice(device);
        } else {
            removedSerials.remove(device.getDeviceSerial());
        }
    }

    /** Takes a device off the upgrades, upgraded or failed. */
    public synchronized void removeUpgradeDevice(DeviceInfoEx device) {
        if (device != null) {
            removedSerials.add(device.getDeviceSerial());
        }
    }
}
