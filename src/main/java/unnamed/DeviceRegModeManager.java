package unnamed;

/**
 * Keeps the registration mode (the value of a DeviceConstant.REG_MODE_TYPE_ENUM) chosen for the
 * local device being added or edited, for the add screen to read back.
 */
public final class DeviceRegModeManager {
    private static DeviceRegModeManager instance;

    private int regMode;

    private DeviceRegModeManager() {
    }

    public static synchronized DeviceRegModeManager getInstance() {
        if (instance == null) {
            instance = new DeviceRegModeManager();
        }
        return instance;
    }

    public synchronized int getRegMode() {
        return regMode;
    }

    public synchronized void setRegMode(int regMode) {
        this.regMode = regMode;
    }

    public int getMode() {
        return getRegMode();
    }

    public void setMode(int mode) {
        setRegMode(mode);
    }

    public void setRegModeValue(int modeValue) {
        setRegMode(modeValue);
    }

    public void switchRegMode(int modeValue) {
        setRegMode(modeValue);
    }
}
