package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

/**
 * Sends remote-control keys (menu, OK, cancel, the four directions) to a local device through its
 * device SDK session, logging in first when the device has none. A refusal leaves its code (SDK
 * error + 330000, as LoginManager does) in AppErrorManager.
 */
public final class RemoteCommandSender {

    private static RemoteCommandSender instance;

    private RemoteCommandSender() {
    }

    public static synchronized RemoteCommandSender getInstance() {
        if (instance == null) {
            instance = new RemoteCommandSender();
        }
        return instance;
    }

    public boolean sendCommand(LocalDevice device, int command) {
        if (device == null || !DdnsManager.getInstance().loginDevice(device)) {
            return false;
        }
        if (!AppManager.getInstance().getNetSDK().NET_DVR_ClickKey(device.userId, command)) {
            AppErrorManager.getInstance().setLastError(AppManager.getInstance().getNetSDK().NET_DVR_GetLastError() + 330000);
            return false;
        }
        return true;
    }
}
