package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;

import java.util.HashSet;
import java.util.Set;

/**
 * Logs local devices in and out through the net SDK (the session handle is kept in LocalDevice.userId),
 * reads what a login reports into the device and keeps which devices have push receiving on.
 * A failure leaves its code (SDK error + 330000) in AppErrorManager.
 */
public final class LoginManager {
    private static LoginManager instance;

    private final Set<Long> pushDevices = new HashSet<Long>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    private HCNetSDK sdk() {
        return AppManager.getInstance().getNetSDK();
    }

    private void setError() {
        AppErrorManager.getInstance().setLastError(sdk().NET_DVR_GetLastError() + 330000);
    }

    /** Keeps a session that is already open; otherwise logs in and reads the device's serial and channels. */
    public synchronized boolean login(LocalDevice device) {
        if (device.userId != -1) {
            return true;
        }
        NET_DVR_DEVICEINFO_V30 info = new NET_DVR_DEVICEINFO_V30();
        int userId = sdk().NET_DVR_Login_V30(device.getAddress(), device.getPort(), device.getUserName(),
                device.getPassword(), info);
        if (userId == -1) {
            setError();
            return false;
        }
        device.userId = userId;
        String serial = new String(info.sSerialNumber).trim();
        if (serial.length() > 0) {
            device.serialNo = serial;
        }
        device.analogChannelNum = info.byChanNum & 0xFF;
        device.startChannel = info.byStartChan & 0xFF;
        device.deviceType = info.byDVRType & 0xFF;
        return true;
    }

    public synchronized void logout(LocalDevice device) {
        if (device.userId != -1) {
            sdk().NET_DVR_Logout_V30(device.userId);
            device.userId = -1;
        }
    }

    /** Adds a channel for each one the login reported that the device does not hold yet, and stores the device. */
    public synchronized void loadDeviceInfo(LocalDevice device) {
        for (int i = 0; i < device.analogChannelNum; i++) {
            int channelNo = device.startChannel + i;
            if (device.findChannel(channelNo, 1) == null) {
                LocalChannel channel = new LocalChannel();
                channel.deviceId = device.getId();
                channel.channelType = 1;
                channel.channelNo = channelNo;
                device.addChannel(channel);
            }
        }
        syncDeviceInfo(device);
    }

    public synchronized void syncDeviceInfo(LocalDevice device) {
        LocalDeviceManagerImpl.getInstance().updateDevice(device);
    }

    /** Push receiving is set on a logged-in device. */
    public synchronized boolean addPushReceive(LocalDevice device) {
        if (!login(device)) {
            return false;
        }
        pushDevices.add(device.getId());
        return true;
    }

    public synchronized boolean removePushReceive(LocalDevice device) {
        if (!pushDevices.contains(device.getId())) {
            return true;
        }
        if (!login(device)) {
            return false;
        }
        pushDevices.remove(device.getId());
        return true;
    }

    /** Push receiving off, logged out, then out of the store. */
    public synchronized boolean removeDevice(LocalDevice device) {
        if (!removePushReceive(device)) {
            return false;
        }
        logout(device);
        return LocalDeviceManagerImpl.getInstance().removeDevice(device.getId());
    }
}
