// Stand-in for the native SADP device-discovery SDK, which can't be had here: the lock state a failed setting reports.
package com.hikvision.sadp;

public class SADP_DEV_LOCK_INFO {
    public byte byRetryTimes;
    public byte byLockStatus;
    public int dwUnlockTime;
}
