package unnamed;

/**
 * Posted when the upgrade of a device changes: the device (by serial, also its key) and a copy of
 * its upgrade task.
 */
public final class DeviceUpdateEvent {
    public final String deviceSerial;
    public final String deviceKey;
    public final UpgradeTask updateInfo;

    public DeviceUpdateEvent(String deviceSerial, UpgradeTask updateInfo) {
        this.deviceSerial = deviceSerial;
        this.deviceKey = deviceSerial;
        this.updateInfo = updateInfo;
    }
}
