package com.videogo.pre.model.device;

/**
 * Result of updating one channel of a device: code 0 (or 128) is success.
 */
public class ChanelUpdateInfo {
    private int code;

    public int getCode() {
        return code;
    }
}
