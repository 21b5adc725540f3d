package unnamed;

import com.videogo.data.variable.UserVariables;

/**
 * The user name and password stored for logging in to a device, per device, for the current
 * account.
 */
public final class DeviceLoginStore {
    private static final DeviceLoginStore instance = new DeviceLoginStore();

    private DeviceLoginStore() {
    }

    public static DeviceLoginStore getInstance() {
        return instance;
    }

    public String getUsername(String deviceId) {
        return UserVariables.deviceLoginName.get(deviceId);
    }

    public String getPassword(String deviceId) {
        return UserVariables.deviceLoginPassword.get(deviceId);
    }

    public void save(String deviceId, String username, String password) {
        UserVariables.deviceLoginName.set(deviceId, username);
        UserVariables.deviceLoginPassword.set(deviceId, password);
    }
}
