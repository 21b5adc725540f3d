package com.videogo.pre.model.device;

/**
 * Result of updating one channel of a device: code 0 (or 128) is success.
 */
public class ChanelUpdateInfo {
    private int code;

    public int getCode() {
        return code;
    }

    /** An update is found for the channel: a code other than 0 and 128. */
    public boolean isUpdate() {
        return code != 0 && code != 128;
    }
}
