package com.videogo.device.update;

/** Results of device firmware upgrades. */
public final class DeviceUpgradeHelper {

    private DeviceUpgradeHelper() {
    }

    /** How an upgrade ended: 0 success, otherwise the error code. */
    public static final class UpgradeResult {
        public final int resultCode;

        public UpgradeResult(int resultCode) {
            this.resultCode = resultCode;
        }
    }
}
