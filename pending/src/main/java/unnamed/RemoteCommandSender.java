package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;
import com.hikvision.netsdk.HCNetSDK;

/**
 * Sends remote-control keys (menu, OK, cancel, the four directions) to a local device through its
 * device SDK session, logging in first when the device has none. A refusal leaves the SDK's error
 * code in AppErrorManager.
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
        if (!HCNetSDK.getInstance().NET_DVR_ClickKey(device.u, command)) {
            AppErrorManager.getInstance().setErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        return true;
    }
}
