package unnamed;

/**
 * Posted when a setting of a device changed elsewhere: its new secondary status or alarm duration,
 * which the open settings page stores on the device.
 */
public final class DeviceSettingEvent {
    public final int status;
    public final int duration;

    public DeviceSettingEvent(int status, int duration) {
        this.status = status;
        this.duration = duration;
    }
}
