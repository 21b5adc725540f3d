package unnamed;

import com.elvoro.iVMS.entity.LocalDevice;

/**
 * Stores a local device and logs it in; a failure leaves its code in AppErrorManager.
 */
public final class LocalDeviceHelper {
    private static LocalDeviceHelper instance;

    private LocalDeviceHelper() {
    }

    public static synchronized LocalDeviceHelper getInstance() {
        if (instance == null) {
            instance = new LocalDeviceHelper();
        }
        return instance;
    }

    public boolean addDevice(LocalDevice device) {
        return LocalDeviceManagerImpl.getInstance().addDevice(device);
    }

    public boolean loginDevice(LocalDevice device) {
        return LoginManager.getInstance().login(device);
    }
}
