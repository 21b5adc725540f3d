package com.videogo.pre.model.device.update;

/**
 * An upgrade package of a device: its version, its description and its size in bytes.
 */
public class DeviceUpdatePackageInfo {
    private String version;
    private String desc;
    private long packageSize;

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public long getPackageSize() {
        return packageSize;
    }
}
