package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

/**
 * Reads what a local device reports about itself through a short device SDK session. A failure
 * leaves its code (SDK error + 330000, as LoginManager does) in AppErrorManager.
 */
public final class LocalDeviceManager {

    private static LocalDeviceManager instance;

    private LocalDeviceManager() {
    }

    public static synchronized LocalDeviceManager getInstance() {
        if (instance == null) {
            instance = new LocalDeviceManager();
        }
        return instance;
    }

    /** The number of alarm outputs of the device, into alarmOutputCount. */
    public synchronized boolean loadAlarmOutputs(LocalDevice device) {
        HCNetSDK sdk = AppManager.getInstance().getNetSDK();
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        int userId = sdk.NET_DVR_Login_V30(device.getAddress(), device.getPort(), device.getUserName(),
                device.getPassword(), info);
        if (userId == -1) {
            AppErrorManager.getInstance().setLastError(sdk.NET_DVR_GetLastError() + 330000);
            return false;
        }
        sdk.NET_DVR_Logout_V30(userId);
        device.alarmOutputCount = info.byAlarmOutPortNum & 0xFF;
        return true;
    }
}
