package unnamed;

import android.text.TextUtils;

import com.hc.CASClient.CASClient;
import com.videogo.device.DeviceInfoEx;
import com.videogo.devicemgt.storage.Storage;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;

import java.util.ArrayList;
import java.util.List;

/**
 * Storages of a device, read from its disk status string (one state character per disk, disk 1
 * first) and its disk info (the format percent of each disk, comma separated); holds the CAS
 * client, session and hardware code used to format them.
 */
public final class StorageManager {
    private static StorageManager instance;

    public final CASClient casClient = CASClient.getInstance();
    public final CloudFileClient sessionManager = CloudFileClient.getInstance();
    public final String hardwareCode = LocalInfo.getInstance().getHardwareCode();

    private StorageManager() {
    }

    public static synchronized StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }
        return instance;
    }

    /** The storages of a device, named title plus their number. */
    public List<Storage> getStorageList(String deviceSerial, String title) throws BaseException {
        if (deviceSerial == null) {
            throw new InnerException("input param null", 400001);
        }
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (device == null) {
            throw new InnerException("input param error", 400002);
        }
        String states = device.getDiskStatus();
        String info = device.getDiskInfo();
        String[] percents = TextUtils.isEmpty(info) ? new String[0] : info.split(",");
        List<Storage> storages = new ArrayList<Storage>();
        if (states == null) {
            return storages;
        }
        for (int i = 0; i < states.length(); i++) {
            Storage storage = new Storage();
            storage.index = String.valueOf(i + 1);
            storage.id = deviceSerial + "_" + storage.index;
            storage.name = states.length() > 1 ? title + " " + storage.index : title;
            storage.status = states.charAt(i);
            if (i < percents.length) {
                try {
                    storage.percent = Integer.parseInt(percents[i].trim());
                } catch (NumberFormatException e) {
                    storage.percent = 0;
                }
            }
            storage.formatProgress = storage.percent;
            storages.add(storage);
        }
        return storages;
    }
}
