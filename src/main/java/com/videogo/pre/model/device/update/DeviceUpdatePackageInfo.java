package com.videogo.pre.model.device.update;

/**
 * An upgrade package of a device: its size in bytes.
 */
public class DeviceUpdatePackageInfo {
    private long packageSize;

    public long getPackageSize() {
        return packageSize;
    }
}
