package unnamed;

/**
 * One row of a device's settings page: it shows its part of the device, again on refreshView, and
 * lets go of its views on onDestroy.
 */
public interface DeviceHolder {
    void refreshView();

    void onDestroy();
}
